package com.prirodor.swing.tree;

import javax.swing.JTree;

/**
 * Tree utilities.
 */
public final class Trees
{
	private Trees()
	{
	}

	/**
	 * Expands every node of a tree.
	 */
	public static void expandTree(JTree tree)
	{
		// Expanding a row adds its children below it, so the row count grows while walking down.
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			// Leaf rows are passed too; expanding a leaf does nothing.
			tree.expandRow(row);
		}
	}
}
