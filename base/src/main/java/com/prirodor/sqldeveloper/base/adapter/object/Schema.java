package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A schema belongs to a catalog.
 */
public interface Schema extends DatabaseObject {
    
    /**
     * Returns the parent catalog.
     * Can be null.
     *
     * @return catalog
     */
    public Catalog getCatalog ( );
    
    /**
     * Returns the name of a schema.
     *
     * @return name (column TABLE_SCHEM of JDBC schemaInfo)
     */
    public String getName ( );
    
}
