package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A index columns object belongs to a index and just serves as a root
 * object for all index column objects of a table.
 */
public interface IndexColumns extends DatabaseObject {
    
    /**
     * Returns the index of a index columns object.
     *
     * @return index (column INDEX_NAME of JDBC indexColumnInfo)
     */
    public Index getIndex ( );
    
}
