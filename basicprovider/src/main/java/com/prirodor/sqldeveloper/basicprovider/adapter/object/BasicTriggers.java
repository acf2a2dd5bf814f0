package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

// ------------------------------------------------------------------------
/**
 *  A database TRIGGER category.
 */
public class BasicTriggers extends AbstractDatabaseObject
	implements Triggers
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the catalog which owns this category */
	private final Catalog _catalog;
	
	/* the schema which owns this category */
	private final Schema _schema;
	
	/* the table which owns this category */
	private final Table _table;
	
	/* the name of this object */
	private final String _name;
	
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database TRIGGER category.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param catalog the catalog which owns this category
	 *  @param schema the owning schema
	 *  @param table the owning table
	 */
	public BasicTriggers(
		final Environment environment,
		final Adapter adapter,
		final Catalog catalog,
		final Schema schema,
		final Table table)
	{
		// Shares the "trigger" icon name with single triggers.
		super(
			environment,
			adapter,
			"trigger",
			true,
			false);
		
		_catalog = catalog;
		_schema = schema;
		// The category keeps a table as well as catalog and schema; each is stored exactly as
		// passed.
		_table = table;
		// The label is read once from the resource key and does not depend on table, schema or
		// catalog, so every triggers category shows the same text.
		_name = BasicResources.getInstance().getText("DatabaseObject.triggers");
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Triggers#getCatalog() ***/
	public Catalog getCatalog() {
		return _catalog;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Triggers#getSchema() ***/
	public Schema getSchema() {
		return _schema;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Triggers#getTable() ***/
	public Table getTable() {
		return _table;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Triggers#toString() ***/
	public String toString() {
		return _name;
	}
}
