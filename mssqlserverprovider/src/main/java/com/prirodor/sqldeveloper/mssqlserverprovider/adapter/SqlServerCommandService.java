/*
 * Extends the generic command service so that procedures, functions, views and triggers can be
 * altered by opening their source in an editor; all other objects go to the base class.
 * supportsAlter and alter use the same four type checks, so an object reported as alterable is
 * also handled here.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;

import java.sql.SQLException;

/**
 * The command service of SQL Server: the generic commands, and altering procedures, functions,
 * views and triggers in an editor holding their source.
 */
public class SqlServerCommandService extends BasicCommandService {

    public SqlServerCommandService(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }

    public boolean supportsAlter(DatabaseObject databaseObject) throws SQLException {
        // A read-only adapter refuses altering of every object, before any type check.
        if (getAdapter().getAdapterMetaData().isReadOnly()) {
            return false;
        }
        if (databaseObject instanceof Procedure || databaseObject instanceof Function
            || databaseObject instanceof View || databaseObject instanceof Trigger) {
            return true;
        }
        return super.supportsAlter(databaseObject);
    }

    public boolean alter(DatabaseObject databaseObject) throws SQLException {
        if (databaseObject instanceof Procedure || databaseObject instanceof Function
            || databaseObject instanceof View || databaseObject instanceof Trigger) {
            // alter has no read-only check of its own; only supportsAlter makes that check.
            return new SourceEditorOpener(getEnvironment(), databaseObject).openSourceEditor();
        }
        return super.alter(databaseObject);
    }

}
