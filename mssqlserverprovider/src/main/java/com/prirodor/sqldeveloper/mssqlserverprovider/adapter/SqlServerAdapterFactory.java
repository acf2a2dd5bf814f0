/*
 * Accepts a connection only when its product name is exactly "Microsoft SQL Server". The match is
 * case-sensitive, and a null name yields false because the literal is the receiver of equals.
 * Accepted connections get a new SqlServerAdapter.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the SQL Server adapter for connections to a database named "Microsoft SQL Server".
 */
public class SqlServerAdapterFactory implements AdapterFactory {

    public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException {
        return "Microsoft SQL Server".equals(metaData.getDatabaseProductName());
    }

    public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
        return new SqlServerAdapter(environment, connector);
    }

}
