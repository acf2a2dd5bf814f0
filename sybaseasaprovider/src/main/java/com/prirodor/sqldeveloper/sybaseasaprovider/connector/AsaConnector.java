/*
 * Opens JDBC connections to SQL Anywhere through the environment's driver context. The constructor
 * rejects a configuration whose driver is unset or cannot be loaded, so connections are only
 * attempted with a usable driver. getUrl rebuilds the address from the template and the current
 * configuration on every call. createConnection hands the driver, that URL and the configuration's
 * properties to the driver context.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Opens connections to SQL Anywhere: the configuration's host and port fill the "&lt;host&gt;" and
 * "&lt;port&gt;" of the URL template, and its driver connects with its properties.
 */
public class AsaConnector extends AbstractConnector {

   private final String urlTemplate;

   public AsaConnector(final Environment environment, final AsaConnectorConfiguration connectorConfiguration, final String urlTemplate)
      throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
      super(environment, connectorConfiguration);
      this.urlTemplate = urlTemplate;
      // The null check runs first, so the availability lookup below never receives a null driver
      // name.
      if (connectorConfiguration.getDriver() == null) {
         throw new InvalidConnectorConfigurationException("driver must not be null");
      }
      // Checking here makes a missing driver class fail when the connector is built, not on its
      // first connection.
      if (!getEnvironment().getDriverContext().isDriverAvailable(connectorConfiguration.getDriver())) {
         throw new DriverClassNotFoundException("Class '" + connectorConfiguration.getDriver() + "' not found.", connectorConfiguration.getDriver());
      }
   }

   /**
    * Returns the URL of a configuration.
    */
   public String getUrl() {
      AsaConnectorConfiguration connectorConfiguration = (AsaConnectorConfiguration) getConnectorConfiguration();
      String url = Strings.replace(urlTemplate, "<host>", connectorConfiguration.getHost());
      // The Integer port is turned into text before substitution, for example a template
      // "<host>:<port>" with host "host1" and port 2638 gives "host1:2638"; a null port is passed
      // through as null.
      return Strings.replace(url, "<port>", connectorConfiguration.getPort() == null ? null : connectorConfiguration.getPort().toString());
   }

   protected Connection createConnection() throws SQLException {
      AsaConnectorConfiguration connectorConfiguration = (AsaConnectorConfiguration) getConnectorConfiguration();
      try {
         return getEnvironment().getDriverContext().getConnection(connectorConfiguration.getDriver(), getUrl(), connectorConfiguration.getInfo());
      } catch (ClassNotFoundException e) {
         // Wrapping keeps the original message and cause while callers only have to handle
         // SQLException.
         throw new SQLException(e.getMessage(), e);
      }
   }
}
