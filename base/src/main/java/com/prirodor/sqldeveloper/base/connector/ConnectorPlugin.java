package com.prirodor.sqldeveloper.base.connector;

import java.awt.Component;

/**
 * A component that allows external configuration of a connector.
 */
public interface ConnectorPlugin {

    /**
     * Gets the factory of the connector plugin.
     *
     * @return The factory.
     */
    public ConnectorFactory getConnectorFactory();


    /**
     * Gets the GUI component for configuration.
     *
     * @return The component.
     */
    public Component getComponent();


    /**
     * Resets the connector configuration to default properties.
     */
    public void reset();


    /**
     * Gets the current connector configuration according to the content of this
     * plugin.
     *
     * @return The current configuration.
     * @throws InvalidConnectorConfigurationException The content is not valid.
     */
    public ConnectorConfiguration getConnectorConfiguration()
        throws InvalidConnectorConfigurationException;


    /**
     * Sets the content of the plugin according to the given connector configuration.
     *
     * @param connectorConfiguration The connector configuration.
     * @throws InvalidConnectorConfigurationException The configuration is not valid.
     */
    public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration)
        throws InvalidConnectorConfigurationException;

}
