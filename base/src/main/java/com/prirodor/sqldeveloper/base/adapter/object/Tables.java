package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A tables object belongs to a schema and just serves as a root
 * object for all table objects of a schema.
 */
public interface Tables extends DatabaseObject {
    
    /**
     * @return catalog
     */
    public Catalog getCatalog ( );
    
    /**
     * @return schema
     */
    public Schema getSchema ( );
    
    /**
     * Returns the table types if available.
     *
     * @return table types (for ex. TABLE, VIEW; null if no service support)
     */
    public String getType ( );
    
}
