package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A exported keys object belongs to a table and just
 * serves as a root object for all foreign (referenced) key objects
 * owned by a specific table.
 */
public interface ExportedKeys extends DatabaseObject {
    
    /**
     * Returns the table of a exported keys object.
     * @return table (column TABLE_NAME of JDBC keyInfo)
     */
    public Table getTable ( );
    
}
