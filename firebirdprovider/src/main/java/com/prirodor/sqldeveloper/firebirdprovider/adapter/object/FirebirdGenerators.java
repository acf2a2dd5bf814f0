/*
 * The category node that groups Firebird generators under a catalog and schema. It is a database
 * object of kind "sequence" whose displayed name comes from the shared resource text for
 * sequences.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the generators, Firebird's sequences.
 */
public class FirebirdGenerators extends AbstractDatabaseObject {

	private final Catalog _catalog;
	private final Schema _schema;
	private final String _name;

	public FirebirdGenerators(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
		// The flags are true, false: the reverse of those a single FirebirdGenerator passes.
		super(environment, adapter, "sequence", true, false);
		_catalog = catalog;
		_schema = schema;
		// The name is read once here, and toString returns it unchanged.
		_name = BasicResources.getInstance().getText("DatabaseObject.sequences");
	}

	public Catalog getCatalog() {
		return _catalog;
	}

	public Schema getSchema() {
		return _schema;
	}

	public String toString() {
		return _name;
	}
}
