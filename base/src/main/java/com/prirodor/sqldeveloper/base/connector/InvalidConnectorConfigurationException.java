package com.prirodor.sqldeveloper.base.connector;

/**
 * Thrown where a connector configuration cannot be used or read.
 */
public class InvalidConnectorConfigurationException extends Exception {

    public InvalidConnectorConfigurationException(String message) {
        super(message);
    }

    /**
     * The message is taken from the cause; a null cause gives a null message.
     */
    public InvalidConnectorConfigurationException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

}
