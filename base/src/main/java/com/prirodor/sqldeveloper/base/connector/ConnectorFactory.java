/*
 * Each implementation serves one kind of connection. It describes itself, makes an empty
 * configuration to be filled in, and turns a configuration into a connector, or an environment
 * into a plugin.
 */
package com.prirodor.sqldeveloper.base.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

/**
 * Makes the connectors, configurations and configuration panels of one kind of connection.
 */
public interface ConnectorFactory {

    public ConnectorInfo getConnectorInfo();

    /**
     * Can fail when the driver class or another class cannot be found, or when the configuration
     * is not valid.
     */
    public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration)
        throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException;

    public ConnectorConfiguration createConnectorConfiguration();

    public ConnectorPlugin createConnectorPlugin(Environment environment);

}
