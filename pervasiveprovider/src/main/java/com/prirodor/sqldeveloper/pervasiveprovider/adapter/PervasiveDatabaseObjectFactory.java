/*
 * Overrides the basic object factory so a Pervasive database shows schemas and users as children,
 * reusing the basic provider's list objects with the inherited environment and adapter.
 */
package com.prirodor.sqldeveloper.pervasiveprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PervasiveDatabaseObjectFactory extends BasicDatabaseObjectFactory {
	public PervasiveDatabaseObjectFactory(Environment environment,
			Adapter adapter)
			throws SQLException {
		super(environment, adapter);
	}

	/**
	 * Ignores the database argument and builds a new list on each call, with schemas first and
	 * users second.
	 */
	public List createDatabaseChildren(Database database)
			throws SQLException {
		List list = new ArrayList();

		// Passes null for the remaining constructor arguments of both children.
		list.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
		list.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
		return list;
	}
}
