/*
 * Picks the Mckoi adapter for a connection by the product name its metadata reports: any name
 * starting with "Mckoi" is taken, a null name is refused rather than failing, and a taken
 * connection gets a new MckoiAdapter per call.
 */
package com.prirodor.sqldeveloper.mckoiprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the Mckoi adapter for connections to a database whose product name begins with "Mckoi".
 */
public class MckoiAdapterFactory implements AdapterFactory
{
    public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException
    {
        String productName = metaData.getDatabaseProductName();
        return productName != null && productName.startsWith("Mckoi");
    }

    public Adapter createAdapter(Environment environment, Connector connector) throws SQLException
    {
        return new MckoiAdapter(environment, connector);
    }
}
