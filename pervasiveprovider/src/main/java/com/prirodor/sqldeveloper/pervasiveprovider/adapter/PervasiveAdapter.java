/*
 * Adapter for Pervasive databases; it keeps BasicAdapter's behavior and overrides only the
 * creation of the database object factory, supplying a PervasiveDatabaseObjectFactory built from
 * the environment and this adapter.
 */
package com.prirodor.sqldeveloper.pervasiveprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;

import java.sql.SQLException;

/**
 * The Pervasive adapter: the generic one with Pervasive's object tree.
 */
public class PervasiveAdapter extends BasicAdapter {
	public PervasiveAdapter(Environment environment, Connector connector) throws SQLException {
		super(environment, connector);
	}

	/**
	 * The Pervasive factory receives this adapter, so objects it creates can refer back to it.
	 */
	protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
		return new PervasiveDatabaseObjectFactory(getEnvironment(), this);
	}
}
