/*
 * Chooses the Firebird adapter for a connection: acceptsConnection checks the product name the
 * driver reports, and createAdapter then builds the adapter over the connector.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the Firebird adapter for connections to a database whose product name begins with
 * "Firebird".
 */
public class FirebirdAdapterFactory implements AdapterFactory {

	public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException {
		String productName = metaData.getDatabaseProductName();
		// A null product name is refused instead of failing, and the match is case-sensitive, so
		// "firebird" is not taken.
		return productName != null && productName.startsWith("Firebird");
	}

	public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
		return new FirebirdAdapter(environment, connector);
	}
}
