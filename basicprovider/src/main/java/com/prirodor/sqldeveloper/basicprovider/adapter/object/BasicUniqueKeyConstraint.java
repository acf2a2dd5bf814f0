package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.UniqueKeyConstraint;

// ------------------------------------------------------------------------
/**
 *  A database UNIQUE KEY CONSTRAINT.
 */
public class BasicUniqueKeyConstraint extends BasicConstraint
	implements UniqueKeyConstraint
{
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database UNIQUE KEY CONSTRAINT.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param table the table which owns the constraint
	 *  @param name the constraint name
	 *  @param condition the constraint condition
	 */
	public BasicUniqueKeyConstraint(
		final Environment environment,
		final Adapter adapter,
		final Table table,
		final String name,
		final String condition)
	{
		// Passes the fixed constraint type "UNIQUE_KEY"; table, name and condition go to
		// BasicConstraint unchanged.
		super(
			environment,
			adapter,
			"uniqueKeyConstraint",
			"uniqueKeyConstraint",
			table,
			name,
			"UNIQUE_KEY",
			condition);
		
		// Must follow the super call: it overrides whatever leaf state BasicConstraint set, so
		// this node is not a leaf.
		setObjectLeaf(false);
	}
	
}
