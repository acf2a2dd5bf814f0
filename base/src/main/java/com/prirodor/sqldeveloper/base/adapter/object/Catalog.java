package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A catalog contains a set of schemas.
 */
public interface Catalog extends DatabaseObject {
    
    /**
     * Returns the name of a catalog.
     * <br>Only databases with catalogs exist:
     * <ul><li>MySQL (Catalog ~ Database)
     * </ul>
     * In other databases this method can only return null.
     *
     * @return name (column TABLE_CAT of JDBC schemaInfo)
     */
    public String getName ( );
    
    /**
     * Returns true if this catalog is assigned to our connected user.
     *
     */
    public boolean isCurrentCatalog ( );
    
}
