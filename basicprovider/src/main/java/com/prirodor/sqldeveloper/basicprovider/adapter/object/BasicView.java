package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.View;

// ------------------------------------------------------------------------
/**
 *  A database VIEW.
 */
public class BasicView extends AbstractDatabaseObject
	implements View
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the catalog which owns this object */
	private final Catalog _catalog;
	
	/* the schema which owns this object */
	private final Schema _schema;
	
	/* the name of this view */
	private final String _name;
	
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database VIEW.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param catalog the catalog which owns this object
	 *  @param schema the owning schema
	 *  @param name the name of the view
	 */
	public BasicView(
		final Environment environment,
		final Adapter adapter,
		final Catalog catalog,
		final Schema schema,
		final String name)
	{
		// The icon name "view" is fixed for every view.
		super(
			environment,
			adapter,
			"view",
			false,
			false);
		
		// Catalog, schema and name are stored as passed and never change afterwards.
		_catalog = catalog;
		_schema = schema;
		_name = name;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.View#getCatalog() ***/
	public Catalog getCatalog() {
		return _catalog;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.View#getSchema() ***/
	public Schema getSchema() {
		return _schema;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.View#getName() ***/
	public String getName() {
		return _name;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.DatabaseObject#getObjectIdentifier() ***/
	public String getObjectIdentifier() {
		// The identifier is the bare view name; catalog and schema are not part of it.
		return getName();
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.View#toString() ***/
	public String toString() {
		return _name;
	}
}
