package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Creates the adapter of a provider for the connections it takes.
 */
public interface AdapterFactory
{
	/**
	 * Returns whether this factory's adapter serves a connection, known by its metadata.
	 */
	public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException;

	/**
	 * Creates the adapter over the connector; a failure while reading the connection reaches the
	 * caller as SQLException.
	 */
	public Adapter createAdapter(Environment environment, Connector connector) throws SQLException;
}
