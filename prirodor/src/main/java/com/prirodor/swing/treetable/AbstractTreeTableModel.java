package com.prirodor.swing.treetable;

import javax.swing.tree.TreePath;

import com.prirodor.swing.tree.AbstractTreeModel;

/**
 * Base class of a tree table model: it keeps the listeners, and its cells are read-only but for
 * the tree column.
 */
public abstract class AbstractTreeTableModel
extends AbstractTreeModel
implements TreeTableModel
{
	public Class getColumnClass(int column)
	{
		// Column 0 is the tree column; any other column holds plain values.
		return column == 0 ? TreeTableModel.class : Object.class;
	}

	public boolean isCellEditable(Object node, int column)
	{
		// The tree column takes the mouse, so a click there can open and close nodes.
		return getColumnClass(column) == TreeTableModel.class;
	}

	/**
	 * Cells other than the tree column are not editable, so this does nothing.
	 */
	public void setValueAt(Object value, Object node, int column)
	{
	}

	/**
	 * Values are not changed through the tree, so this does nothing.
	 */
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}
}
