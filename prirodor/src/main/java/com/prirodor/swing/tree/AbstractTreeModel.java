package com.prirodor.swing.tree;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

/**
 * Base class of a tree model that keeps its listeners; a subclass gives the nodes.
 */
public abstract class AbstractTreeModel
implements TreeModel
{
	/**
	 * Protected so a subclass can fire other tree events to the same listeners.
	 */
	protected EventListenerList listenerList = new EventListenerList();

	public void addTreeModelListener(TreeModelListener listener)
	{
		listenerList.add(TreeModelListener.class, listener);
	}

	public void removeTreeModelListener(TreeModelListener listener)
	{
		listenerList.remove(TreeModelListener.class, listener);
	}

	/**
	 * Tells the listeners that the structure below a node changed; the path leads to the node.
	 */
	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		// Entries come in class and listener pairs; walking backwards notifies the last added
		// listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == TreeModelListener.class)
			{
				// The event is built once and shared; without listeners none is built.
				if (e == null) e = new TreeModelEvent(source, path, childIndices, children);
				((TreeModelListener)listeners[i+1]).treeStructureChanged(e);
			}
		}
	}
}
