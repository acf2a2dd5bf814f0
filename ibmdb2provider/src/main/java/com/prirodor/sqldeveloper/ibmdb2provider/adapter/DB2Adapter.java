/*
 * Specialises the basic adapter for DB2. The constructor hands the base class three icons, and the
 * two create methods supply DB2 factory and metadata objects built with this adapter's
 * environment.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.ibmdb2provider.DB2IconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;


public class DB2Adapter extends BasicAdapter
{



	public DB2Adapter(final Environment environment,final Connector connector)
								throws SQLException  {
		// The icons go in the order small, normal, large, and all three come from the shared
		// DB2IconFactory instance.
		super(environment,connector,new Icon[] {
						DB2IconFactory.getInstance().getIcon("db2Small"),
						DB2IconFactory.getInstance().getIcon("db2"),
						DB2IconFactory.getInstance().getIcon("db2Large")});
    }

	protected DatabaseObjectFactory createDatabaseObjectFactory()
	throws SQLException {
		// The factory receives this adapter so it can reach the adapter's shared connection.
		return new DB2DatabaseObjectFactory(getEnvironment(),this);
	}

	protected AdapterMetaData createAdapterMetaData(final DatabaseMetaData databasemetadata)
	throws SQLException {
		return new DB2AdapterMetaData(getEnvironment(),this,databasemetadata);
	}

}// DB2Adapter
