/*
 * Connector factory for PointBase: the generic BasicConnectorFactory configured with PointBase's
 * definitions map and a localized connector name and description.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.connector;

import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseDefinitionsMap;
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseResources;

/**
  * The PointBase connector: the generic one with PointBase's drivers and URLs.
  **/

public class PointBaseConnectorFactory
  extends BasicConnectorFactory
{
  public PointBaseConnectorFactory
    ()
  {
    // The definitions map and both texts come from the provider's singletons, so every instance is
    // configured the same way.
    super(PointBaseDefinitionsMap.getInstance(),
      PointBaseResources.getInstance().getText("PointBaseConnector.connectorName"),
      PointBaseResources.getInstance().getText("PointBaseConnector.connectorDescription"));
  }
}
