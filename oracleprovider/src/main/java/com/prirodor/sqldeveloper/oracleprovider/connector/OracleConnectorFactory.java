/*
 * Builds the pieces of the Oracle connector from settings read from OracleDefinitionsMap. The
 * constructor fetches the driver class name and the two JDBC URL templates, failing at once if any
 * is absent, and wraps the driver in a ConnectorInfo for display. createConnector hands those
 * three strings to OracleConnector together with the caller's configuration. The plugin and
 * configuration it creates each receive this factory, so they can refer back to it.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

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
import com.prirodor.sqldeveloper.oracleprovider.OracleDefinitionsMap;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OracleConnectorFactory implements ConnectorFactory
{
	/**
	 * The JDBC driver class name.
	 */
	private final String driverClassName = (String)OracleDefinitionsMap.getInstance().get("Driver");

	/**
	 * The JDBC URL in the host:port:SID format.
	 */
	private final String hostPortSidUrl;

	/**
	 * The JDBC URL in the net service name format.
	 */
	private final String netServiceUrl;

	private final ConnectorInfo connectorInfo;

	public OracleConnectorFactory() throws ClassLoaderFactoryException
	{
		// driverClassName is set by its field initializer before this body runs, so a missing
		// 'Driver' entry is reported first, before either URL is read.
		if (driverClassName == null)
		{
			throw new ClassLoaderFactoryException("'Driver' must be defined.");
		}
		hostPortSidUrl = (String)OracleDefinitionsMap.getInstance().get("Url.hostPortSid");
		if (hostPortSidUrl == null)
		{
			throw new ClassLoaderFactoryException("'Url.hostPortSid' must be defined.");
		}
		netServiceUrl = (String)OracleDefinitionsMap.getInstance().get("Url.netService");
		if (netServiceUrl == null)
		{
			throw new ClassLoaderFactoryException("'Url.netService' must be defined.");
		}
		// Exactly one driver entry is registered, and its display name and vendor strings are
		// fixed here rather than read from the definitions map.
		ConnectorDriverInfo[] driverInfos = new ConnectorDriverInfo[1];
		driverInfos[0] =
			new DefaultConnectorDriverInfo(
				driverClassName,
				"Oracle Thin/OCI JDBC Driver",
				"Oracle Corporation",
				"http://www.oracle.com/");
		// Name and description come from resource text, so they follow the active resource bundle;
		// connectorInfo is built once and getConnectorInfo returns this same object every time.
		connectorInfo =
			new DefaultConnectorInfo(
				OracleResources.getInstance().getText("OracleConnector.connectorName"),
				OracleResources.getInstance().getText("OracleConnector.connectorDescription"),
				driverInfos,
				null);
	}

	public ConnectorInfo getConnectorInfo()
	{
		return connectorInfo;
	}

	public Connector createConnector(
		Environment environment,
		ConnectorConfiguration connectorConfiguration)
		throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
	{
		// The cast means the configuration must be an OracleConnectorConfiguration, as built by
		// createConnectorConfiguration or the plugin; any other type throws ClassCastException
		// here.
		return new OracleConnector(environment,
								   (OracleConnectorConfiguration)connectorConfiguration,
								   driverClassName,
								   hostPortSidUrl,
								   netServiceUrl);
	}

	public ConnectorPlugin createConnectorPlugin(Environment environment)
	{
		return new OracleConnectorPlugin(environment, this);
	}

	public ConnectorConfiguration createConnectorConfiguration()
	{
		return new OracleConnectorConfiguration(this);
	}
}
