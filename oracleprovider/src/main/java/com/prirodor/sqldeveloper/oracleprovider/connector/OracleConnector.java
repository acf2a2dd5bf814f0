/*
 * Turns an Oracle connector configuration into a fixed driver class name and JDBC URL at
 * construction, then opens a connection through the environment's driver context on each
 * createConnection call. The configuration's cit chooses between two URL templates: one filled
 * from host, port and SID values, and one filled from a net service definition in the tnsnames
 * file configured for NetServiceListModel. Configuration problems throw
 * InvalidConnectorConfigurationException or IllegalStateException before the driver class is
 * checked.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.util.Strings;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class OracleConnector extends AbstractConnector {

    private final String driverClassName;
    private final String url;

    public OracleConnector(Environment environment, OracleConnectorConfiguration connectorConfiguration, String driverClassName, String urlTemplate, String netServiceUrlTemplate) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {

        super(environment, connectorConfiguration);

        this.driverClassName = driverClassName;

        String url;
        // In host/port/SID mode, each placeholder in urlTemplate is handed to Strings.replace with
        // the matching configuration value. getPort must be non-null here, or the toString call
        // fails.
        if (connectorConfiguration.getCit() == OracleConnectorConfiguration.HOST_PORT_SID_CIT) {

            url = urlTemplate;
            url = Strings.replace(url, "<driverType>", connectorConfiguration.getDriverType());
            url = Strings.replace(url, "<host>", connectorConfiguration.getHost());
            url = Strings.replace(url, "<port>", connectorConfiguration.getPort().toString());
            url = Strings.replace(url, "<sid>", connectorConfiguration.getSid());

        } else if (connectorConfiguration.getCit() == OracleConnectorConfiguration.NET_SERVICE_CIT) {

            // A fresh model rereads the configured file on every construction. Its format and I/O
            // errors are rethrown as configuration errors.
            NetServiceListModel netServiceListModel = new NetServiceListModel(getEnvironment());
            try {
                netServiceListModel.reloadServices();
            } catch (TnsNamesReader.TNSNamesFormatException ex) {
                throw new InvalidConnectorConfigurationException(ex);
            } catch (IOException ex) {
                throw new InvalidConnectorConfigurationException(ex);
            }

            String netService = null;
            String netServiceName = connectorConfiguration.getNetServiceName();
            if (netServiceName != null) {
                NetServiceDefinition netServiceDefinition = netServiceListModel.findService(netServiceName);
                if (netServiceDefinition != null) {
                    netService = netServiceDefinition.getDefinition();
                }
            }

            // Reached both when no name is configured and when the name is absent from the file;
            // the message then shows the name, or null.
            if (netService == null) {
                throw new InvalidConnectorConfigurationException("net service definition '" + netServiceName + "' not found");
            }

            url = netServiceUrlTemplate;
            url = Strings.replace(url, "<driverType>", connectorConfiguration.getDriverType());
            url = Strings.replace(url, "<netService>", netService);

        } else {

            // Can be reached when cit came from read, which, unlike the full constructor, does not
            // check the value.
            throw new IllegalStateException("unknown cit " + connectorConfiguration.getCit() + " in configuration");

        }

        this.url = url;

        // dump to console
        System.out.println(this.getClass().getName());
        System.out.println("  driver=" + this.driverClassName);
        System.out.println("  url=" + this.url);

        // check whether driver class is available
        if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName)) {
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", driverClassName);
        }
    }

    // 
    // implementation of Connector
    //
    public Connection createConnection() throws SQLException {
        OracleConnectorConfiguration connectorConfiguration = (OracleConnectorConfiguration) getConnectorConfiguration();
        try {
            // Passes the configuration's info Properties, which hold keys such as user and
            // password. Only the message of a ClassNotFoundException is carried into the
            // SQLException.
            return getEnvironment().getDriverContext().getConnection(driverClassName, url, connectorConfiguration.getInfo());
        } catch (ClassNotFoundException ex) {
            throw new SQLException(ex.getMessage());
        }
    }

}
