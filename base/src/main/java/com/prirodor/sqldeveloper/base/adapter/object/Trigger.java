package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A trigger belongs to a schema.
 */
public interface Trigger extends DatabaseObject {
    
    /**
     * Returns the catalog from the parent schema.
     * Can be null.
     *
     * @return catalog
     */
    public Catalog getCatalog ( );
    
    /**
     * Returns the parent schema.
     * Can be null.
     *
     * @return schema
     */
    public Schema getSchema ( );
    
    /**
     * Returns the name of a trigger.
     *
     * @return name (column specific name of JDBC routineInfo)
     */
    public String getName ( );
    
}
