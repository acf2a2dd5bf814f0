/*
 * Registers the Mckoi connector type. At construction it reads the driver description from the
 * definitions map and the name, description and icons from the provider's resources. It then hands
 * out connectors, editing plugins and empty configurations, all tied to that single driver.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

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
import com.prirodor.sqldeveloper.mckoiprovider.MckoiDefinitionsMap;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiIconFactory;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiResources;

import javax.swing.Icon;

public class MckoiConnectorFactory implements ConnectorFactory
{
    private final ConnectorDriverInfo driverInfo;
    private final ConnectorInfo connectorInfo;
    
    public MckoiConnectorFactory()
        throws ClassLoaderFactoryException
    {
        // The Driver entry is one line, split on commas with double-quote quoting, and it must
        // yield exactly four fields. Any other count stops construction with
        // ClassLoaderFactoryException.
        String driver = (String) MckoiDefinitionsMap.getInstance().get("Driver");
        String[] tmp = new CSVTokenizer(',', '"').tokenize(driver);
        if (tmp.length != 4)
        {
            throw new ClassLoaderFactoryException("'Driver' must be defined correctly.");
        }
        // The four fields are passed in the order written. The driver class name that each
        // connector later receives is taken from this object.
        this.driverInfo = new DefaultConnectorDriverInfo(
            tmp[0],
            tmp[1],
            tmp[2],
            tmp[3]);
        ConnectorDriverInfo[] drivers = new ConnectorDriverInfo[] {
            this.driverInfo
        };
        // Three icon sizes, small to large, resolve to mckoiSmall.png, mckoi.png and
        // mckoiLarge.png through the icon factory.
        Icon[] icons = new Icon[] {
            MckoiIconFactory.getInstance().getIcon("mckoiSmall"),
            MckoiIconFactory.getInstance().getIcon("mckoi"),
            MckoiIconFactory.getInstance().getIcon("mckoiLarge")
        };
        this.connectorInfo = new DefaultConnectorInfo(
            MckoiResources.getInstance().getText("MckoiConnector.connectorName"),
            MckoiResources.getInstance().getText("MckoiConnector.connectorDescription"),
            drivers,
            icons);
    }
    
    public ConnectorInfo getConnectorInfo()
    {
        return this.connectorInfo;
    }
    
    public Connector createConnector(Environment environment, ConnectorConfiguration connectorConfiguration)
        throws DriverClassNotFoundException, ClassNotFoundException, InvalidConnectorConfigurationException
    {
        // The cast requires a configuration made by this provider, either from its plugin or from
        // createConnectorConfiguration; any other type fails with ClassCastException.
        return new MckoiConnector(environment, (MckoiConnectorConfiguration) connectorConfiguration, this.driverInfo.getDriverClassName());
    }
    
    public ConnectorPlugin createConnectorPlugin(Environment environment)
    {
        return new MckoiConnectorPlugin(environment, this);
    }
    
    public ConnectorConfiguration createConnectorConfiguration()
    {
        return new MckoiConnectorConfiguration(this);
    }
}
