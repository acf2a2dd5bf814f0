package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A index belongs to a table and is owned by a user but can be accessed
 * by all users.
 */
public interface AllIndexes extends DatabaseObject {
    
    /**
     * Returns the catalog of a index.
     * Can be null.
     *
     * Column CATALOG_NAME of JDBC indexInfo.
     *
     * @return catalog
     */
    public Catalog getCatalog ( );
    
    /**
     * Returns the schema of a index.
     * Can be null.
     *
     * Column SCHEMA_NAME of JDBC indexInfo.
     *
     * @return schema
     */
    public Schema getSchema ( );
    
}
