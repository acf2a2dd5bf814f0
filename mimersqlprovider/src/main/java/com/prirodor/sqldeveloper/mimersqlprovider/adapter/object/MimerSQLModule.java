/*
 * Represents one named module inside a catalog and schema as an object in the database tree. It
 * registers with the base class under the "package" type with both flags false, whereas the
 * modules category passes true for the first. Its identifier and its display text are both the
 * bare name, with no catalog or schema prefix.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

/**
 * A module: a group of routines stored together.
 */
public class MimerSQLModule extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String name;

    public MimerSQLModule(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name) {
        super(environment, adapter, "package", false, false);
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getObjectIdentifier() {
        return getName();
    }

    public String toString() {
        return name;
    }
}
