package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the generic adapter, which takes any connection; it is asked last.
 */
public class BasicAdapterFactory implements AdapterFactory
{
	public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException
	{
		// The metadata is not examined, so a database no other factory accepts still gets the
		// generic adapter.
		return true;
	}

	public Adapter createAdapter(Environment environment, Connector connector) throws SQLException
	{
		// Uses the default icons.
		return new BasicAdapter(environment, connector);
	}
}
