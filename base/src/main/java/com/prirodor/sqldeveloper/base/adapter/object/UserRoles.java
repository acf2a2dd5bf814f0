package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A user roles object belongs to a user and just serves
 * as a root object for all user role objects of a user.
 */
public interface UserRoles extends DatabaseObject {
    
    /**
     * Returns the user of a user roles object.
     *
     * @return user
     */
    public User getUser ( );
    
}
