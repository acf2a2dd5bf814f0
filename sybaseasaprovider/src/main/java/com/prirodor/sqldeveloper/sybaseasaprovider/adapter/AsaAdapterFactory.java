package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Makes the SQL Anywhere adapter for connections to a database named "SQL Anywhere", or
 * "Adaptive Server Anywhere" as the older servers call themselves.
 */
public class AsaAdapterFactory implements AdapterFactory {

   public boolean acceptsConnection(DatabaseMetaData metaData) throws SQLException {
      String productName = metaData.getDatabaseProductName();
      // A null product name yields false instead of throwing. The match is on a case-sensitive
      // prefix, so "SQL Anywhere 17" is accepted but "sql anywhere" is not.
      return productName != null && (productName.startsWith("SQL Anywhere") || productName.startsWith("Adaptive Server Anywhere"));
   }

   public Adapter createAdapter(Environment environment, Connector connector) throws SQLException {
      return new AsaAdapter(environment, connector);
   }
}
