package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A index belongs to a table and is owned by a user.
 */
public interface Index extends DatabaseObject {
    
    /**
     * Returns the table of a index.
     *
     * @return table (column TABLE_NAME of JDBC indexInfo)
     */
    public Table getTable ( );
    
    /**
     * Returns the name of a index.
     *
     * @return name (column INDEX_NAME of JDBC indexInfo)
     */
    public String getName ( );
    
    /**
     * Returns if a index is non-unique.
     * <br>null for MySQL Result Set field and INDEX.
     *
     * @return non-unique (column NON_UNIQUE of JDBC indexInfo)
     */
    public Boolean isNonUnique ( );
    
}
