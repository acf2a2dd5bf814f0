/*
 * Tree node that wraps one DatabaseObject and builds its children on demand. When the base class
 * first initializes the node, createChildNodes asks the adapter's DatabaseObjectFactory for the
 * object's sub-objects. It wraps each one in a new node that has this node as its parent, so the
 * tree grows one level per expansion. Leaf status comes from the wrapped object.
 */
package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ein Knoten für Datenbankobjektbäume.
 */

public class DatabaseObjectTreeNode extends AbstractDynamicTreeNode
{
    /** Das Datenbankobjekt. */
    private final DatabaseObject _databaseObject;
    
    
    /**
     * Erzeuge einen Knoten.
     * 
     * @param environment
     * @param parent
     * @param adapter
     * @param databaseObject
     * @throws SQLException
     */
    public DatabaseObjectTreeNode(Environment environment, AbstractTreeNode parent,
        Adapter adapter, DatabaseObject databaseObject)
    throws SQLException
    {
        super(environment, parent, adapter);
        _databaseObject = databaseObject;
    }
    
    /**
     * Das referenzierte Datenbankobjekt.
     * 
     * @return	Das Datenbankobjekt.
     */
    public DatabaseObject getDatabaseObject()
    {
        return _databaseObject;
    }

    /*  (non-Javadoc)
     * @see javax.swing.tree.TreeNode#isLeaf()
     */
    public boolean isLeaf()
    {
        boolean isLeaf = getDatabaseObject().isObjectLeaf();
        return isLeaf;
    }

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.AbstractDynamicTreeNode#createChildNodes()
	 */
	public List createChildNodes() throws SQLException
	{
	    List childNodes = new ArrayList();
	    // Leaf objects, and a node without an object, skip the factory and yield an empty list, so
	    // they cause no database call.
	    if (getDatabaseObject() != null && getDatabaseObject().isObjectLeaf() == false)
		{
	        List childObjects = getAdapter().getDatabaseObjectFactory().createChildDatabaseObjects(getDatabaseObject());
	        // The factory may return null for no children, which is handled like an empty list.
	        if (childObjects != null)
	        {
	            for (Iterator i = childObjects.iterator(); i.hasNext();)
	            {
	                // Children get this node as their parent.
	                DatabaseObjectTreeNode childNode = new DatabaseObjectTreeNode(getEnvironment(), this, getAdapter(), (DatabaseObject) i.next());
	                // Children are only collected here; the base class initialize adds them to
	                // this node.
	                childNodes.add(childNode);
	            }
	        }
	    }
	    return childNodes;
	}
	
	public String toString()
	{
	    return getDatabaseObject().toString();
	}
}
