/*
 * A Swing form for editing a SQL Server connector configuration; the panel is also the plugin
 * object the factory hands out. The constructor lays out labelled fields, reset() fills in
 * defaults, and getConnectorConfiguration() checks the field text and builds a new immutable
 * SqlServerConnectorConfiguration tied to the factory. setConnectorConfiguration() does the
 * reverse, turning null values into empty text. The two methods round-trip: empty text and null
 * map to each other for the database, user and password.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A plugin for SqlServer connectors.
 */
public class SqlServerConnectorPlugin extends JPanel implements ConnectorPlugin {
    
    /** The connector factory */
    private final ConnectorFactory connectorFactory;
    
    /** The resource text accessor */
    private final Resources resources;
    
    /** The server text field */
    private final JTextField serverField;

    /** The port text field */
    private final JTextField portField;

    /** The database text field */
    private final JTextField databaseField;

    /** The user text field */
    private final JTextField userField;
    
    /** The password text field */
    private final JPasswordField passwordField;
    
    /** The name text field */
    private final JTextField nameField;
    
    /**
     * Constructor.
     * @param environment The environment
     * @param connectorFactory The connector factory of this connector plugin
     */
    public SqlServerConnectorPlugin(Environment environment, ConnectorFactory connectorFactory) {
        // Children are added below as label-then-field pairs in form order, so a new field should
        // be added right after its own label.
        super(new TableLayout());
        this.connectorFactory = connectorFactory;
        this.resources = SqlServerResources.getInstance();
    	// Only server, port and user get a column count as a preferred width; the other fields
    	// take their width from the layout.
    	this.serverField = new JTextField(20);
    	this.portField = new JTextField(6);
    	this.databaseField = new JTextField();
    	this.userField = new JTextField(20);
    	this.passwordField = new JPasswordField();
    	this.nameField = new JTextField();
    	add(new JLabel(this.resources.getText("SqlServerConnector.server") + ":"));
    	// Server and port share one row: the server field fills the centre and the port label and
    	// field sit at its east edge.
    	JPanel serverPanel = new JPanel(new BorderLayout(8, 0));
    	serverPanel.add(this.serverField, BorderLayout.CENTER);
    	JPanel portPanel = new JPanel(new BorderLayout(4, 0));
    	portPanel.add(new JLabel(this.resources.getText("SqlServerConnector.port") + ":"), BorderLayout.WEST);
    	portPanel.add(this.portField, BorderLayout.CENTER);
    	serverPanel.add(portPanel, BorderLayout.EAST);
    	add(serverPanel);
    	add(new JLabel(this.resources.getText("SqlServerConnector.database") + ":"));
    	add(this.databaseField);
    	add(new JLabel(this.resources.getText("SqlServerConnector.user") + ":"));
    	add(this.userField);
    	add(new JLabel(this.resources.getText("SqlServerConnector.password") + ":"));
    	add(this.passwordField);
    	add(new JLabel(this.resources.getText("SqlServerConnector.name") + ":"));
    	add(this.nameField);
    }
    
    /**
     * Gets the connector factory of this connector plugin.
     * @return The connector factory of this connector plugin
     */
    public ConnectorFactory getConnectorFactory() {
        return this.connectorFactory;
    }
    
    /**
     * Gets the component of this connector plugin.
     * @return The component of this connector plugin
     */
    public Component getComponent() {
    	// The panel itself is the component, so the host embeds this object directly.
    	return this;
    }
    
    /**
     * Resets the component of this connector plugin.
     */
    public void reset() {
        this.nameField.setText("");
        this.serverField.setText("");
        // Resetting puts 1433 in the port field so that a new entry passes the port check without
        // typing.
        this.portField.setText("1433");
        this.databaseField.setText("");
        this.userField.setText("");
        this.passwordField.setText("");
    }
    
    /**
     * Gets the connector configuration of this connector plugin.
     * @return The connector configuration (must not be <code>null</code>)
     */
    public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException {
        // The name is passed on as typed; an empty name is accepted, and the configuration then
        // builds its label from server, database and user.
        String name = this.nameField.getText();
    	String server = this.serverField.getText();
    	// An empty server is rejected before the port is looked at, so only the first problem is
    	// reported.
    	if (server == null || server.length() == 0) {
            throw new InvalidConnectorConfigurationException(SqlServerResources.getInstance().getText("SqlServerConnector.msg.missingServer"));
    	}
        String tmpPort = this.portField.getText();
    	Integer port = null;
    	if (tmpPort == null || tmpPort.length() == 0) {
            throw new InvalidConnectorConfigurationException(SqlServerResources.getInstance().getText("SqlServerConnector.msg.missingPort"));
    	}
    	try {
    		// Only the number format is checked, e.g. "1433" gives 1433 while "14a" fails and
    		// becomes the format message.
    		port = new Integer(tmpPort);
        }
        catch (NumberFormatException e) {
            throw new InvalidConnectorConfigurationException(SqlServerResources.getInstance().getText("SqlServerConnector.msg.formatPort"));
        }
    	String database = this.databaseField.getText();
    	// An empty database becomes null, so the connector adds no Database part to the URL and
    	// write() stores an empty string.
    	if (database.length() == 0) {
    		database = null;
    	}
    	Properties info = new Properties();
    	String user = this.userField.getText();
        // User and password keys are stored only when not empty, so an absent key means "not set"
        // for both the display name and the connection info.
        if (user.length() > 0) {
            info.put(SqlServerConnectorConfiguration.USER_KEY, user);
        }
    	// The password comes back as a char array and is turned into a String here; it is encoded
    	// only later, when the configuration is written.
    	String password = new String(this.passwordField.getPassword());
        if (password.length() > 0) {
            info.put(SqlServerConnectorConfiguration.PASSWORD_KEY, password);
        }
    	return new SqlServerConnectorConfiguration(getConnectorFactory(), name, server, port, database, info);
    }
    
    /** 
     * Sets the connector configuration of this connector plugin.
     * @param connectorConfiguration The connector configuration (must not be <code>null</code>)
     */
    public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration) {
    	// The cast expects a SqlServerConnectorConfiguration; any other configuration type throws
    	// ClassCastException here.
    	SqlServerConnectorConfiguration sqlConnectorConfiguration = (SqlServerConnectorConfiguration)connectorConfiguration;
    	String name = sqlConnectorConfiguration.getName();
    	String server = sqlConnectorConfiguration.getServer() != null ? sqlConnectorConfiguration.getServer() : "";
    	// The port is shown as decimal text, so getConnectorConfiguration() parses it back to the
    	// same value; a null port gives empty text, which then fails the port check.
    	String port = sqlConnectorConfiguration.getPort() != null ? sqlConnectorConfiguration.getPort().toString() : "";
    	String database = sqlConnectorConfiguration.getDatabase() != null ? sqlConnectorConfiguration.getDatabase() : "";
    	String user = sqlConnectorConfiguration.getInfoProperty(SqlServerConnectorConfiguration.USER_KEY);
        if (user == null) {
            user = "";
        }
    	String password = sqlConnectorConfiguration.getInfoProperty(SqlServerConnectorConfiguration.PASSWORD_KEY);
        if (password == null) {
            password = "";
        }
    	this.nameField.setText(name);
        this.serverField.setText(server);
        this.portField.setText(port);
        this.databaseField.setText(database);
        this.userField.setText(user);
        this.passwordField.setText(password);
    }

}
