package com.prirodor.swing.selection;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Key listeners that select the row of a table or a tree whose text begins with what is typed,
 * as found by a combo box key selection manager such as IncrementalTypeFinder. A table row is
 * known by the text of its first column, a tree row by its node's text.
 */
public final class KeySelectionManager
{
	private KeySelectionManager()
	{
	}

	public static KeyListener getTableKeySelectionManager(final JTable table, final JComboBox.KeySelectionManager finder)
	{
		return new RowKeyListener(finder)
		{
			int getRowCount()
			{
				return table.getRowCount();
			}

			Object getRowItem(int row)
			{
				// A table without columns gives null, which the row model reads as empty text.
				return table.getColumnCount() == 0 ? null : table.getValueAt(row, 0);
			}

			int getSelectedRow()
			{
				return table.getSelectedRow();
			}

			void selectRow(int row)
			{
				table.setRowSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, 0, true));
			}
		};
	}

	public static KeyListener getTreeKeySelectionManager(final JTree tree, final JComboBox.KeySelectionManager finder)
	{
		return new RowKeyListener(finder)
		{
			int getRowCount()
			{
				return tree.getRowCount();
			}

			Object getRowItem(int row)
			{
				// The row is below getRowCount, so the tree has a path for it.
				Object node = tree.getPathForRow(row).getLastPathComponent();
				// The row is matched by the same text the tree converts its node to.
				return tree.convertValueToText(node, false, tree.isExpanded(row), tree.getModel().isLeaf(node), row, false);
			}

			int getSelectedRow()
			{
				int[] rows = tree.getSelectionRows();
				// Only the first entry of the selection rows counts; no selection gives -1.
				return rows == null || rows.length == 0 ? -1 : rows[0];
			}

			void selectRow(int row)
			{
				tree.setSelectionRow(row);
				tree.scrollRowToVisible(row);
			}
		};
	}

	/**
	 * Shows the rows to the finder as the items of a combo box model.
	 */
	private abstract static class RowKeyListener
	extends KeyAdapter
	{
		private final JComboBox.KeySelectionManager _finder;

		RowKeyListener(JComboBox.KeySelectionManager finder)
		{
			_finder = finder;
		}

		abstract int getRowCount();

		abstract Object getRowItem(int row);

		abstract int getSelectedRow();

		abstract void selectRow(int row);

		public void keyTyped(KeyEvent e)
		{
			char key = e.getKeyChar();
			// Control characters and keys with Ctrl, Alt or Meta are left to shortcuts and never
			// searched.
			if (key == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(key) || e.isControlDown() || e.isAltDown() || e.isMetaDown())
			{
				return;
			}
			// A new model is built on every key, so rows added or changed since the last key are
			// seen.
			int row = _finder.selectionForKey(key, new RowModel());
			if (row >= 0)
			{
				selectRow(row);
				// The event is consumed only on a match, so unmatched keys still reach the
				// component.
				e.consume();
			}
		}

		private class RowModel
		extends AbstractListModel
		implements ComboBoxModel
		{
			private final Object[] _items;
			private final int _selected;

			RowModel()
			{
				// A snapshot of all row texts, taken once for this key.
				_items = new Object[getRowCount()];
				for (int i = 0; i < _items.length; i++)
				{
					Object item = getRowItem(i);
					// Each row is its own item, so rows of equal text stay apart.
					_items[i] = new Item(item == null ? "" : item.toString());
				}
				_selected = getSelectedRow();
			}

			public int getSize()
			{
				return _items.length;
			}

			public Object getElementAt(int index)
			{
				return _items[index];
			}

			public Object getSelectedItem()
			{
				return _selected >= 0 && _selected < _items.length ? _items[_selected] : null;
			}

			/**
			 * The finder only reports an index; selectRow applies the selection, so this ignores
			 * the call.
			 */
			public void setSelectedItem(Object item)
			{
			}
		}
	}

	/**
	 * No equals is defined, so items compare by identity and the finder's search finds the
	 * selected row itself, not an earlier row with the same text.
	 */
	private static final class Item
	{
		private final String _text;

		Item(String text)
		{
			_text = text;
		}

		public String toString()
		{
			return _text;
		}
	}
}
