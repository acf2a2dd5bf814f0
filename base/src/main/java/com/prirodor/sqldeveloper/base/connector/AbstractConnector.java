package com.prirodor.sqldeveloper.base.connector;

import com.prirodor.sql.DelegateConnection;
import com.prirodor.sql.DelegateConnectionAdapter;
import com.prirodor.sql.DelegateConnectionEvent;
import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Provides connections and support for connection based operations.
 *
 * @see #createConnection()
 * @see #getConnection()
 * @see #getSharedConnection()
 */
public abstract class AbstractConnector implements Connector {

    private final Environment _environment;
    private final ConnectorConfiguration _configuration;

    private boolean _closed;
    private boolean _supportsAutoCommit;

    private boolean _innerAccess;
    private SharedConnection _sharedConnection;
    private final Set /*<DelegateConnection>*/ _pendingConnections;
    private DelegateConnectionHandler _delegateConnectionListener;


    /**
     * Initialize connector.
     *
     * @param environment The environment that uses the connector.
     * @param configuration The configuration of the connector.
     */
    public AbstractConnector(Environment environment, ConnectorConfiguration configuration) {
        _environment = environment;
        _configuration = configuration;

        _closed = false;
        _supportsAutoCommit = true;

        _innerAccess = false;
        _sharedConnection = null;
        _pendingConnections = new HashSet /*<DelegateConnection>*/();
        _delegateConnectionListener = new DelegateConnectionHandler();
    }

    /**
     * Gets the environment.
     *
     * @return The environment.
     */
    protected final Environment getEnvironment() {
        return _environment;
    }

    /**
     * Gets the configuration of the connector.
     *
     * @return The configuration of the connector.
     */
    public final ConnectorConfiguration getConnectorConfiguration() {
        return _configuration;
    }


    /**
     * Creates a new connection. The returned connection is not a delegate connection.
     *
     * @return A connection.
     * @throws SQLException Something went wrong.
     */
    protected abstract Connection createConnection() throws SQLException;


    /**
     * Creates a delegate connection. This connection should be used during connection based operations like
     * lookups.
     *
     * @return The new delegate connection.
     * @throws SQLException Something went wrong.
     * @see com.prirodor.sql.DelegateConnection
     */
    public final Connection getConnection() throws SQLException {
        checkClosed();

        Connection connection = createConnection();
        if (connection == null) {
            // Fails before any wrapping or tracking, so nothing is added to the pending set.
            throw new SQLException("Connection could not be established.");
        }

        // always use a delegate connection
        DelegateConnection delegateConnection = new DelegateConnection(connection);
        // initialize connection with autocommit turned off
        setAutoCommit(delegateConnection, false);
        // The listener keeps _pendingConnections in step when a caller closes this connection
        // itself.
        delegateConnection.addDelegateConnectionListener(_delegateConnectionListener);

        // Tracked so that close() can roll back and close connections that callers never closed.
        _pendingConnections.add(delegateConnection);
        _environment.getBaseContext().getLogger().info("delegate connection for '" +
                _configuration.getConnectorConfigurationName() + "' opened [count=" + _pendingConnections.size() + "]");
        return delegateConnection;
    }


    /**
     * Gets a shared connection. This connection should be used during model or database dependent operations
     * like synchronization etc. It is created on the first call and reused until it is closed.
     * Autocommit is turned off for the shared connection, if the driver supports it.
     * After operations that modify data you may want to call commit or rollback.
     *
     * @return The shared connection.
     * @throws SQLException Something went wrong.
     */
    public final Connection getSharedConnection() throws SQLException {
        checkClosed();

        if (_sharedConnection == null) {
            // createConnection() is not null-checked here, unlike getConnection(), so a null
            // result would be wrapped as is and the failure would surface later.
            _sharedConnection = new SharedConnection(createConnection());
            // initialize connection with autocommit turned off
            setAutoCommit(_sharedConnection, false);
            _environment.getBaseContext().getLogger().info("shared connection for " +
                    _configuration.getConnectorConfigurationName() + " opened");

            try {
                // getCatalog may be unsupported by some drivers; any Throwable is swallowed so
                // that logging cannot break connection setup.
                _environment.getBaseContext().getLogger().info("shared connection catalog is " + _sharedConnection.getCatalog());
            } catch (Throwable t) {
                // the catalog is only logged; failures are ignored
            }
        }
        return _sharedConnection;
    }


    /**
     * Closes the shared connection if it exists.
     *
     * @throws SQLException Something went wrong. The shared connection is always closed and set to
     * <code>null</code>, regardless of the SQLExceptions caught here.
     */
    public final void closeSharedConnection() throws SQLException {
        if (_sharedConnection != null) {
            // Opens the gate that SharedConnection.close() checks. Without it, the close below
            // would throw UnsupportedOperationException instead of closing.
            _innerAccess = true;
            try {
                try {
                    // Rolling back first discards uncommitted work. The nested finally still
                    // closes the connection when the rollback throws.
                    _sharedConnection.rollback();
                } finally {
                    _sharedConnection.close();
                    _environment.getBaseContext().getLogger().info("shared connection for '" +
                            _configuration.getConnectorConfigurationName() + "' closed");
                }
            } finally {
                // Runs even when rollback or close fails, so a later getSharedConnection() always
                // builds a fresh connection and the gate is reset.
                _sharedConnection = null;
                _innerAccess = false;
            }
        }
    }


