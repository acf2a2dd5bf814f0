package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A role is typically a group of SQL system or object privileges which
 * can be assigned to users.
 */
public interface Roles extends DatabaseObject {
    
    /**
     * Returns the catalog from the parent schema (if any).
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
