/*
 * A database object that returns its role name through getName.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

public interface Role extends DatabaseObject {
    
    public String getName ( );
    
}
