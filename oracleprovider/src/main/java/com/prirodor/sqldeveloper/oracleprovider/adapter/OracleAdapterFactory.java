/*
 * Takes a connection for the Oracle adapter only when the driver reports the product name exactly
 * "Oracle", compared case-sensitively, with a null name refused. Every accepted connection gets
 * its own new OracleAdapter.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the Oracle adapter for connections to a database named "Oracle".
 */
public class OracleAdapterFactory implements AdapterFactory {

    public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException {
        return "Oracle".equals(metaData.getDatabaseProductName());
    }

    public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
        return new OracleAdapter(environment, connector);
    }
}
