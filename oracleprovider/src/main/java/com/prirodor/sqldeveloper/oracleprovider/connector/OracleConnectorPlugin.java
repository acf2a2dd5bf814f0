/*
 * Swing form for editing a connection: the user picks either a host:port:SID address or a net
 * service read from a tnsnames file, then fills in user, password, internal logon role, a display
 * name and driver type. The two mode radio buttons share a ButtonGroup and a change listener that
 * calls updateEnabledState, which enables only the component set of the selected mode.
 * getConnectorConfiguration reads and validates the fields into an OracleConnectorConfiguration,
 * and setConnectorConfiguration copies one back into the fields. The browse button lets the user
 * choose another tnsnames file, after which the net service list is reloaded.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ComboBoxDelegateListModel;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.selection.IncrementalTypeFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class OracleConnectorPlugin extends JPanel implements ConnectorPlugin
{
	private final Environment environment;
	private final ConnectorFactory connectorFactory;
	private final Resources resources;
	private final JRadioButton hostPortSidButton;
	/**
	 * Components enabled only while hostPortSidButton is selected; filled once during layout in
	 * the constructor and read by updateEnabledState.
	 */
	private final Set hostPortSidComponents;
	private final JRadioButton netServiceButton;
	/**
	 * Components enabled only in net service mode: the combo, the tnsnames caption, the path field
	 * and the browse button.
	 */
	private final Set netServiceComponents;
	private final JTextField hostField;
	private final JTextField portField;
	private final JTextField sidField;
	/**
	 * Supplies the entries shown in netServiceCombo and holds the tnsnames path that the browse
	 * action changes.
	 */
	private final NetServiceListModel netServiceModel;
	private final JComboBox netServiceCombo;
	/**
	 * Read-only display of the tnsnames path, set at construction and by the browse action.
	 */
	private final JTextField tnsNamesFileField;
	private final JTextField userField;
	private final JPasswordField passwordField;
	/**
	 * Holds NamedValue items; the selected value becomes the internal_logon property unless it is
	 * null.
	 */
	private final JComboBox internalLogonCombo;
	/**
	 * Holds NamedValue items whose value is stored as the configuration's driver type.
	 */
	private final JComboBox driverTypeCombo;
	private final JTextField nameField;

	public OracleConnectorPlugin(Environment environment, ConnectorFactory connectorFactory)
	{
		super(new TableLayout());
		this.environment = environment;
		this.connectorFactory = connectorFactory;
		this.resources = OracleResources.getInstance();

		// initialize top level components

		hostPortSidButton =
			new JRadioButton(
				resources.getText("OracleConnector.cit.hostPortSid") + ":",
				true);
		hostPortSidButton.setMargin(new Insets(0, 0, 0, 0));
		netServiceButton =
			new JRadioButton(resources.getText("OracleConnector.cit.netService") + ":", false);
		netServiceButton.setMargin(new Insets(0, 0, 0, 0));
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(hostPortSidButton);
		buttonGroup.add(netServiceButton);
		// ButtonModel change events fire for rollover, press and deselection as well; the
		// isSelected check limits the refresh to events from the model of the button that is now
		// selected.
		ChangeListener bl =
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent event)
				{
					if ((((ButtonModel)event.getSource())).isSelected())
					{
						updateEnabledState();
					}
				}
			};
		hostPortSidButton.getModel().addChangeListener(bl);
		netServiceButton.getModel().addChangeListener(bl);

		hostField = new JTextField(20);
		portField = new JTextField(6);
		sidField = new JTextField(8);
		netServiceModel = new NetServiceListModel(this.environment);
		netServiceCombo = new JComboBox(new ComboBoxDelegateListModel(netServiceModel));
		// Up to 20 entries show before the drop-down scrolls.
		netServiceCombo.setMaximumRowCount(20);
		netServiceCombo.setKeySelectionManager(new IncrementalTypeFinder());
		tnsNamesFileField = new JTextField();
		tnsNamesFileField.setEditable(false);
		// The path field starts with whatever path the model already holds and stays empty when
		// that is null.
		String s = netServiceModel.getTnsNamesPath();
		if (s != null)
		{
			tnsNamesFileField.setText(s);
		}
		userField = new JTextField(20);
		passwordField = new JPasswordField();
		// The first entry has a null value and stands for no role, in which case
		// getConnectorConfiguration omits internal_logon; the other two carry the role names
		// sysoper and sysdba.
		internalLogonCombo =
			new JComboBox(
				new Object[] {
					new NamedValue(
						null,
						resources.getText("OracleConnector.internalLogon.default")),
					new NamedValue(
						"sysoper",
						resources.getText("OracleConnector.internalLogon.sysoper")),
					new NamedValue(
						"sysdba",
						resources.getText("OracleConnector.internalLogon.sysdba")),
					});
		internalLogonCombo.setKeySelectionManager(new IncrementalTypeFinder());
		internalLogonCombo.setSelectedIndex(0);
		nameField = new JTextField();
		// Driver type values are thin and oci; index 0, thin, is the default.
		driverTypeCombo =
			new JComboBox(
				new Object[] {
					new NamedValue(
						"thin",
						resources.getText("OracleConnector.driverType.thin")),
					new NamedValue(
						"oci",
						resources.getText("OracleConnector.driverType.oci")), });
		driverTypeCombo.setKeySelectionManager(new IncrementalTypeFinder());
		driverTypeCombo.setSelectedIndex(0);

		// build layout

		add(hostPortSidButton);
		// components collects the host:port:SID widgets as they are added, so updateEnabledState
		// can toggle them together; the enclosing panels themselves are not in the set.
		Set components = new HashSet();
		// Port and SID sit to the right of the host field, separated by colon labels, giving host
		// : port : SID on one row.
		JPanel hostPortSid = new JPanel(new BarLayout(0, 2, 0, 4));
		hostPortSid.add(addToSet(components, new JLabel(":")));
		hostPortSid.add(addToSet(components, portField));
		hostPortSid.add(addToSet(components, new JLabel(":")));
		hostPortSid.add(addToSet(components, sidField));
		JPanel hostPortSidTop = new JPanel(new BorderLayout(4, 0));
		hostPortSidTop.add(addToSet(components, hostField), BorderLayout.CENTER);
		hostPortSidTop.add(hostPortSid, BorderLayout.EAST);
		add(hostPortSidTop);
		hostPortSidComponents = components;
		add(Box.createVerticalStrut(4));
		add(Box.createVerticalStrut(4));
		add(netServiceButton);
		// A fresh set is started for the net service widgets; the IndentLabel lines up the
		// tnsnames caption with the net service button's text.
		components = new HashSet();
		add(addToSet(components, netServiceCombo));
		add(addToSet(components, new IndentLabel(netServiceButton, resources.getText("OracleConnector.tnsNamesFile") + ":")));
		JPanel tnsNamesPanel = new JPanel(new BorderLayout(0, 0));
		tnsNamesPanel.add(addToSet(components, tnsNamesFileField), BorderLayout.CENTER);
		tnsNamesPanel.add(
			addToSet(components, new ToolBarButton(new BrowseAction())),
			BorderLayout.EAST);
		add(tnsNamesPanel);
		netServiceComponents = components;
		add(Box.createVerticalStrut(4));
		add(Box.createVerticalStrut(4));
		add(new JLabel(resources.getText("OracleConnector.user") + ":"));
		add(userField);
		add(new JLabel(resources.getText("OracleConnector.password") + ":"));
		add(passwordField);
		add(new JLabel(resources.getText("OracleConnector.internalLogon") + ":"));
		add(internalLogonCombo);
		add(new JLabel(resources.getText("OracleConnector.name") + ":"));
		add(nameField);
		add(new JLabel(resources.getText("OracleConnector.driverType") + ":"));
		add(driverTypeCombo);

		// initialize model

		try
		{
			// Initial load of net services; any failure, including format and I/O errors, is only
			// printed, so construction still completes and the form opens.
			netServiceModel.reloadServices();
		}
		catch (TnsNamesReader.TNSNamesFormatException e)
		{
            e.printStackTrace();
		}
		catch (IOException e)
		{
            e.printStackTrace();
		}
		catch (Throwable e)
		{
            e.printStackTrace();
		}
		// Runs last so the initially selected host:port:SID mode starts with its widgets enabled
		// and the net service ones disabled.
		updateEnabledState();
	}

	/**
	 * Returns its argument so a component can be registered in a set and added to a panel in one
	 * expression.
	 */
	private Component addToSet(Set s, Component c)
	{
		s.add(c);
		return c;
	}

	/**
	 * Sets each component of both mode sets to the selected state of its own button; because the
	 * ButtonGroup starts with the host:port:SID button selected and switches between the two, one
	 * set ends enabled and the other disabled.
	 */
	private void updateEnabledState()
	{
		boolean enabled = hostPortSidButton.isSelected();
		for (Iterator i = hostPortSidComponents.iterator(); i.hasNext();)
		{
			((Component)i.next()).setEnabled(enabled);
		}
		enabled = netServiceButton.isSelected();
		for (Iterator i = netServiceComponents.iterator(); i.hasNext();)
		{
			((Component)i.next()).setEnabled(enabled);
		}
	}

	public ConnectorFactory getConnectorFactory()
	{
		return connectorFactory;
	}

	public Component getComponent()
	{
		return this;
	}

	/**
	 * Clears the text fields and returns both combos to their first entries; the mode buttons and
	 * the tnsnames path are left unchanged.
	 */
	public void reset()
	{
		nameField.setText("");
		hostField.setText("");
		portField.setText("");
		sidField.setText("");
		// With an empty combo there is no selection to clear.
		if (netServiceCombo.getItemCount() > 0)
		{
			netServiceCombo.setSelectedItem(null);
		}
		userField.setText("");
		passwordField.setText("");
		internalLogonCombo.setSelectedIndex(0);
		driverTypeCombo.setSelectedIndex(0);
	}

	/**
	 * Reads every field and turns an empty host, port or SID into null, then checks the fields
	 * required by the selected mode; the first missing one raises
	 * InvalidConnectorConfigurationException with its resource message. Fields of the unselected
	 * mode are still passed to the configuration.
	 */
	public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException
	{
		String name = nameField.getText();
		String host = hostField.getText();
		if (host.length() == 0)
		{
			host = null;
		}
		String port = portField.getText();
		Integer portInt = null;
		// Port is parsed whichever mode is selected, so a non-numeric port fails even in net
		// service mode; for example "1521" gives 1521, while "15a1" raises the formatPort error.
		if (port == null || port.length() <= 0)
		{
			portInt = null;
		} else
		{
			try
			{
				portInt = Integer.valueOf(port);
			} catch (NumberFormatException nfe)
			{
				throw new InvalidConnectorConfigurationException(
					resources.getText("OracleConnector.msg.formatPort"));
			}
		}
		String sid = sidField.getText();
		if (sid.length() == 0)
		{
			sid = null;
		}
		NetServiceDefinition netService = (NetServiceDefinition)netServiceCombo.getSelectedItem();
		// cit encodes the mode: 0 for host:port:SID and 1 for net service, the same values
		// setConnectorConfiguration maps back to the buttons.
		int cit;
		if (hostPortSidButton.isSelected())
		{
			// host:port:SID connection
			cit = 0;
			if (host == null)
			{
				throw new InvalidConnectorConfigurationException(
					resources.getText("OracleConnector.msg.missingHost"));
			}
			if (portInt == null)
			{
				throw new InvalidConnectorConfigurationException(
					resources.getText("OracleConnector.msg.missingPort"));
			}
			if (sid == null)
			{
				throw new InvalidConnectorConfigurationException(
					resources.getText("OracleConnector.msg.missingSid"));
			}
		} else if (netServiceButton.isSelected())
		{
			// net service connection
			cit = 1;
			if (netService == null)
			{
				throw new InvalidConnectorConfigurationException(
					resources.getText("OracleConnector.msg.missingNetService"));
			}
		} else
		{
			// Reached only when neither button is selected.
			throw new IllegalStateException("no cit selected");
		}
		String driverType = ((NamedValue)driverTypeCombo.getSelectedItem()).value;
		// user and password are always put, even when empty; internal_logon is added only for a
		// non-null role.
		Properties info = new Properties();
		info.put("user", userField.getText());
		info.put("password", new String(passwordField.getPassword()));
		String internalLogonValue = ((NamedValue)internalLogonCombo.getSelectedItem()).value;
		if (internalLogonValue != null)
		{
			info.put("internal_logon", internalLogonValue);
		}
		return new OracleConnectorConfiguration(
			getConnectorFactory(),
			name,
			cit,
			host,
			portInt,
			sid,
			netService != null ? netService.getName() : null,
			driverType,
			info);
	}

	public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration)
	{
		// Casts to OracleConnectorConfiguration, so any other configuration type throws
		// ClassCastException.
		OracleConnectorConfiguration config = (OracleConnectorConfiguration)connectorConfiguration;
		nameField.setText(config.getName());
		// Selecting a button fires the change listener, which updates the enabled state; a cit
		// other than 0 or 1 throws after only the name has been set.
		if (config.getCit() == 0)
		{
			hostPortSidButton.setSelected(true);
		} else if (config.getCit() == 1)
		{
			netServiceButton.setSelected(true);
		} else
		{
			throw new IllegalArgumentException("unknown cit " + config.getCit());
		}
		hostField.setText(
			config.getHost() != null ? config.getHost() : null);
		portField.setText(
			config.getPort() != null ? config.getPort().toString() : null);
		sidField.setText(
			config.getSid() != null ? config.getSid() : null);
		// The net service is matched by exact name against the currently loaded list; a name not
		// in the list, including when nothing is loaded, sets the selection to null.
		NetServiceDefinition netService = null;
		for (int i = 0; i < netServiceModel.getSize(); i++)
		{
			NetServiceDefinition element = (NetServiceDefinition)netServiceModel.getElementAt(i);
			if (element.getName().equals(config.getNetServiceName()))
			{
				netService = element;
				break;
			}
		}
		netServiceCombo.setSelectedItem(netService);
		// Missing user or password properties show as empty fields.
		String user = config.getInfoProperty("user");
		if (user == null)
		{
			user = "";
		}
		userField.setText(user);
		String password = config.getInfoProperty("password");
		if (password == null)
		{
			password = "";
		}
		passwordField.setText(password);
		String internalLogon = config.getInfoProperty("internal_logon");
		// Finds the item whose value equals the stored role, with null matching the default item;
		// when nothing matches, the combo keeps its current selection.
		for (int i = 0; i < internalLogonCombo.getItemCount(); i++)
		{
			NamedValue cb = (NamedValue)internalLogonCombo.getItemAt(i);
			if (cb.value == null && internalLogon == null
				|| cb.value != null && cb.value.equals(internalLogon))
			{
				internalLogonCombo.setSelectedItem(cb);
				break;
			}
		}
		// Same matching for the driver type; an unknown type leaves the current selection.
		String driverType = config.getDriverType();
		for (int i = 0; i < driverTypeCombo.getItemCount(); i++)
		{
			NamedValue cb = (NamedValue)driverTypeCombo.getItemAt(i);
			if (cb.value == null && driverType == null
				|| cb.value != null && cb.value.equals(driverType))
			{
				driverTypeCombo.setSelectedItem(cb);
				break;
			}
		}
	}

	/**
	 * Opens a file chooser at the current tnsnames path; on approval it shows the chosen path,
	 * stores it in the model and reloads services, reporting a format or I/O error in a dialog.
	 * The model keeps the new path even when the reload fails.
	 */
	private void browseTnsNamesFile()
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(
			resources.getText("OracleConnectorPlugin.BrowseAction.name"));
		fileChooser.addChoosableFileFilter(new IniFileFilter());
		String s = netServiceModel.getTnsNamesPath();
		if (s != null && s.length() > 0)
		{
			fileChooser.setSelectedFile(new File(s));
		}
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			if (file != null)
			{
				tnsNamesFileField.setText(file.getPath());
				netServiceModel.setTnsNamesPath(file.getPath());
				try
				{
					netServiceModel.reloadServices();
				}
				catch (com.prirodor.sqldeveloper.oracleprovider.connector.TnsNamesReader.TNSNamesFormatException e)
				{
					ErrorPane.showErrorDialog(this, getName(), e);
				}
				catch (FileNotFoundException e)
				{
					// A missing file gets a plain message naming the path; this catch must stay
					// before the IOException one, since FileNotFoundException is its subclass.
					JOptionPane.showMessageDialog(
						this,
						resources.getText(
							"OracleConnectorPlugin.msg.fileNotFound",
							file.getPath()),
						getConnectorFactory().getConnectorInfo().getName(),
						JOptionPane.ERROR_MESSAGE);
				}
				catch (IOException e)
				{
					ErrorPane.showErrorDialog(this, getName(), e);
				}
			}
		}
	}

	/**
	 * Pairs the value stored in the configuration with the label shown in a combo; toString
	 * returns the label, so the combo displays it.
	 */
	private class NamedValue
	{
		public final String value;
		public final String label;

		public NamedValue(String value, String label)
		{
			this.value = value;
			this.label = label;
		}

		public String toString()
		{
			return label;
		}
	}

	/**
	 * A label indented by the width of a radio button icon, so that it lines up with the button's text.
	 */
	private class IndentLabel extends JLabel
	{
		private final AbstractButton radioButton;
		private final Icon radioIcon;

		public IndentLabel(JRadioButton button, String text)
		{
			super(text);
			this.radioButton = button;
			this.radioIcon = UIManager.getIcon("RadioButton.icon");
			// An invisible icon sized like the look and feel's radio button icon takes the same
			// room the button's icon takes; if the look and feel provides no such icon, the size
			// is 0 and there is no indent.
			Icon dummyIcon = new Icon()
			{
				public void paintIcon(Component c, Graphics g, int x, int y)
				{
				}

				public int getIconWidth()
				{
					return radioIcon != null ? radioIcon.getIconWidth() : 0;
				}

				public int getIconHeight()
				{
					return radioIcon != null ? radioIcon.getIconHeight() : 0;
				}
			};
			setIcon(dummyIcon);
			// Also used as the disabled icon, because the label is disabled with the net service
			// group and the indent must stay then too.
			setDisabledIcon(dummyIcon);
			// Copying gap and text positions from the button puts the label text at the same
			// offset as the button text.
			setIconTextGap(this.radioButton.getIconTextGap());
			setHorizontalTextPosition(this.radioButton.getHorizontalTextPosition());
			setVerticalTextPosition(this.radioButton.getVerticalTextPosition());
		}
	}

	/**
	 * Button action that opens the tnsnames file chooser; the tooltip repeats the action name.
	 */
	private class BrowseAction extends AbstractAction
	{
		public BrowseAction()
		{
			super(
				resources.getText("OracleConnectorPlugin.BrowseAction.name"),
				environment.getIDEContext().getIcon("browseSmall"));
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		}

		public void actionPerformed(ActionEvent e)
		{
			browseTnsNamesFile();
		}
	}

	private class IniFileFilter extends FileFilter
	{
		/**
		 * Directories always pass so the user can navigate; files pass when their name ends in
		 * .ora in any letter case, e.g. TNSNAMES.ORA.
		 */
		public boolean accept(File f)
		{
			if (f.isDirectory())
			{
				return true;
			}
			String name = f.getName().toLowerCase();
			return name.endsWith(".ora");
		}

		public String getDescription()
		{
			return resources.getText("OracleConnectorPlugin.OraFileFilter.description");
		}
	}
}
