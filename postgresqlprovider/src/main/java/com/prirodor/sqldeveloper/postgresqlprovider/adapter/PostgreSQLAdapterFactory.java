/*
 * Chooses the PostgreSQL adapter for a connection whose product name is exactly "PostgreSQL", and
 * creates that adapter for the environment and connector it is given.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the PostgreSQL adapter for connections to a database named "PostgreSQL".
 */
public class PostgreSQLAdapterFactory implements AdapterFactory {

    public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException {
        // The literal is on the left, so a null product name gives false; any other spelling or
        // case is refused.
        return "PostgreSQL".equals(metaData.getDatabaseProductName());
    }

    public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
        return new PostgreSQLAdapter(environment, connector);
    }
}
