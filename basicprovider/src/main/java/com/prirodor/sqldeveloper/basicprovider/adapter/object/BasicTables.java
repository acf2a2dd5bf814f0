package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Tables;

import java.util.HashMap;
import java.util.Map;

// ------------------------------------------------------------------------
/**
 *  A database TABLES category. Typical types from the JDBC are
 *  <ul>
 *	<li> TABLE </li>
 * 	<li> SYSTEM TABLE </li>
 * 	<li> SYNONYM </li>
 * 	<li> ALIAS </li>
 *  </ul>
 */
public class BasicTables extends AbstractDatabaseObject
	implements Tables
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the typical category names */
	private static final Map _typicalTypes 	= createTypicalTypes();
	
	/* the catalog which owns these tables */
	private final Catalog _catalog;
	
	/* the schema which owns these tables */
	private final Schema _schema;
	
	/* the type of this object */
	private final String _type;

	/* the name of this object */
	private final String _name;
	
	//	=====================================================================
	//	CLASS METHODS
	//	=====================================================================
	
	private static Map createTypicalTypes() {
		// HashMap accepts a null key, so a null table type gets the "Tables" label just like
		// "TABLE". The map is built once and only read afterwards.
		final Map typicalTypes = new HashMap();
		typicalTypes.put(null, "Tables");
		typicalTypes.put("TABLE", "Tables");
		typicalTypes.put("SYSTEM TABLE", "System Tables");
		typicalTypes.put("SYNONYM", "Synonyms");
		typicalTypes.put("ALIAS", "Alias");
		return typicalTypes;
	}
	
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database TABLES category.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param catalog the catalog which owns these tables
	 *  @param schema the schema which owns these tables
	 *  @param type the table type
	 */
	public BasicTables(
		final Environment environment,
		final Adapter adapter,
		final Catalog catalog,
		final Schema schema,
		final String type)
	{
		// Only the exact, case-sensitive type "SYNONYM" gets the synonym icon; every other type,
		// ALIAS included, uses the table icon.
		super(
			environment,
			adapter,
			"SYNONYM".equals(type) ? "synonym" : "table",
			true,
			false);
		
		_catalog = catalog;
		_schema = schema;
		_type = type;
		
		// determine a name
		String name = (String) _typicalTypes.get(_type);
		// A type missing from the map is shown under its own name, so "VIEW" stays "VIEW". A null
		// type never reaches here because the map holds a null key.
		if (name == null) {
			name = _type;
		}
		_name = name;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tables#getCatalog() ***/
	public Catalog getCatalog() {
		return _catalog;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tables#getSchema() ***/
	public Schema getSchema() {
		return _schema;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tables#getType() ***/
	public String getType() {
		return _type;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tables#toString() ***/
	public String toString() {
		return _name;
	}
}
