/*
 * Creates the connector, its configurations and its plugin for generic JDBC access, from driver
 * and URL lists taken from a definitions map. The no-argument constructor uses this provider's own
 * map and localized texts; the other takes any map, name and description. Configurations made here
 * carry this factory, and createConnector accepts only that configuration type.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorDriverInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.DefaultConnectorInfo;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.DefinitionsMap;
import com.prirodor.sqldeveloper.basicprovider.BasicDefinitionsMap;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.util.List;

/**
 * The generic JDBC connector: any driver class and URL, chosen from the "Driver" and "Url"
 * lists of a definitions map or typed. The MySQL, PostgreSQL, DB2 and PointBase connectors are
 * the same with their own lists and names.
 */
public class BasicConnectorFactory implements ConnectorFactory
{
	private final ConnectorInfo _connectorInfo;
	private final List _driverList;
	private final List _urlList;

	public BasicConnectorFactory()
	{
		this(BasicDefinitionsMap.getInstance(), BasicResources.getInstance().getText("BasicConnector.connectorName"),
			BasicResources.getInstance().getText("BasicConnector.connectorDescription"));
	}

	public BasicConnectorFactory(DefinitionsMap definitionsMap, String name, String description)
	{
		// The lists are read once, and every plugin this factory creates gets the same lists.
		_driverList = definitionsMap.getList("Driver");
		_urlList = definitionsMap.getList("Url");
		// The empty driver info array declares no fixed drivers, so the driver class comes only
		// from the configuration.
		_connectorInfo = new DefaultConnectorInfo(name, description, new ConnectorDriverInfo[0], null);
	}

	public ConnectorInfo getConnectorInfo()
	{
		return _connectorInfo;
	}

	public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration)
		throws InvalidConnectorConfigurationException
	{
		// A configuration of another type, null included, fails with
		// InvalidConnectorConfigurationException instead of a ClassCastException.
		if (!(connectorConfiguration instanceof BasicConnectorConfiguration))
		{
			throw new InvalidConnectorConfigurationException("not a generic JDBC configuration: " + connectorConfiguration);
		}
		return new BasicConnector(environment, (BasicConnectorConfiguration) connectorConfiguration);
	}

	public ConnectorConfiguration createConnectorConfiguration()
	{
		// The new configuration has no name, driver, URL or properties until read fills it.
		return new BasicConnectorConfiguration(this);
	}

	public ConnectorPlugin createConnectorPlugin(Environment environment)
	{
		return new BasicConnectorPlugin(environment, this, _driverList, _urlList);
	}
}
