/*
 * Builds the SQL Server adapter on the generic adapter, handing the base constructor three icons
 * ordered small, normal, large and overriding four factory methods. Each override returns a new
 * SQL Server part built with this adapter and its environment: the database object factory, the
 * DDL factory, the low-level service and the command service. When these methods are called is
 * left to BasicAdapter.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerIconFactory;

import java.sql.SQLException;

import javax.swing.Icon;

/**
 * The SQL Server adapter: the generic one with this provider's objects, DDL, view dependencies
 * and altering of stored source.
 */
public class SqlServerAdapter extends BasicAdapter {

    public SqlServerAdapter(Environment environment, Connector connector) throws SQLException {
        super(environment, connector, new Icon[] {
            SqlServerIconFactory.getInstance().getIcon("sqlServerSmall"),
            SqlServerIconFactory.getInstance().getIcon("sqlServer"),
            SqlServerIconFactory.getInstance().getIcon("sqlServerLarge")});
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new SqlServerDatabaseObjectFactory(getEnvironment(), this);
    }

    protected DDLFactory createDDLFactory() throws SQLException {
        return new SqlServerDDLFactory(getEnvironment(), this);
    }

    protected LowLevelService createLowLevelService() throws SQLException {
        return new SqlServerLowLevelService(getEnvironment(), this);
    }

    /**
     * This command service is the part that lets procedures, functions, views and triggers be
     * altered in a source editor.
     */
    protected CommandService createCommandService() throws SQLException {
        return new SqlServerCommandService(getEnvironment(), this);
    }

}
