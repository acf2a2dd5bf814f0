package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

/**
 * A container for user defined data types.
 */
public class SqlServerUserDefinedDataTypes extends AbstractDatabaseObject {

    /** The catalog */
    private final Catalog catalog;

    /** The schema */
    private final Schema schema;
    
    /** The display name */
    private final String displayName;

    /**
     * Constructor.
     * @param environment The environment
     * @param adapter The adapter
     * @param catalog The catalog
     * @param schema The schema
     */
    public SqlServerUserDefinedDataTypes(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
        // This container uses the same "type" key as its items, with the first flag true to mark
        // the container.
        super(environment, adapter, "type", true, false);
        this.catalog = catalog;
        this.schema = schema;
        // The label is fixed at construction from the SQL Server resource bundle.
        this.displayName = SqlServerResources.getInstance().getText("DatabaseObject.userDefinedDataTypes");
    }
    
    /**
     * Gets the catalog.
     * @return The catalog
     */
    public Catalog getCatalog() {
        return this.catalog;
    }
    
    /**
     * Gets the schema.
     * @return The schema
     */
    public Schema getSchema() {
        return this.schema;
    }
    
    /**
     * Gets the textual representation.
     * @return The textual representation
     */
    public String toString() {
        // Returns the shared localized label, not the catalog or schema name.
        return this.displayName;
    }
    
}
