/*
 * Creates the connector pieces for this provider from the provider definitions map. The
 * constructor reads the "Url" entry and the "Driver" list once and builds the ConnectorInfo: a
 * name, a description, the parsed driver entries and three icons. The stored URL goes to every
 * connector it creates. The raw driver list is handed on to the settings plugin, which parses it
 * again for its combo box.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import com.prirodor.sqldeveloper.base.ClassLoaderFactoryException;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaDefinitionsMap;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaIconFactory;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * Asa connector factory implementation.
 *
 */
public class AsaConnectorFactory implements ConnectorFactory {

   /**
    * A field initializer, so it runs before the constructor body and the null check there can see
    * it.
    */
   private final String url = (String) AsaDefinitionsMap.getInstance().get("Url");

   /**
    * Kept unparsed, because the plugin needs the original strings to build its own choices.
    */
   private final List driverList;

   private final ConnectorInfo connectorInfo;

   public AsaConnectorFactory() throws ClassLoaderFactoryException {

      // A missing "Url" definition stops construction, so no factory exists without a URL to give
      // to its connectors.
      if (url == null) {
         throw new ClassLoaderFactoryException("'Url' must be defined.");
      }

      driverList = AsaDefinitionsMap.getInstance().getList("Driver");
      List list = new ArrayList();
      // Splits each driver entry on commas, with double quotes as the quote character.
      CSVTokenizer tokenizer = new CSVTokenizer(',', '"');

      String[] values;
      for (final Iterator iterator = driverList.iterator(); iterator.hasNext();) {
         String string = (String) iterator.next();
         values = tokenizer.tokenize(string);
         // An entry must split into exactly two values. The first value becomes the driver id, and
         // the second is embedded in the driver's display name.
         if (values.length == 2) {
            list.add(new DefaultConnectorDriverInfo(values[0], new StringBuffer().append("Sybase ").append(values[1]).append(" Driver").toString(), "Sybase, Inc.", "http://www.sybase.com/"));
         } else {
            // Malformed entries are reported on standard error and skipped, so one bad line does
            // not stop the factory.
            System.err.println(new StringBuffer().append(getClass().getName()).append(" warning - illegal init parameter '").append(string).append("'").toString());
         }
      }
      ConnectorDriverInfo[] adriverInfo;
      adriverInfo = (ConnectorDriverInfo[]) list.toArray(new ConnectorDriverInfo[list.size()]);

      // Ordered small, regular, large.
      final Icon icons[] = {
         AsaIconFactory.getInstance().getIcon("asaSmall"), AsaIconFactory.getInstance().getIcon("asa"), AsaIconFactory.getInstance().getIcon("asaLarge")
      };
      connectorInfo = new DefaultConnectorInfo(AsaResources.getInstance().getText("AsaConnector.connectorName"), AsaResources.getInstance().getText("AsaConnector.connectorDescription"), adriverInfo, icons);
   }

   public ConnectorInfo getConnectorInfo() {
      return connectorInfo;
   }

   /**
    * The configuration must be an AsaConnectorConfiguration, as made by this factory or by its
    * plugin, or the cast throws ClassCastException.
    */
   public Connector createConnector(final Environment environment, final ConnectorConfiguration connectorConfiguration)
      throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
      return new AsaConnector(environment, (AsaConnectorConfiguration) connectorConfiguration, url);
   }

   public ConnectorPlugin createConnectorPlugin(final Environment environment) {
      return new AsaConnectorPlugin(environment, this, driverList);
   }

   /**
    * Returns an empty configuration that read() is expected to fill.
    */
   public ConnectorConfiguration createConnectorConfiguration() {
      return new AsaConnectorConfiguration(this);
   }
}
