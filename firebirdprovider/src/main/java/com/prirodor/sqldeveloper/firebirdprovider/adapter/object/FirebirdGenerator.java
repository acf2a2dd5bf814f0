/*
 * A single Firebird generator as a database object of kind "sequence". It holds its catalog,
 * schema, name and numeric id, and is identified and displayed by its name alone.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

/**
 * A generator, Firebird's sequence, with its id.
 */
public class FirebirdGenerator extends AbstractDatabaseObject {

	private final Catalog _catalog;
	private final Schema _schema;
	private final String _name;
	private final int _id;

	public FirebirdGenerator(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name, int id) {
		// The two flags are false, true: the reverse of those FirebirdGenerators passes for the
		// category.
		super(environment, adapter, "sequence", false, true);
		_catalog = catalog;
		_schema = schema;
		_name = name;
		_id = id;
	}

	public Catalog getCatalog() {
		return _catalog;
	}

	public Schema getSchema() {
		return _schema;
	}

	public String getName() {
		return _name;
	}

	public int getId() {
		return _id;
	}

	/**
	 * The identifier is the bare name, with no schema or catalog in front of it.
	 */
	public String getObjectIdentifier() {
		return getName();
	}

	public String toString() {
		return _name;
	}
}
