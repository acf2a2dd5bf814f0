package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A routines object belongs to a schema and just serves as a root object
 * for all routine and procedure objects of a schema.
 */
public interface Routines extends DatabaseObject {
    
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
    
}
