package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;

// ------------------------------------------------------------------------
/**
 *  A database TRIGGER.
 */
public class BasicTrigger extends AbstractDatabaseObject
	implements Trigger
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the catalog which owns this object */
	private final Catalog _catalog;
	
	/* the schema which owns this object */
	private final Schema _schema;
	
	/* the name of this trigger */
	private final String _name;
	
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database TRIGGER.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param catalog the catalog which owns this object
	 *  @param schema the owning schema
	 *  @param name the name of the object
	 */
	public BasicTrigger(
		final Environment environment,
		final Adapter adapter,
		final Catalog catalog,
		final Schema schema,
		final String name)
	{
		// The icon name "trigger" is shared with the triggers category.
		super(
			environment,
			adapter,
			"trigger",
			false,
			false);
		
		// Catalog, schema and name are fixed at construction; the class has no setters.
		_catalog = catalog;
		_schema = schema;
		_name = name;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Trigger#getCatalog() ***/
	public Catalog getCatalog() {
		return _catalog;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Trigger#getSchema() ***/
	public Schema getSchema() {
		return _schema;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Trigger#getName() ***/
	public String getName() {
		return _name;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.DatabaseObject#getObjectIdentifier() ***/
	public String getObjectIdentifier() {
		// The identifier is the bare trigger name; catalog and schema are held separately and are
		// not part of it.
		return getName();
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Trigger#toString() ***/
	public String toString() {
		return _name;
	}
}
