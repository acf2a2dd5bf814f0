/*
 * Receives one callback for each configuration added, changed or removed. The event names the
 * configuration and its model.
 */
package com.prirodor.sqldeveloper.base.connector;

import java.util.EventListener;

/**
 * Listens to the changes of a ConnectorConfigurationModel.
 */
public interface ConnectorConfigurationModelListener extends EventListener {

    public void connectorConfigurationAdded(ConnectorConfigurationModelEvent event);

    public void connectorConfigurationChanged(ConnectorConfigurationModelEvent event);

    public void connectorConfigurationRemoved(ConnectorConfigurationModelEvent event);

}
