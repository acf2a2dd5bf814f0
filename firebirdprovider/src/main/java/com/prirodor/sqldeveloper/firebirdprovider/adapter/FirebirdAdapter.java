/*
 * The Firebird adapter builds on the generic adapter. It swaps in a Firebird object factory and a
 * command service whose drop handles indexes itself and passes every other object to the generic
 * drop.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropIndexSupport;

import java.sql.SQLException;

/**
 * The Firebird adapter: the generic one with Firebird's objects, such as generators and
 * triggers.
 */
public class FirebirdAdapter extends BasicAdapter {

	public FirebirdAdapter(Environment environment, Connector connector) throws SQLException {
		super(environment, connector);
	}

	/**
	 * The factory is given this adapter along with the environment.
	 */
	protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
		return new FirebirdDatabaseObjectFactory(getEnvironment(), this);
	}

	/**
	 * The generic commands, with an index dropped by its name alone, as Firebird takes it.
	 */
	protected CommandService createCommandService() throws SQLException {
		// An anonymous subclass, so only drop differs from the generic command service.
		return new BasicCommandService(getEnvironment(), this) {
			public boolean drop(DatabaseObject object) throws SQLException {
				// Indexes never reach the generic drop; every other object, tables included, does.
				if (object instanceof Index) {
					// The flags passed to the generic index-drop support are all false, and its
					// result is returned as is.
					return new BasicDropIndexSupport(getEnvironment(), (Index) object, false, false, false).drop();
				}
				return super.drop(object);
			}
		};
	}
}
