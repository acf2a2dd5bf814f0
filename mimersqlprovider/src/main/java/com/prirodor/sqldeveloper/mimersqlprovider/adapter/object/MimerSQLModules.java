/*
 * Stands for the node grouping a schema's modules: it shares the "package" type with a single
 * module but passes true as the first flag to the base class. Its display text is a localized
 * label looked up once, in the constructor, under DatabaseObject.modules, and kept in a final
 * field.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLResources;

/**
 * The category of the modules of a schema.
 */
public class MimerSQLModules extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String name;

    public MimerSQLModules(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
        super(environment, adapter, "package", true, false);
        this.catalog = catalog;
        this.schema = schema;
        this.name = MimerSQLResources.getInstance().getText("DatabaseObject.modules");
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public String toString() {
        return name;
    }
}
