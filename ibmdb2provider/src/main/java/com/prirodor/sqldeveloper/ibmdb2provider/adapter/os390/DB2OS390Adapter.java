/*
 * Swaps in the DB2OS390 variants of the database object factory, command service, adapter metadata
 * and SQL metadata. Each one is constructed with this adapter's environment and the adapter
 * itself.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2Adapter;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;


public class DB2OS390Adapter extends DB2Adapter
{
	
	
	
	public DB2OS390Adapter(final Environment environment,final Connector connector)
	throws SQLException {
		// The icons and connection setup are inherited unchanged from DB2Adapter.
		super(environment,connector);
    }
	
	protected DatabaseObjectFactory createDatabaseObjectFactory()
	throws SQLException {
		return new DB2OS390DatabaseObjectFactory(getEnvironment(),this);
	}
	
	protected CommandService createCommandService()
	throws SQLException {
		return new DB2OS390CommandService(getEnvironment(),this);
	}
	
	protected AdapterMetaData createAdapterMetaData(final DatabaseMetaData databasemetadata)
	throws SQLException {
		return new DB2OS390AdapterMetaData(getEnvironment(),this,databasemetadata);
	}
	
	public SQLMetaData	getSQLMetaData()
	throws SQLException {
		// Unlike the create methods, this getter builds a new DB2OS390SQLMetaData on every call,
		// so callers never share an instance.
		return new DB2OS390SQLMetaData(getEnvironment(),this);
	}
	
}// DB2OS390Adapter
