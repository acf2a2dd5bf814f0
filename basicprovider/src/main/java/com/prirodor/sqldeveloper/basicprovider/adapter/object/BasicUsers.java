package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

// ------------------------------------------------------------------------
/**
 *  A USERS category implementation.
 */
public class BasicUsers extends AbstractDatabaseObject
	implements Users
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the catalog which contains this category */
	private final Catalog _catalog;
	
	/* the schema which contains this category */
	private final Schema _schema;
	
	/* the name of this object */
	private final String _name;
	
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new USERS category.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param catalog the catalog which contains this category
	 *  @param schema the schema which contains this category
	 */
	public BasicUsers(
		final Environment environment,
		final Adapter adapter,
		final Catalog catalog,
		final Schema schema)
	{
		// The category uses the same "user" icon name as a single user.
		super(
			environment,
			adapter,
			"user",
			true,
			false);
		
		_catalog = catalog;
		_schema = schema;
		// The label is read once from the resource key; catalog and schema are kept for callers
		// but do not appear in it, so every users category shows the same text.
		_name = BasicResources.getInstance().getText("DatabaseObject.users");
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Users#getCatalog() ***/
	public Catalog getCatalog() {
		return _catalog;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Users#getSchema() ***/
	public Schema getSchema() {
		return _schema;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Users#toString() ***/
	public String toString() {
		return _name;
	}
}
