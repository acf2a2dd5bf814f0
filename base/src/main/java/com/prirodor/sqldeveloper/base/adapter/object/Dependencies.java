package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A dependencies object just serves as a root object
 * for any non-database directly dependend objects.
 * <br>An example is ORACLE 10g having a dependencies
 * list with database objects such as tables which is
 * just a (view) table field and cannot directly be used.
 */
public interface Dependencies extends DatabaseObject {
    
    /**
     * Returns the database object of a referenced key object.
     */
    public DatabaseObject getObject ( );
    
}
