/*
 * Carries the adapter metadata for MySQL and MariaDB by passing the environment, adapter and
 * driver's DatabaseMetaData to the generic implementation, which supplies everything; this class
 * adds no override.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The adapter metadata of MySQL and MariaDB, as their driver reports it.
 */
public class MySQLAdapterMetaData
  extends BasicAdapterMetaData
{
  public MySQLAdapterMetaData( Environment environment,
                               Adapter adapter,
                               DatabaseMetaData metaData )
    throws SQLException
  {
    super( environment, adapter, metaData );
  }
}
