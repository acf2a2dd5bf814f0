package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A user belongs to a catalog.
 */
public interface User extends DatabaseObject {
    
    /**
     * Returns the parent catalog.
     * Can be null.
     *
     * @return catalog
     */
    public Catalog getCatalog ( );
    
    /**
     * Returns the related schema with the identical
     * user name.
     *
     * @return schema
     */
    public Schema getSchema ( );
    
    /**
     * Returns the name of a user.
     *
     * @return name (column TABLE_SCHEM of JDBC schemaInfo)
     */
    public String getName ( );
    
    /**
     * Returns true if this user is the current user and
     * false if not.
     *
     * @return current user state
     */
    public boolean isCurrentUser ( );
    
}
