/*
 * Opens JDBC connections to a Mckoi server through the environment's driver context. It uses a
 * driver class name fixed at construction, plus host, port, schema and properties taken from a
 * MckoiConnectorConfiguration. The constructor fails early when the driver is not available, so an
 * unusable connector is never returned to the factory's caller.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.AbstractConnector;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A connection with a Mckoi database.
 */
public class MckoiConnector extends AbstractConnector
{
    private final String driverClassName;
    
    public MckoiConnector(Environment environment, MckoiConnectorConfiguration connectorConfiguration, String driverClassName)
        throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
    {
        super(environment, connectorConfiguration);
        
        this.driverClassName = driverClassName;
        
        // Checking here means a missing driver shows up when the connector is created, not at the
        // first connection attempt.
        if (!getEnvironment().getDriverContext().isDriverAvailable(this.driverClassName))
        {
            throw new DriverClassNotFoundException("Class '" + this.driverClassName + "' not found.", this.driverClassName);
        }
    }
    
    public Connection createConnection()
        throws SQLException
    {
        MckoiConnectorConfiguration connectorConfiguration = (MckoiConnectorConfiguration) getConnectorConfiguration();
        
        try
        {
            StringBuffer urlBuffer = new StringBuffer();
            
            urlBuffer
                .append("jdbc:mckoi://");
            if (connectorConfiguration.getHost() != null && connectorConfiguration.getHost().length() > 0)
            {
                urlBuffer.append(connectorConfiguration.getHost());
            }
            else
            {
                urlBuffer.append("localhost");
            }
            if (connectorConfiguration.getPort() != null)
            {
                urlBuffer.append(":").append(connectorConfiguration.getPort());
            }
            if (connectorConfiguration.getSchema() != null)
            {
                urlBuffer.append("/").append(connectorConfiguration.getSchema());
            }
            
            return getEnvironment().getDriverContext().getConnection(driverClassName, urlBuffer.toString(), connectorConfiguration.getInfo());
        }
        catch (ClassNotFoundException e)
        {
            // The method declares only SQLException, so a ClassNotFoundException from the driver
            // context is rethrown as an SQLException carrying just its message.
            throw new SQLException(e.getMessage());
        }
    }
}
