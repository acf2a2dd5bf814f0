/*
 * DB2's adapter metadata adds nothing to the generic metadata; it only passes the environment, the
 * adapter and the driver metadata through to it.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;


/**
 * The adapter metadata of DB2, as its driver reports it.
 */
public class DB2AdapterMetaData extends BasicAdapterMetaData
{
	public DB2AdapterMetaData(final Environment environment, final Adapter adapter, final DatabaseMetaData metaData)
	throws SQLException {
		super(environment, adapter, metaData);
	}
}// DB2AdapterMetaData
