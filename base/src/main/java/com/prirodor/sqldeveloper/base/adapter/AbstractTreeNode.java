package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a navigator tree with its children in a list. A subclass may find its children
 * lazily, which is why the child accessors may throw SQLException.
 */
public abstract class AbstractTreeNode
{
	private final Environment _environment;
	/**
	 * Null for a root node.
	 */
	private final AbstractTreeNode _parent;
	/**
	 * Kept in the order of add, which getChild and getIndexOfChild follow.
	 */
	private final List _children = new ArrayList();

	public AbstractTreeNode(Environment environment, AbstractTreeNode parent)
	{
		_environment = environment;
		_parent = parent;
	}

	public Environment getEnvironment()
	{
		return _environment;
	}

	public AbstractTreeNode getParent()
	{
		return _parent;
	}

	/**
	 * No check is made: a child added twice is listed twice, and its parent is not compared with
	 * this node.
	 */
	public void add(AbstractTreeNode child)
	{
		_children.add(child);
	}

	/**
	 * Removes all children.
	 */
	public void clear()
	{
		// Only the list is emptied; a removed child keeps its parent.
		_children.clear();
	}

	/**
	 * Declared to throw so that a subclass may read its children from the database here.
	 */
	public int getChildCount() throws SQLException
	{
		return _children.size();
	}

	public AbstractTreeNode getChild(int index) throws SQLException
	{
		// An index outside 0 to getChildCount() - 1 throws IndexOutOfBoundsException.
		return (AbstractTreeNode) _children.get(index);
	}

	public int getIndexOfChild(Object child) throws SQLException
	{
		// Matches by equals and returns the first match; -1 for an object that is not a child.
		return _children.indexOf(child);
	}

	/**
	 * Always false here, even for a node without children; a subclass that has leaves overrides
	 * it.
	 */
	public boolean isLeaf()
	{
		return false;
	}
}
