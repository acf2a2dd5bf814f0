/*
 * A database object tied to one Tablespace, which getTablespace returns.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

public interface TablespaceUsages extends DatabaseObject {
    
    public Tablespace getTablespace ( );
    
}