    /**
     * Closes the connector and all dependent connections. All connections are tried to be closed; the first
     * SQLException is rethrown afterwards, in which case the connector is not marked as closed.
     *
     * @throws SQLException Something went wrong (e.g. closing connections, closing the shared connection, etc.).
     */
    public final void close() throws SQLException {
        SQLException exception = null;

        // close shared connection
        try {
            closeSharedConnection();
        } catch (SQLException e) {
            if (exception == null) {
                exception = e;
            }
        }

        // close all pending connections
        for (Iterator it = new HashSet /*<DelegateConnection>*/(_pendingConnections).iterator(); it.hasNext();) {
            DelegateConnection connection = (DelegateConnection)it.next();
            try {
                try {
                    connection.rollback();
                } finally {
                    connection.close();
                }
            } catch (SQLException e) {
                // Only the first failure is kept; later ones are dropped so that every connection
                // still gets its close attempt.
                if (exception == null) {
                    exception = e;
                }
            }
        }

        _environment.getBaseContext().getLogger().info("pending connections for '" +
                _configuration.getConnectorConfigurationName() + "' closed");

        // On failure _closed stays false, so close() may be called again. Connections that did
        // close are already gone from the pending set by then.
        if (exception != null) {
            throw exception;
        } else {
            _closed = true;
        }
    }


    /**
     * Determines if this connector has been closed.
     *
     * @return <code>true</code> if this connector has been closed; <code>false</code>  otherwise.
     */
    public final boolean isClosed() {
        return _closed;
    }


    /**
     * Checks if the connector has been closed.
     *
     * @throws SQLException The connector has been closed.
     */
    private void checkClosed() throws SQLException {
        // Guards both getConnection() and getSharedConnection(); closeSharedConnection() and
        // close() itself do not check it.
        if (_closed) {
            // a closed connector cannot be used anymore
            throw new SQLException(this + " has been closed.");
        }
    }


    /**
     * Sets autocommit state of a connection. If setting the state fails once, the user is warned and
     * every following call is ignored.
     *
     * @param connection The connection that needs the attribute to be set.
     * @param autoCommit The autocommit state.
     */
    private void setAutoCommit(Connection connection, boolean autoCommit) {
        // Once a driver has rejected setAutoCommit, the flag stays false for the life of this
        // connector. Every later connection then keeps the driver's default autocommit state and
        // the warning dialog appears only once.
        if (_supportsAutoCommit) {
            try {
                connection.setAutoCommit(autoCommit);
            } catch (SQLException exception) {
                _supportsAutoCommit = false;
                // Shows a modal dialog, so this call blocks until the user dismisses it and
                // expects a frame from the IDE context.
                JOptionPane.showMessageDialog(
                        _environment.getIDEContext().getFrame(),
                        BaseResources.getInstance().getText("AbstractConnector.msg.undefinedAutoCommitState"),
                        _configuration.getConnectorConfigurationName(),
                        JOptionPane.WARNING_MESSAGE
                    );
            }
        }
    }


    // object methods

    public String toString() {
        return getClass().getName() +
                "[configurationName=" + _configuration.getConnectorConfigurationName() + "]";
    }


    // classes

    /**
     * Shared connection.
     */
    protected class SharedConnection extends DelegateConnection {

        /**
         * Initialize shared connection.
         *
         * @param connection The connection to delegate.
         */
        public SharedConnection(Connection connection) {
            super(connection);
        }

        /**
         * Only allow to close this connection, when it is assured that this is done with the enclosing
         * connector.
         *
         * @throws java.sql.SQLException The connection could not be closed.
         * @throws UnsupportedOperationException This method was called from the outside.
         */
        public final void close() throws SQLException {
            // Only closeSharedConnection() sets _innerAccess, so callers can use but never close
            // the shared instance.
            if (_innerAccess) {
                super.close();
            } else {
                throw new UnsupportedOperationException("operation not available from outside");
            }
        }

        /**
         * Allow everybody to commit changes.
         *
         * @throws java.sql.SQLException See super methods.
         */
        public final void commit() throws SQLException {
            super.commit();
        }

        /**
         * Allow everybody to rollback changes.
         *
         * @throws java.sql.SQLException See super methods.
         */
        public final void rollback() throws SQLException {
            super.rollback();
        }
    }


    /**
     * Handles delegate connection events.
     */
    protected class DelegateConnectionHandler extends DelegateConnectionAdapter {

        // DelegateConnectionListener methods

        public void delegateConnectionClosed(DelegateConnectionEvent event) {
            DelegateConnection connection = event.getDelegateConnection();

            // remove closed connections from pending connections
            _pendingConnections.remove(connection);
            _environment.getBaseContext().getLogger().info("delegate connection for '" +
                    _configuration.getConnectorConfigurationName() + "' closed [new count=" + _pendingConnections.size() + "]");
        }
    }
}
