/*
 * A database object of kind "user" that stands for the users of one group. It keeps the group for
 * getGroup and shows a localized label.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLResources;

/**
 * The category of the users of a group.
 */
public class PostgreSQLGroupUsers extends AbstractDatabaseObject {

    private final PostgreSQLGroup _group;
    private final String _name;

    public PostgreSQLGroupUsers(Environment environment, Adapter adapter, PostgreSQLGroup group) {
        // Unlike the group, this object passes true as its first flag to the base class.
        super(environment, adapter, "user", true, false);
        _group = group;
        // The label comes from resources and is the same for every group; only the kept group
        // tells two instances apart.
        _name = PostgreSQLResources.getInstance().getText("DatabaseObject.users");
    }

    public PostgreSQLGroup getGroup() {
        return _group;
    }

    public String toString() {
        return _name;
    }
}
