/*
 * Carries the model that changed as the event source and the one configuration the change
 * concerns.
 */
package com.prirodor.sqldeveloper.base.connector;

import java.util.EventObject;

/**
 * A change of one configuration of a ConnectorConfigurationModel.
 */
public class ConnectorConfigurationModelEvent extends EventObject {

    private final ConnectorConfiguration _connectorConfiguration;

    /**
     * The source parameter's type ensures getSource returns a ConnectorConfigurationModel.
     * EventObject rejects a null source by throwing.
     */
    public ConnectorConfigurationModelEvent(ConnectorConfigurationModel source, ConnectorConfiguration connectorConfiguration) {
        super(source);
        _connectorConfiguration = connectorConfiguration;
    }

    public ConnectorConfiguration getConnectorConfiguration() {
        return _connectorConfiguration;
    }

}
