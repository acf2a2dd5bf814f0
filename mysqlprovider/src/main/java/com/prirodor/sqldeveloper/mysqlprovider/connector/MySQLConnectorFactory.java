package com.prirodor.sqldeveloper.mysqlprovider.connector;

import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLDefinitionsMap;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLResources;

/**
 * The MySQL connector: the generic one with the drivers and URLs of MySQL and MariaDB.
 */
public class MySQLConnectorFactory
  extends BasicConnectorFactory
{
  public MySQLConnectorFactory()
  {
    // The name and description are looked up by key in the provider's resources. Drivers and URLs
    // come from the definitions map.
    super( MySQLDefinitionsMap.getInstance(),
           MySQLResources.getInstance().getText( "MySQLConnector.connectorName" ),
           MySQLResources.getInstance().getText( "MySQLConnector.connectorDescription" ) );
  }
}
