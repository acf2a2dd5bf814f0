package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;

import java.sql.SQLException;

/**
 * The Firebird adapter: the generic one with Firebird's objects, such as generators and
 * triggers.
 */
public class FirebirdAdapter extends BasicAdapter {

	public FirebirdAdapter(Environment environment, Connector connector) throws SQLException {
		super(environment, connector);
	}

	protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
		return new FirebirdDatabaseObjectFactory(getEnvironment(), this);
	}
}
