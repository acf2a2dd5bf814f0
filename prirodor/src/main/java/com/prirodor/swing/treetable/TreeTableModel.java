package com.prirodor.swing.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes have values in columns; the column whose class is
 * <code>TreeTableModel</code> shows the tree itself in a JTreeTable.
 */
public interface TreeTableModel
extends TreeModel
{
	/**
	 * Cells are addressed by tree node and column, not by table row.
	 */
	public int getColumnCount();

	public String getColumnName(int column);

	public Class getColumnClass(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object value, Object node, int column);
}
