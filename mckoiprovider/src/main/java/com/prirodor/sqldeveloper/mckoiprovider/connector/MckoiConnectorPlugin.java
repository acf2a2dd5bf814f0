/*
 * Swing form for editing one Mckoi connection, with fields for host, port, schema, user, password
 * and display name. getConnectorConfiguration reads the form into a new
 * MckoiConnectorConfiguration, setConnectorConfiguration loads one back into the fields, and reset
 * restores the defaults. Empty host, port and schema fields map to null, which matches how the
 * configuration and the connector treat unset values.
 */
package com.prirodor.sqldeveloper.mckoiprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The GUI for a mckoiConnectorFactory.
 */
public class MckoiConnectorPlugin extends JPanel implements ConnectorPlugin
{
    private final ConnectorFactory mckoiConnectorFactory;
    
    private final Resources mckoiResources;
    
    private final JTextField hostField;
    private final JTextField portField;
    private final JTextField schemaField;
    private final JTextField userField;
    private final JPasswordField passwordField;
    private final JTextField nameField;
    
    public MckoiConnectorPlugin(Environment environment, ConnectorFactory mckoiConnectorFactory)
    {
        // Each label below is added immediately before its component, so the label and field pairs
        // follow one another in this layout.
        super(new TableLayout());
        
        this.mckoiConnectorFactory = mckoiConnectorFactory;
        
        this.mckoiResources = MckoiResources.getInstance();
        
        hostField = new JTextField(20);
        portField = new JTextField(6);
        schemaField = new JTextField();
        userField = new JTextField(20);
        passwordField = new JPasswordField();
        nameField = new JTextField();
        
        add(new JLabel(mckoiResources.getText("MckoiConnector.host") + ":"));
        // Host and port share one row: the host field fills the centre, while the port label and
        // the narrow port field sit on the east side.
        JPanel hostPanel = new JPanel(new BorderLayout(8, 0));
        hostPanel.add(hostField, BorderLayout.CENTER);
        {
            JPanel portPanel = new JPanel(new BorderLayout(4, 0));
            portPanel.add(new JLabel(mckoiResources.getText("MckoiConnector.port") + ":"), BorderLayout.WEST);
            portPanel.add(portField, BorderLayout.CENTER);
            hostPanel.add(portPanel, BorderLayout.EAST);
        }
        add(hostPanel);
        add(new JLabel(mckoiResources.getText("MckoiConnector.schema") + ":"));
        add(schemaField);
        add(new JLabel(mckoiResources.getText("MckoiConnector.user") + ":"));
        add(userField);
        add(new JLabel(mckoiResources.getText("MckoiConnector.password") + ":"));
        add(passwordField);
        add(new JLabel(mckoiResources.getText("MckoiConnector.name") + ":"));
        add(nameField);
    }
    
    public ConnectorFactory getConnectorFactory()
    {
        return this.mckoiConnectorFactory;
    }
    
    public Component getComponent()
    {
        return this;
    }
    
    /**
     * Clears every field except port, which is pre-filled with 9157, so a new connection uses that
     * port unless the user changes it.
     */
    public void reset()
    {
        nameField.setText("");
        schemaField.setText("");
        hostField.setText("");
        portField.setText("9157");
        userField.setText("");
        passwordField.setText("");
    }
    
    public ConnectorConfiguration getConnectorConfiguration()
        throws InvalidConnectorConfigurationException
    {
        // The name is kept as typed, even when empty, because the configuration constructor
        // rejects only null and getConnectorConfigurationName then derives a label.
        String name = nameField.getText();
        String host = hostField.getText();
        if (host.length() == 0)
        {
            host = null;
        }
        // Port text that is not an integer, such as "91x7", fails with a localized
        // InvalidConnectorConfigurationException. Blank text means no port, and the connector then
        // leaves it out of the URL.
        String portStr = portField.getText();
        Integer port = null;
        if (portStr.length() == 0)
        {
            port = null;
        }
        else
        {
            try
            {
                port = new Integer(portStr);
            }
            catch (NumberFormatException e)
            {
                throw new InvalidConnectorConfigurationException(MckoiResources.getInstance().getText("MckoiConnector.msg.formatPort"));
            }
        }
        String schema = schemaField.getText();
        if (schema.length() == 0)
        {
            schema = null;
        }
        // User and password are stored even when empty, so info always holds both keys. The
        // password is built from the password field's char array.
        Properties info = new Properties();
        info.put(MckoiConnectorConfiguration.USER_KEY, userField.getText());
        info.put(MckoiConnectorConfiguration.PASSWORD_KEY, new String(passwordField.getPassword()));
        
        return new MckoiConnectorConfiguration(
            getConnectorFactory(),
            name,
            host,
            port,
            schema,
            info);
    }
    
    /**
     * Reverses getConnectorConfiguration by showing a null host, port, schema, user or password as
     * empty text. The cast requires a MckoiConnectorConfiguration.
     */
    public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration)
    {
        MckoiConnectorConfiguration mckoiConnectorConfiguration = (MckoiConnectorConfiguration) connectorConfiguration;
        
        String name = mckoiConnectorConfiguration.getName();
        String host = mckoiConnectorConfiguration.getHost() != null ? mckoiConnectorConfiguration.getHost() : "";
        String port = mckoiConnectorConfiguration.getPort() != null ? mckoiConnectorConfiguration.getPort().toString() : "";
        String schema = mckoiConnectorConfiguration.getSchema() != null ? mckoiConnectorConfiguration.getSchema() : "";
        
        String user = mckoiConnectorConfiguration.getInfoProperty(MckoiConnectorConfiguration.USER_KEY);
        if (user == null)
        {
            user = "";
        }
        String password = mckoiConnectorConfiguration.getInfoProperty(MckoiConnectorConfiguration.PASSWORD_KEY);
        if (password == null)
        {
            password = "";
        }
        
        nameField.setText(name);
        hostField.setText(host);
        portField.setText(port);
        schemaField.setText(schema);
        userField.setText(user);
        passwordField.setText(password);
    }
}
