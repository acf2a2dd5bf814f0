package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A triggers object belongs to a table and just serves as a root object
 * for all trigger objects of a table.
 */
public interface Triggers extends DatabaseObject {
    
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
     * Returns the parent table.
     * Can be null.
     *
     * @return table
     */
    public Table getTable ( );
    
}
