package com.prirodor.sqldeveloper.base.connector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The settings a connector connects with, made by a ConnectorFactory and stored in a stream.
 */
public interface ConnectorConfiguration {

    /**
     * Returns the name under which the configuration is shown.
     */
    public String getConnectorConfigurationName();

    public ConnectorFactory getConnectorFactory();

    /**
     * Must read exactly the fields that write emits, in the same order, because they share one
     * stream.
     */
    public void read(DataInputStream dataInputStream) throws IOException;

    public void write(DataOutputStream dataOutputStream) throws IOException;

}
