package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A table columns object belongs to a table and just serves as a root
 * object for all table column objects of a table.
 */
public interface TableColumns extends DatabaseObject {
    
    /**
     * Returns the table of a table columns object.
     *
     * @return table
     */
    public Table getTable ( );
    
}
