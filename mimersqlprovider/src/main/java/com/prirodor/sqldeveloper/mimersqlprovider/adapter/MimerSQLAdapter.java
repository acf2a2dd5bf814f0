/*
 * Connects the basic adapter framework to Mimer SQL. The base adapter calls these factory hooks,
 * and each one builds the Mimer SQL version of a service. Each service receives the shared
 * environment and this adapter, so it can reach the connection and the other services through
 * them.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class MimerSQLAdapter extends BasicAdapter {

    public MimerSQLAdapter(Environment environment, Connector connector) throws SQLException {
        super(environment, connector);
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new MimerSQLDatabaseObjectFactory(getEnvironment(), this);
    }

    protected DDLFactory createDDLFactory() throws SQLException {
        return new MimerSQLDDLFactory(getEnvironment(), this);
    }

    /**
     * The driver's DatabaseMetaData is passed on to the Mimer SQL metadata object together with
     * the environment and this adapter.
     */
    protected AdapterMetaData createAdapterMetaData(DatabaseMetaData dmd) throws
            SQLException {
        return new MimerSQLAdapterMetaData(getEnvironment(), this, dmd);
    }

    protected CommandService createCommandService() throws SQLException {
        return new MimerSQLCommandService(getEnvironment(), this);
    }
}
