/*
 * Opens connections for a generic JDBC configuration by passing its driver class, URL and
 * properties to the environment's driver context.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Opens generic JDBC connections from a driver class, a URL and properties, through the
 * environment's driver context.
 */
public class BasicConnector extends AbstractConnector
{
	public BasicConnector(Environment environment, BasicConnectorConfiguration configuration)
	{
		super(environment, configuration);
	}

	protected Connection createConnection() throws SQLException
	{
		BasicConnectorConfiguration configuration = (BasicConnectorConfiguration) getConnectorConfiguration();
		try
		{
			// The live properties of the configuration are passed, so the user and password stored
			// there are included.
			return getEnvironment().getDriverContext().getConnection(configuration.getDriver(), configuration.getUrl(),
				configuration.getInfo());
		}
		catch (ClassNotFoundException e)
		{
			// A missing driver class becomes an SQLException that keeps the cause, so callers
			// handle one exception type.
			throw new SQLException("driver class " + configuration.getDriver() + " not found", e);
		}
	}
}
