/*
 * A database object of kind "role" for one group, named by its group name; that name is also its
 * identifier and its display text.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

/**
 * A group of users.
 */
public class PostgreSQLGroup extends AbstractDatabaseObject {

    private final String _name;

    public PostgreSQLGroup(Environment environment, Adapter adapter, String name) {
        // The name is fixed at construction, so the identifier and displayed text never change for
        // this object.
        super(environment, adapter, "role", false, false);
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public String getObjectIdentifier() {
        return _name;
    }

    public String toString() {
        return _name;
    }
}
