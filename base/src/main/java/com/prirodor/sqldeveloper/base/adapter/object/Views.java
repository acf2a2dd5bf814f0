package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A views object belongs to a schema and just serves as a root
 * object for all view objects of a schema.
 */
public interface Views extends DatabaseObject {
    
    /**
     * @return catalog
     */
    public Catalog getCatalog ( );
    
    /**
     * @return schema
     */
    public Schema getSchema ( );
    
}
