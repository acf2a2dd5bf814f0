/*
 * Chooses the Mimer SQL adapter from a connection's metadata: the product name must start with
 * "Mimer", so "Mimer SQL" passes and a null name is refused without an exception. Each
 * createAdapter call builds a fresh MimerSQLAdapter on the given connector.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the Mimer SQL adapter for connections to a database whose product name begins with
 * "Mimer".
 */
public class MimerSQLAdapterFactory implements AdapterFactory {

    public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException {
        String productName = metaData.getDatabaseProductName();
        return productName != null && productName.startsWith("Mimer");
    }

    public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
        return new MimerSQLAdapter(environment, connector);
    }
}
