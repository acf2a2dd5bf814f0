package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.DB2OS390Adapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;


/**
 * Makes the DB2 adapters: for DB2 on Linux, Unix and Windows, whose product name begins with
 * "DB2/", the DB2 adapter; for DB2 for z/OS, whose product name is "DB2", the OS/390 adapter.
 */
public class DB2AdapterFactory implements AdapterFactory
{
	public boolean acceptsConnection(final DatabaseMetaData metaData) throws SQLException {
		String productName = metaData.getDatabaseProductName();
		// Both DB2 forms are accepted here; createAdapter then tells z/OS, the exact name "DB2",
		// from the rest.
		return productName != null && (productName.startsWith("DB2/") || productName.equals("DB2"));
	}

	/**
	 * The product name is read from the connector's shared connection, which the adapter uses
	 * too.
	 */
	public Adapter createAdapter(final Environment environment, final Connector connector) throws SQLException {
		// Reads the product name again from the shared connection; an SQLException there stops
		// adapter creation.
		if (isOS390(connector.getSharedConnection().getMetaData().getDatabaseProductName())) {
			return new DB2OS390Adapter(environment, connector);
		}
		return new DB2Adapter(environment, connector);
	}

	/**
	 * Returns whether a product name is that of DB2 for z/OS.
	 */
	public static boolean isOS390(final String productName) {
		// Exact, case-sensitive match, so "DB2/..." names and null give false.
		return "DB2".equals(productName);
	}
}// DB2AdapterFactory
