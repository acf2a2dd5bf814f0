package com.prirodor.swing.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the shown nodes of a tree: the column of class
 * <code>TreeTableModel</code> paints the tree, and a click there opens or closes a node; the
 * other columns show the model's values of each node.
 */
public class JTreeTable
extends JTable
{
	private final TreeTableCellRenderer _tree;

	public JTreeTable(TreeTableModel treeTableModel)
	{
		this(treeTableModel, null);
	}

	public JTreeTable(TreeTableModel treeTableModel, TableColumnModel columnModel)
	{
		super();
		_tree = new TreeTableCellRenderer(treeTableModel);
		if (columnModel != null)
		{
			// Turning off column creation keeps the given columns when setModel replaces the
			// model.
			setAutoCreateColumnsFromModel(false);
			setColumnModel(columnModel);
		}
		// The adapter reads rows from this tree, so the tree is created first.
		setModel(new TreeTableModelAdapter(treeTableModel, _tree));
		setDefaultRenderer(TreeTableModel.class, _tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		setShowGrid(false);
		// Rows are at least 18 pixels high; the override also passes the height to the tree.
		setRowHeight(Math.max(getRowHeight(), 18));
		getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// The tree paints its own selection, so the table's selected rows are copied to
				// it.
				_tree.setSelectionRows(getSelectedRows());
			}
		});
	}

	/**
	 * Returns the tree painted in the tree column.
	 */
	public JTree getTree()
	{
		return _tree;
	}

	/**
	 * Returns the node shown in a row.
	 */
	public Object getNodeForRow(int row)
	{
		TreePath path = _tree.getPathForRow(row);
		return path == null ? null : path.getLastPathComponent();
	}

	public void setRowHeight(int rowHeight)
	{
		super.setRowHeight(rowHeight);
		// The JTable constructor calls this before _tree is assigned.
		if (_tree != null)
		{
			_tree.setRowHeight(rowHeight);
		}
	}

	public void updateUI()
	{
		super.updateUI();
		// The JTable constructor calls this before _tree is assigned.
		if (_tree != null)
		{
			_tree.updateUI();
		}
	}

	/**
	 * The tree, painted one row at a time as the renderer of the tree column.
	 */
	private class TreeTableCellRenderer
	extends JTree
	implements TableCellRenderer
	{
		private int _visibleRow;

		TreeTableCellRenderer(TreeTableModel model)
		{
			super(model);
			setShowsRootHandles(true);
		}

		public void setBounds(int x, int y, int w, int h)
		{
			// The tree always spans the full table height at y 0, whatever cell bounds the table
			// gives it.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g)
		{
			// Shifts the whole tree up so the wanted row lands in the cell, e.g. row 3 at height
			// 18 moves it up 54.
			g.translate(0, -_visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
		{
			// The cell is filled in the table's colors, so selected rows match the other columns.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			_visibleRow = row;
			return this;
		}
	}

	/**
	 * Hands the mouse events of the tree column to the tree; it never edits.
	 */
	private class TreeTableCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
	{
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Never actually shown, since isCellEditable always returns false.
			return _tree;
		}

		public Object getCellEditorValue()
		{
			return null;
		}

		public boolean isCellEditable(EventObject e)
		{
			if (e instanceof MouseEvent)
			{
				MouseEvent me = (MouseEvent)e;
				int column = columnAtPoint(me.getPoint());
				if (column >= 0)
				{
					// Only the cell's x offset is subtracted; y stays as it is because the tree
					// starts at the table's top, e.g. x 130 in a column starting at 100 becomes
					// 30.
					Rectangle cell = getCellRect(0, column, true);
					_tree.dispatchEvent(new MouseEvent(_tree, me.getID(), me.getWhen(), me.getModifiersEx(),
						me.getX() - cell.x, me.getY(), me.getClickCount(), me.isPopupTrigger()));
				}
			}
			// The table never enters editing; the event only reaches the tree, which may open or
			// close a node.
			return false;
		}
	}

	/**
	 * The table model over the shown rows of the tree.
	 */
	private static class TreeTableModelAdapter
	extends AbstractTableModel
	{
		private final TreeTableModel _treeTableModel;
		private final JTree _tree;

		TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree)
		{
			_treeTableModel = treeTableModel;
			_tree = tree;
			tree.addTreeExpansionListener(new TreeExpansionListener()
			{
				public void treeExpanded(TreeExpansionEvent event)
				{
					// An expansion changes the tree's rows and so the table's row count, so the
					// table is refreshed at once.
					fireTableDataChanged();
				}

				public void treeCollapsed(TreeExpansionEvent event)
				{
					fireTableDataChanged();
				}
			});
			treeTableModel.addTreeModelListener(new TreeModelListener()
			{
				public void treeNodesChanged(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}

				public void treeNodesInserted(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}

				public void treeNodesRemoved(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}

				public void treeStructureChanged(TreeModelEvent e)
				{
					delayedFireTableDataChanged();
				}
			});
		}

		/**
		 * The tree may hear of a model change after this adapter, so the table is told once the
		 * tree has taken the change.
		 */
		private void delayedFireTableDataChanged()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					fireTableDataChanged();
				}
			});
		}

		private Object nodeForRow(int row)
		{
			TreePath path = _tree.getPathForRow(row);
			// Null for a row the tree does not show.
			return path == null ? null : path.getLastPathComponent();
		}

		public int getRowCount()
		{
			// The table has one row per node currently shown, so the count follows expansion.
			return _tree.getRowCount();
		}

		public int getColumnCount()
		{
			return _treeTableModel.getColumnCount();
		}

		public String getColumnName(int column)
		{
			return _treeTableModel.getColumnName(column);
		}

		public Class getColumnClass(int column)
		{
			return _treeTableModel.getColumnClass(column);
		}

		public Object getValueAt(int row, int column)
		{
			return _treeTableModel.getValueAt(nodeForRow(row), column);
		}

		public boolean isCellEditable(int row, int column)
		{
			return _treeTableModel.isCellEditable(nodeForRow(row), column);
		}

		public void setValueAt(Object value, int row, int column)
		{
			_treeTableModel.setValueAt(value, nodeForRow(row), column);
		}
	}
}
