package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

/**
 * A container for file groups.
 */
public class SqlServerFileGroups extends AbstractDatabaseObject {
    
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
    public SqlServerFileGroups(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
        // As a container, this passes true for the first flag, with the same "fileGroup" type key
        // as its children.
        super(environment, adapter, "fileGroup", true, false);
        this.catalog = catalog;
        this.schema = schema;
        // The display name is looked up once at construction, so a later change of resource
        // language is not reflected.
        this.displayName = SqlServerResources.getInstance().getText("DatabaseObject.fileGroups");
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
        // Every container shows the same localized label, whatever its catalog or schema.
        return this.displayName;
    }
    
}
