package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A users object belongs to a catalog and just serves as a root object
 * for all user and role objects of a catalogy.
 */
public interface Users extends DatabaseObject {
    
    /**
     * Returns the parent catalog (if any).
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
