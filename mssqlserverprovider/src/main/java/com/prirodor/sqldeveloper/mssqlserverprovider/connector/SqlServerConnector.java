package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A connector to a SqlServer database.
 */
public class SqlServerConnector extends AbstractConnector {

    /** The driver class name */
    private final String driverClassName;

    /** The URL prefix */
    private final String urlPrefix;
    
    /**
     * Constructor.
     * @param environment The environment
     * @param connectorConfiguration The connector configuration
     * @param driverClassName The driver class name
     * @param urlPrefix The URL prefix
     * @throws DriverClassNotFoundException if the driver class can't be found
     * @throws ClassNotFoundException if any class used by Driver cannot be found
     * @throws InvalidConnectorConfigurationException if the connector configuration is invalid
     */
    public SqlServerConnector(Environment environment, SqlServerConnectorConfiguration connectorConfiguration, String driverClassName, String urlPrefix) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
        super(environment, connectorConfiguration);
        this.driverClassName = driverClassName;
        this.urlPrefix = urlPrefix;
    	// Fails fast at construction when the driver is unavailable, so createConnection can
    	// assume the class exists.
    	if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName)) {
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
    	}
    }

    /**
     * Creates a connection.
     * @return The connection
     * @throws SQLException if the connection fails
     */
    public Connection createConnection() throws SQLException {
        SqlServerConnectorConfiguration connectorConfiguration = (SqlServerConnectorConfiguration)getConnectorConfiguration();
        try {
            // Optional parts are appended to the prefix as ";Key=value" pairs. For example, server
            // "db1" and port 1433 give prefix + ";Server=db1;Port=1433".
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(this.urlPrefix);
            if (connectorConfiguration.getServer() != null) {
            	urlBuffer.append(";Server=").append(connectorConfiguration.getServer());
            }
            if (connectorConfiguration.getPort() != null) {
            	urlBuffer.append(";Port=").append(connectorConfiguration.getPort().toString());
            }
            if (connectorConfiguration.getDatabase() != null) {
            	urlBuffer.append(";Database=").append(connectorConfiguration.getDatabase());
            }
            // User and password reach the driver through the info properties, not the URL.
            return getEnvironment().getDriverContext().getConnection(this.driverClassName, urlBuffer.toString(), connectorConfiguration.getInfo());
        }        
    	catch (ClassNotFoundException e) {
            // Turns the class-loading failure into the SQLException this method declares; only the
            // message is kept, not the cause.
            throw new SQLException(e.getMessage());
    	}
    }
 
}
