package com.prirodor.sqldeveloper.postgresqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

/**
 * The category of the groups of the database, or of one user where a user is given.
 */
public class PostgreSQLGroups extends AbstractDatabaseObject {

    private final User _user;
    private final String _name;

    /**
     * A null user makes this the category of all groups; the label read below is the same in both
     * cases.
     */
    public PostgreSQLGroups(Environment environment, Adapter adapter, User user) {
        super(environment, adapter, "role", true, false);
        // Kept as given, null included.
        _user = user;
        _name = PostgreSQLResources.getInstance().getText("DatabaseObject.groups");
    }

    /**
     * Returns the user whose groups these are, or null for all groups.
     */
    public User getUser() {
        return _user;
    }

    public String toString() {
        return _name;
    }
}
