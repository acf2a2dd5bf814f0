/*
 * Adapter for PostgreSQL databases. It extends BasicAdapter with three provider icons and
 * overrides two creation hooks: one supplies a PostgreSQL database object factory and the other a
 * PostgreSQL command service. Both are built from the environment and this adapter.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.postgresqlprovider.PostgreSQLIconFactory;

import java.sql.SQLException;

import javax.swing.Icon;

/**
 * The PostgreSQL adapter: the generic one with this provider's objects (groups, tablespaces,
 * sequences) and renaming.
 */
public class PostgreSQLAdapter extends BasicAdapter {

    public PostgreSQLAdapter(Environment environment, Connector connector) throws SQLException {
        // The icon array is ordered small, normal, large, each fetched by name from the provider's
        // icon factory.
        super(environment, connector, new Icon[] {
            PostgreSQLIconFactory.getInstance().getIcon("postgreSqlSmall"),
            PostgreSQLIconFactory.getInstance().getIcon("postgreSql"),
            PostgreSQLIconFactory.getInstance().getIcon("postgreSqlLarge")});
    }

    /**
     * Supplies the provider's own factory for database objects, given this adapter.
     */
    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
        return new PostgreSQLDatabaseObjectFactory(getEnvironment(), this);
    }

    /**
     * Supplies the provider's own command service, given this adapter.
     */
    protected CommandService createCommandService() throws SQLException {
        return new PostgreSQLCommandService(getEnvironment(), this);
    }
}
