package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A indexes object belongs to a table and is owned by a user and just
 * serves as a root object for all indexes of a table.
 */
public interface Indexes extends DatabaseObject {
    
    /**
     * Returns the table of a indexes.
     *
     * @return table (column TABLE_NAME of JDBC indexInfo)
     */
    public Table getTable ( );
    
}
