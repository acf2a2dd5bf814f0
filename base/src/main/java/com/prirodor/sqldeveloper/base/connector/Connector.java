package com.prirodor.sqldeveloper.base.connector;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Connector interface. It allows adapting SQL connections to the underlying environment, e.g. a different
 * IDE or a connection technology.
 *
 * @see ConnectorFactory
 */
public interface Connector {

    /**
     * Gets the configuration of the connector.
     *
     * @return The configuration of the connector.
     */
    public ConnectorConfiguration getConnectorConfiguration();


    /**
     * Gets a delegate connection.
     *
     * @return The new delegate connection.
     * @throws java.sql.SQLException Something went wrong.
     * @see com.prirodor.sql.DelegateConnection
     */
    public Connection getConnection() throws SQLException;


    /**
     * Gets a shared connection. This connection should be used during model or database dependent operations
     * like synchronization etc.
     *
     * @return The shared connection.
     * @throws java.sql.SQLException Something went wrong.
     */
    public Connection getSharedConnection() throws SQLException;


    /**
     * Closes the shared connection if it exists.
     *
     * @throws java.sql.SQLException Something went wrong.
     */
    public void closeSharedConnection() throws SQLException;


    /**
     * Closes the connector and all dependent connections.
     *
     * @throws java.sql.SQLException Something went wrong (e.g. closing connections, closing the shared connection, etc.).
     */
    public void close() throws SQLException;


    /**
     * Determines if this connector has been closed.
     *
     * @return <code>true</code> if this connector has been closed; <code>false</code>  otherwise.
     */
    public boolean isClosed();
}
