package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

import com.prirodor.sqldeveloper.base.ClassLoaderFactoryException;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.driver.DriverClassNotFoundException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerDefinitionsMap;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerIconFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

import javax.swing.Icon;

/**
 * Factory for SqlServer connectors.
 */
public class SqlServerConnectorFactory implements ConnectorFactory {

    /** The connector driver info */
    private final ConnectorDriverInfo connectorDriverInfo;
    
    /** The URL prefix */
    private final String urlPrefix;
    
    /** The connector info */
    private final ConnectorInfo connectorInfo;
    
    /**
     * Constructor.
     * @throws ClassLoaderFactoryException if the driver or URL definition is missing or malformed
     */
    public SqlServerConnectorFactory() throws ClassLoaderFactoryException {
    	// The "Driver" entry must be a CSV line with exactly four fields, using comma as separator
    	// and double quote as quote character; otherwise construction fails.
    	String s = (String)SqlServerDefinitionsMap.getInstance().get("Driver");
   		String[] driverTokens = new CSVTokenizer(',', '"').tokenize(s);
    	if (driverTokens.length != 4) {
            throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
    	}
    	// The four tokens are passed in order to DefaultConnectorDriverInfo, so the field order in
    	// the definition matters.
    	this.connectorDriverInfo = new DefaultConnectorDriverInfo(driverTokens[0], driverTokens[1], driverTokens[2], driverTokens[3]);
    	// The URL prefix is required, because SqlServerConnector appends every option to it.
    	this.urlPrefix = (String)SqlServerDefinitionsMap.getInstance().get("Url");
    	if (this.urlPrefix == null) {
            throw new ClassLoaderFactoryException("'Url' must be defined.");
    	}
    	ConnectorDriverInfo[] connectorDriverInfos = {this.connectorDriverInfo};
    	// The icons are ordered small, normal, large, and DefaultConnectorInfo receives them in
    	// that order.
    	Icon[] icons = {SqlServerIconFactory.getInstance().getIcon("sqlServerSmall"), SqlServerIconFactory.getInstance().getIcon("sqlServer"), SqlServerIconFactory.getInstance().getIcon("sqlServerLarge")};
    	this.connectorInfo = new DefaultConnectorInfo(SqlServerResources.getInstance().getText("SqlServerConnector.connectorName"), SqlServerResources.getInstance().getText("SqlServerConnector.connectorDescription"), connectorDriverInfos, icons);
    }

    /**
     * Gets the connector info of the SqlServer connector.
     * @return The connector info of the SqlServer connector
     */
    public ConnectorInfo getConnectorInfo() {
        return this.connectorInfo;
    }

    /**
     * Creates a SqlServer connector.
     * @param environment The environment
     * @param connectorConfiguration The SqlServer connector configuration
     * @return The SqlServer connector
     * @throws DriverClassNotFoundException if the driver class can't be found
     * @throws ClassNotFoundException if any class used by Driver cannot be found
     * @throws InvalidConnectorConfigurationException if the connector configuration is invalid
     */
    public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration) throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException {
    	// The cast assumes the configuration came from this factory; any other type throws
    	// ClassCastException.
    	return new SqlServerConnector(environment, (SqlServerConnectorConfiguration)connectorConfiguration, this.connectorDriverInfo.getDriverClassName(), this.urlPrefix);
    }

    /**
     * Creates a SqlServer connector plugin.
     * @param environment The environment
     * @return The SqlServer connector plugin
     */
    public ConnectorPlugin createConnectorPlugin(Environment environment) {
    	return new SqlServerConnectorPlugin(environment, this);
    }

    /**
     * Creates a SqlServer connector configuration.
     * @return The SqlServer connector configuration
     */
    public ConnectorConfiguration createConnectorConfiguration() {
    	// This returns an empty configuration whose fields are null, meant to be filled by read().
    	return new SqlServerConnectorConfiguration(this);
    }

}
