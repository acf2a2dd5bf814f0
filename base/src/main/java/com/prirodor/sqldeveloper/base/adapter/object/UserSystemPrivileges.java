package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A user system privileges object belongs to a user and just serves
 * as a root object for all user system privilege objects of a user.
 */
public interface UserSystemPrivileges extends DatabaseObject {
    
    /**
     * Returns the user of a user system privileges object.
     *
     * @return user
     */
    public User getUser ( );
    
}
