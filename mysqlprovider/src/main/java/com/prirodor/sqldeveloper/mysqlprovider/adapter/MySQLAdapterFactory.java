/*
 * Accepts connections whose product name is exactly "MySQL" or "MariaDB", so both servers share
 * one adapter. The comparison is case-sensitive, and a null name matches neither. createAdapter
 * builds a new MySQLAdapter on each call.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the MySQL adapter for connections to a database named "MySQL" or "MariaDB".
 */
public class MySQLAdapterFactory
  implements AdapterFactory
{
  public boolean acceptsConnection( DatabaseMetaData metaData )
    throws SQLException
  {
    String productName = metaData.getDatabaseProductName();
    return "MySQL".equals( productName ) || "MariaDB".equals( productName );
  }

  public Adapter createAdapter( Environment environment,
                                Connector connector )
    throws SQLException
  {
    return new MySQLAdapter( environment, connector );
  }
}
