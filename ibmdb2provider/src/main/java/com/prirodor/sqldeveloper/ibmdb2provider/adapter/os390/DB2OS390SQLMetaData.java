package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;


/**
 * The SQL of DB2 for z/OS: the standard's keywords with those and the functions the adapter
 * metadata names, which falls back on fixed function lists.
 */
public class DB2OS390SQLMetaData extends BasicSQLMetaData
{
	/**
	 * Nothing is changed from the generic SQL metadata; the keywords and functions all come from
	 * it.
	 */
	public DB2OS390SQLMetaData(final Environment environment, final Adapter adapter) {
		super(environment, adapter);
	}
}// DB2OS390SQLMetaData
