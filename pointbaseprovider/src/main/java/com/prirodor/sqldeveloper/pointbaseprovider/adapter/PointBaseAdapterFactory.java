/*
 * Chooses the PointBase adapter for a connection by an exact product-name match, and creates that
 * adapter for the environment and connector it is given.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
  * Makes the PointBase adapter for connections to a database named "PointBase".
  **/

public class PointBaseAdapterFactory
  implements AdapterFactory
{
  public boolean acceptsConnection
    (DatabaseMetaData metaData)
    throws SQLException
  {
    // The literal is on the left, so a null product name gives false; the match is exact and
    // case-sensitive.
    return "PointBase".equals(metaData.getDatabaseProductName());
  }

  public Adapter createAdapter
    (Environment environment,
     Connector connector)
    throws SQLException
  {
    return new PointBaseAdapter(environment, connector);
  }
}
