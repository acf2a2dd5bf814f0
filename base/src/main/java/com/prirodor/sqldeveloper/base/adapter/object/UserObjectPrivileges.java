package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A user object privileges object belongs to a user and just serves
 * as a root object for all user object privilege objects of a user.
 */
public interface UserObjectPrivileges extends DatabaseObject {
    
    /**
     * Returns the user of a user object privileges object.
     *
     * @return user
     */
    public User getUser ( );
    
}
