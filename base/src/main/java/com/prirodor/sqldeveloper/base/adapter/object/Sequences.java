package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A sequences object belongs to a schema and just serves as a root
 * object for all sequence objects of a schema.
 */
public interface Sequences extends DatabaseObject {
    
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
