/*
 * Builds a JTreeTable over a small map-backed AbstractTreeTableModel. It checks that the rows
 * follow the expanded nodes of the table's tree, that cells come from the model, and that a
 * structure change fired by the model shows once the event queue has run.
 */
package com.prirodor.swing.treetable;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.prirodor.swing.tree.Trees;

/**
 * The tree table showing the opened nodes of its tree as rows.
 */
public class JTreeTableTest
{
	static class Model extends AbstractTreeTableModel
	{
		/**
		 * Maps each node to its list of children; a node with no entry has none and so is a leaf.
		 */
		final Map children = new HashMap();

		Model()
		{
			children.put("root", Arrays.asList(new Object[] {"a", "b"}));
			children.put("a", Arrays.asList(new Object[] {"a1"}));
		}

		List kids(Object node)
		{
			List list = (List)children.get(node);
			return list == null ? Arrays.asList(new Object[0]) : list;
		}

		public Object getRoot() { return "root"; }
		public Object getChild(Object parent, int index) { return kids(parent).get(index); }
		public int getChildCount(Object parent) { return kids(parent).size(); }
		public int getIndexOfChild(Object parent, Object child) { return kids(parent).indexOf(child); }
		public boolean isLeaf(Object node) { return kids(node).isEmpty(); }
		public int getColumnCount() { return 2; }
		public String getColumnName(int column) { return column == 0 ? "Name" : "Length"; }
		/**
		 * Column 1 holds the length of the node's name, so "a1" gives 2.
		 */
		public Object getValueAt(Object node, int column) { return column == 0 ? node : Integer.valueOf(node.toString().length()); }

		void reload()
		{
			// Reports the whole tree below the root as changed, with no child indices or children
			// given.
			fireTreeStructureChanged(this, new Object[] {"root"}, null, null);
		}
	}

	@Test
	public void expandingANodeAddsItsChildrenAsRows() throws Exception
	{
		Model model = new Model();
		JTreeTable table = new JTreeTable(model);
		// The tree shows its root open.
		assertEquals(3, table.getRowCount());
		// The rows are root, a and b, so expanding row 1, "a", inserts "a1" as row 2.
		table.getTree().expandRow(1);
		assertEquals(4, table.getRowCount());
		assertEquals("a1", table.getNodeForRow(2));
		assertEquals(Integer.valueOf(2), table.getValueAt(2, 1));
		assertEquals(TreeTableModel.class, table.getColumnClass(0));

		table.getTree().collapseRow(0);
		assertEquals(1, table.getRowCount());

		// A changed model reaches the table once the tree has taken it.
		model.children.put("b", Arrays.asList(new Object[] {"b1", "b2"}));
		model.reload();
		// Waits until the event-dispatch thread has run everything queued before it, so the tree
		// has taken the change before it is expanded.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
		Trees.expandTree(table.getTree());
		// Fully expanded, the rows are root, a, a1, b, b1 and b2.
		assertEquals(6, table.getRowCount());
	}
}
