/*
 * A Swing form panel for editing one connection's host, port, driver, user, password and name.
 * setConnectorConfiguration copies an existing configuration into the fields, and reset() clears
 * them. getConnectorConfiguration validates the fields and builds a new configuration from them.
 * The driver choices come from the same comma-separated driver list the factory reads: each
 * entry's first value is stored as the driver id and its second value is shown to the user.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaResources;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class AsaConnectorPlugin extends JPanel implements ConnectorPlugin {

   private final ConnectorFactory connectorFactory;

   private final Resources resources;

   private final JTextField hostField;
   private final JTextField portField;
   private final JComboBox driverComboBox;
   private final JTextField userField;
   private final JPasswordField passwordField;
   private final JTextField nameField;

   /**
    * The driver list must yield at least one well-formed entry, because index 0 is selected as
    * soon as the combo box is built.
    */
   public AsaConnectorPlugin(final Environment environment, final ConnectorFactory connectorFactory, final List driverList) {
      super(new TableLayout());

      this.connectorFactory = connectorFactory;

      resources = AsaResources.getInstance();

      hostField = new JTextField(20);
      portField = new JTextField(6);

      List arrayList = new ArrayList();

      CSVTokenizer tokenizer = new CSVTokenizer(',', '"');
      String[] values;
      // Parses with the same separator and quote as the factory, so both sides agree on which
      // entries are valid. Entries that do not split into two values are logged and left out of
      // the choices.
      for (final Iterator iterator = driverList.iterator(); iterator.hasNext();) {
         String string = (String) iterator.next();
         values = tokenizer.tokenize(string);
         if (values.length == 2) {
            arrayList.add(new NamedValue(values[0], values[1]));
         } else {
            System.err.println(new StringBuffer().append(getClass().getName()).append(" warning - illegal init parameter '").append(string).append("'").toString());
         }
      }

      // The combo box holds NamedValue items, so later code can read the id back from the selected
      // item.
      driverComboBox = new JComboBox(arrayList.toArray(new NamedValue[arrayList.size()]));
      driverComboBox.setKeySelectionManager(new IncrementalTypeFinder());
      driverComboBox.setSelectedIndex(0);
      userField = new JTextField(20);
      passwordField = new JPasswordField();
      nameField = new JTextField();

      // Components are added as label/field pairs in row order: host with port, driver, user,
      // password, name.
      add(new JLabel(new StringBuffer().append(resources.getText("AsaConnector.host")).append(":").toString()));
      // Host and port share one row: host fills the centre and the port label with its field sits
      // at the east edge.
      JPanel hostPortPanel = new JPanel(new BorderLayout(8, 0));
      hostPortPanel.add(hostField, BorderLayout.CENTER);
      JPanel portPanel = new JPanel(new BorderLayout(4, 0));
      portPanel.add(new JLabel(new StringBuffer().append(resources.getText("AsaConnector.port")).append(":").toString()), BorderLayout.WEST);
      portPanel.add(portField, BorderLayout.CENTER);
      hostPortPanel.add(portPanel, BorderLayout.EAST);
      add(hostPortPanel);

      add(new JLabel(new StringBuffer().append(resources.getText("AsaConnector.driver")).append(":").toString()));
      add(driverComboBox);

      add(new JLabel(new StringBuffer().append(resources.getText("AsaConnector.user")).append(":").toString()));
      add(userField);

      add(new JLabel(new StringBuffer().append(resources.getText("AsaConnector.password")).append(":").toString()));
      add(passwordField);

      add(new JLabel(new StringBuffer().append(resources.getText("AsaConnector.name")).append(":").toString()));
      add(nameField);
   }

   public ConnectorFactory getConnectorFactory() {
      return connectorFactory;
   }

   public Component getComponent() {
      return this;
   }

   public void reset() {
      nameField.setText("");
      hostField.setText("");
      // Pre-fills the port with 2638 while every other text field is cleared and the first driver
      // is selected.
      portField.setText("2638");
      driverComboBox.setSelectedIndex(0);
      userField.setText("");
      passwordField.setText("");
   }

   /**
    * Checks run in order: a missing host, then a missing port, then a non-numeric port, each with
    * its own message. The name is not checked, so an empty name is accepted.
    */
   public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException {

      final String name = nameField.getText();

      final String host = hostField.getText();
      if ((host == null) || (host.length() == 0)) {
         throw new InvalidConnectorConfigurationException(resources.getText("AsaConnector.msg.missingHost"));
      }

      final String strPort = portField.getText();
      if ((strPort == null) || (strPort.length() == 0)) {
         throw new InvalidConnectorConfigurationException(resources.getText("AsaConnector.msg.missingPort"));
      }

      Integer port;

      // Parses the port as a decimal integer. For example, "2638" is accepted, while "abc" or "26
      // 38" raises the format message.
      try {
         port = new Integer(strPort);
      } catch (NumberFormatException e) {
         throw new InvalidConnectorConfigurationException(resources.getText("AsaConnector.msg.formatPort"));
      }

      // Stores the id part of the selected driver, not the label shown in the box.
      final String driver = ((NamedValue) driverComboBox.getSelectedItem()).name;

      final java.util.Properties info = new java.util.Properties();
      info.put(AsaConnectorConfiguration.USER_KEY, userField.getText());
      // The password characters are turned into a String because info is a Properties map of
      // strings.
      info.put(AsaConnectorConfiguration.PASSWORD_KEY, new String(passwordField.getPassword()));

      // The constructor copies info into its own Properties, so the local map is not shared.
      return new AsaConnectorConfiguration(getConnectorFactory(), name, host, port, driver, info);
   }

   /**
    * Expects an AsaConnectorConfiguration, since the cast fails for any other type.
    */
   public void setConnectorConfiguration(final ConnectorConfiguration connectorConfiguration) {

      final AsaConnectorConfiguration osConnectorConfiguration = (AsaConnectorConfiguration) connectorConfiguration;

      final String name = osConnectorConfiguration.getName();
      // A null host, port, driver, user or password is shown as an empty field.
      final String host = osConnectorConfiguration.getHost() != null ? osConnectorConfiguration.getHost() : "";
      final String port = osConnectorConfiguration.getPort() != null ? osConnectorConfiguration.getPort().toString() : "";

      final String driver = osConnectorConfiguration.getDriver() != null ? osConnectorConfiguration.getDriver() : "";
      String user = osConnectorConfiguration.getInfoProperty(AsaConnectorConfiguration.USER_KEY);
      if (user == null) {
         user = "";
      }
      String password = osConnectorConfiguration.getInfoProperty(AsaConnectorConfiguration.PASSWORD_KEY);
      if (password == null) {
         password = "";
      }
      nameField.setText(name);
      hostField.setText(host);
      portField.setText(port);
      // Selects the first item whose id equals the stored driver. If none matches, the previous
      // selection is kept.
      for (int i = 0; i < driverComboBox.getItemCount(); i++) {
         if (((NamedValue) driverComboBox.getItemAt(i)).name.equals(driver)) {
            driverComboBox.setSelectedIndex(i);
            break;
         }
      }
      userField.setText(user);
      passwordField.setText(password);
   }

   /**
    * Pairs a driver id with its display label.
    */
   private class NamedValue {

      public final String name;

      public final String value;

      public NamedValue(final String namex, final String valuex) {
         name = namex;
         value = valuex;
      }

      /**
       * The combo box renders the label, while name carries the id read back in
       * getConnectorConfiguration.
       */
      public String toString() {
         return value;
      }
   }
}
