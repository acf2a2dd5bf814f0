package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The adapter metadata of the generic JDBC adapter: all of it as the driver reports it.
 */
public class BasicAdapterMetaData extends AdapterMetaData
{
	public BasicAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData metaData) throws SQLException
	{
		// Adds no behaviour of its own; everything comes from AdapterMetaData over the given
		// driver metadata.
		super(environment, adapter, metaData);
	}
}
