/*
 * A database object tied to one Role, which getRole returns.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

public interface GrantedRoles extends DatabaseObject {
    
    public Role getRole ( );
    
}
