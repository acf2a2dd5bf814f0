package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the Access adapter for connections to a database named "ACCESS", as the Access ODBC
 * driver reports it.
 */
public class AccessAdapterFactory implements AdapterFactory {
  /**
   * Calling equalsIgnoreCase on the literal lets a null product name fail to match instead of
   * throwing. "Access" and "access" are accepted as well.
   */
  public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException {
    return "ACCESS".equalsIgnoreCase(metaData.getDatabaseProductName());
  }

  public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
    return new AccessAdapter(environment, connector);
  }
}
