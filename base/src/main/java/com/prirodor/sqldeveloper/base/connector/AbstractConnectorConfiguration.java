/*
 * Subclasses supply the name and read and write, and use these helpers so that a null value
 * survives a write followed by a read. The stream carries no field names, so read must visit the
 * same fields in the same order that write did.
 */
package com.prirodor.sqldeveloper.base.connector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base class of a connector configuration: it keeps its factory and helps to store values that
 * may be null, each written as a presence flag followed by the value.
 */
public abstract class AbstractConnectorConfiguration implements ConnectorConfiguration {

    private final ConnectorFactory _connectorFactory;

    public AbstractConnectorConfiguration(ConnectorFactory connectorFactory) {
        _connectorFactory = connectorFactory;
    }

    public ConnectorFactory getConnectorFactory() {
        return _connectorFactory;
    }

    protected String readUTFNull(DataInputStream dataInputStream) throws IOException {
        // Reads the flag first. False means null and nothing else was written for this value. True
        // means a modified UTF-8 string follows.
        return dataInputStream.readBoolean() ? dataInputStream.readUTF() : null;
    }

    protected void writeUTFNull(DataOutputStream dataOutputStream, String value) throws IOException {
        // A null value costs one false byte. The value abc costs a true byte, two length bytes and
        // three bytes of text.
        dataOutputStream.writeBoolean(value != null);
        if (value != null) {
            dataOutputStream.writeUTF(value);
        }
    }

    protected Integer readIntNull(DataInputStream dataInputStream) throws IOException {
        return dataInputStream.readBoolean() ? Integer.valueOf(dataInputStream.readInt()) : null;
    }

    protected void writeIntNull(DataOutputStream dataOutputStream, Integer value) throws IOException {
        // An Integer costs one flag byte plus four bytes of value, or only the flag byte when it
        // is null.
        dataOutputStream.writeBoolean(value != null);
        if (value != null) {
            dataOutputStream.writeInt(value.intValue());
        }
    }

    public String toString() {
        // Shows the configuration by its name, which each subclass supplies.
        return getConnectorConfigurationName();
    }

}
