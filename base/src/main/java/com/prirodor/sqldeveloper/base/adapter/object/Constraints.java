package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A constraints object belongs to a table and just serves as a root object
 * for all constraint objects of a table.
 */
public interface Constraints extends DatabaseObject {
    
    /**
     * Returns the table of a constraints.
     * @return table (column TABLE_NAME of JDBC constraintInfo)
     */
    public Table getTable ( );
    
}
