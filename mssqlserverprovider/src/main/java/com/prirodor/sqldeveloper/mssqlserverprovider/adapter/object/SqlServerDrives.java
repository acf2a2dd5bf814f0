/*
 * Serves as the tree node grouping the server's fixed drives, registered under the "fixedDrive"
 * type with the first flag true. It holds no catalog or schema and shows a localized label fetched
 * once at construction.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

public class SqlServerDrives extends AbstractDatabaseObject {

    private final String displayName;

    public SqlServerDrives(Environment environment, Adapter adapter) {
        super(environment, adapter, "fixedDrive", true, false);
        this.displayName = SqlServerResources.getInstance().getText("DatabaseObject.fixedDrives");
    }

    public String toString() {
        return this.displayName;
    }

}
