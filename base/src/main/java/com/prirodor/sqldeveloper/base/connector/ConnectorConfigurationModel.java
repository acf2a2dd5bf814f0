package com.prirodor.sqldeveloper.base.connector;

import java.util.Collection;

/**
 * The saved connector configurations; listeners hear of each added, changed and removed one.
 */
public interface ConnectorConfigurationModel {

    /**
     * Returned as a raw Collection, so callers cast each element themselves.
     */
    public Collection getConnectorConfigurations();

    public void addConnectorConfigurationModelListener(ConnectorConfigurationModelListener listener);

    public void removeConnectorConfigurationModelListener(ConnectorConfigurationModelListener listener);

}
