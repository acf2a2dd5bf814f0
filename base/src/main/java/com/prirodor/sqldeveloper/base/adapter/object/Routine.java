package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A routine represents a routine belonging to a schema.
 */
public interface Routine extends DatabaseObject {
    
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
     * Returns the name of a routine.
     *
     * @return name (column SPECIFIC_NAME of JDBC routineInfo)
     */
    public String getName ( );
    
}
