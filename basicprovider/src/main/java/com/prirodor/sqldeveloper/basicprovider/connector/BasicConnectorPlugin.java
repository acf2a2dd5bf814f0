/*
 * Builds the connection form for a JDBC driver connector: editable driver and URL combo boxes
 * preloaded from two-token CSV entries, plus user, password, name and an arguments table.
 * getConnectorConfiguration reads the fields into a BasicConnectorConfiguration, with user and
 * password stored in the same Properties as the arguments, and setConnectorConfiguration splits
 * them back into their own fields. An action event on either combo box runs refreshDriver, which
 * loads and caches a Driver when the driver class name changes and also caches the current URL.
 * The button above the arguments table uses those cached values to ask the driver for its
 * properties and merges the chosen ones into the table.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.util.CSVTokenizer;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ComboBoxDelegateListModel;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class BasicConnectorPlugin
	extends JPanel
	implements ConnectorPlugin
{
	private final Environment _environment;
	private final ConnectorFactory _connectorFactory;
	private final Resources _resources;

	private final JComboBox _driverComboBox;
	private final JComboBox _urlComboBox;
	private final JTextField _user;
	private final JPasswordField _password;
	private final JTextField _name;
	private final ArgumentsComponent _arguments;

	/**
	 * These three are written only by the constructor and refreshDriver, so showDriverPropertyInfo
	 * sees the combo text as of the last refresh, not necessarily the text shown now.
	 */
	private String _cachedDriverClassName;
	private Driver _cachedDriver;
	private String _cachedUrl;

	public BasicConnectorPlugin(Environment environment,
							    ConnectorFactory connectorFactory,
							    List driverEntries,
							    List urlEntries)
	{
		super(new TableLayout());

		_environment = environment;
		_connectorFactory = connectorFactory;
		_resources = BasicResources.getInstance();

		// One listener serves both combo boxes, so a change to either one re-checks the driver and
		// the URL.
		ActionListener filter = new ActionListener()
								{
									public void actionPerformed(ActionEvent actionEvent)
									{
										refreshDriver();
									}
								};

		// Driver Class

		List drivers = new ArrayList();
		// Each entry must tokenize into exactly two tokens (comma separator, '"' as quote);
		// entries with any other count are logged and skipped.
		CSVTokenizer tokenizer = new CSVTokenizer(',', '"');

		for(Iterator i = driverEntries.iterator(); i.hasNext(); )
		{
			String entry = (String)i.next();
			String[] tokens = tokenizer.tokenize(entry);

			if (tokens.length == 2)
			{
				// Token 0 becomes the value placed in the editor and token 1 the label shown in
				// parentheses in the list.
				drivers.add(new NamedValue(tokens[0], tokens[1]));
			}
			else
			{
				_environment.getBaseContext().getLogger().warning("ignoring illegal init parameter '"+entry+"'");
			}
		}

		_driverComboBox = new JComboBox(new ComboBoxDelegateListModel(new SimpleListModel(drivers)));
		// The combo is editable so a class name not in the list can be typed; the rest of the
		// class reads the editor text, not the selected item.
		_driverComboBox.setEditable(true);
		_driverComboBox.setMaximumRowCount(20);
		_driverComboBox.setRenderer(new NamedValueListCellRenderer());
		_driverComboBox.addActionListener(filter);

		// URL

		List urls = new ArrayList();
		CSVTokenizer urlTokenizer = new CSVTokenizer(',', '"');
		for(Iterator i = urlEntries.iterator(); i.hasNext(); )
		{
			String entry = (String)i.next();
			String[] tokens = urlTokenizer.tokenize(entry);

			if (tokens.length == 2)
			{
				urls.add(new NamedValue(tokens[0], tokens[1]));
			}
			else
			{
				_environment.getBaseContext().getLogger().warning("ignoring illegal init parameter '"+entry+"'");
			}
		}

		_urlComboBox = new JComboBox(new ComboBoxDelegateListModel(new SimpleListModel(urls)));
		_urlComboBox.setEditable(true);
		_urlComboBox.setMaximumRowCount(20);
		_urlComboBox.setRenderer(new NamedValueListCellRenderer());
		_urlComboBox.addActionListener(filter);

		// USER

		_user = new JTextField(20);

		// PASSWORD

		_password = new JPasswordField();

		// NAME

		_name = new JTextField();

		// ARGUMENTS

		_arguments = new ArgumentsComponent();
		JPanel argumentsPanel = new JPanel(new BorderLayout(0, 0));
		argumentsPanel.add(new JButton(new AbstractAction(_resources.getText("BasicConnector.ShowDriverPropertyInfoAction.name") + "...")
									   {
											public void actionPerformed(ActionEvent actionEvent)
											{
												showDriverPropertyInfo();
											}
									   }), BorderLayout.NORTH);
		argumentsPanel.add(_arguments, BorderLayout.CENTER);

		// The cache starts empty, so the first refresh with a non-empty class name loads a driver.
		_cachedDriverClassName = null;
		_cachedDriver = null;
		_cachedUrl = null;

		// DONE

		add(new JLabel(_resources.getText("BasicConnector.driver") + ":"));
		// Each label is added immediately before its field, one label and field pair per form
		// entry.
		add(_driverComboBox);

		add(new JLabel(_resources.getText("BasicConnector.url") + ":"));
		add(_urlComboBox);

		add(new JLabel(_resources.getText("BasicConnector.user") + ":"));
		add(_user);

		add(new JLabel(_resources.getText("BasicConnector.password") + ":"));
		add(_password);

		add(new JLabel(_resources.getText("BasicConnector.name") + ":"));
		add(_name);

		add(new JLabel(_resources.getText("BasicConnector.arguments") + ":"));
		add(argumentsPanel);
	}

	public ConnectorFactory getConnectorFactory()
	{
		return _connectorFactory;
	}

	public Component getComponent()
	{
		return this;
	}

	public void reset()
	{
		_name.setText("");
		_driverComboBox.getEditor().setItem("");
		_urlComboBox.getEditor().setItem("");
		_user.setText("");
		_password.setText("");
		_arguments.setInfo(null);
	}

	public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException
	{
		String name = _name.getText();

		// The editor text is read so typed values count; an empty or null driver or URL aborts
		// with a localized message.
		Object dObj = _driverComboBox.getEditor().getItem();
		String driverClassName = dObj == null ? null : dObj.toString();
		if(driverClassName == null || driverClassName.length() == 0)
		{
			throw new InvalidConnectorConfigurationException(_resources.getText("BasicConnector.msg.missingDriver"));
		}

		Object uObj = _urlComboBox.getEditor().getItem();
		String url = uObj == null ? null : uObj.toString();
		if(url == null || url.length() == 0)
		{
			throw new InvalidConnectorConfigurationException(_resources.getText("BasicConnector.msg.missingUrl"));
		}

		Properties args = new Properties();
		// User and password go in first, so an argument named "user" or "password" in the table
		// overrides the field values.
		args.put("user", _user.getText());
		args.put("password", new String(_password.getPassword()));
		args.putAll(_arguments.getInfo());
		return new BasicConnectorConfiguration(getConnectorFactory(), name, driverClassName, url, args);
	}

	public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration)
		throws InvalidConnectorConfigurationException
	{
		// Only a BasicConnectorConfiguration is accepted; any other type fails the cast.
		BasicConnectorConfiguration bCC = (BasicConnectorConfiguration)connectorConfiguration;

		_name.setText(bCC.getName());

		String driverClassName = (bCC.getDriver() != null ? bCC.getDriver() : "");
		String url = (bCC.getUrl() != null ? bCC.getUrl() : "");

		Properties args = new Properties();
		// Working on a local copy means removing user and password below leaves the
		// configuration's own Properties unchanged.
		args.putAll(bCC.getInfo());
		// User and password are moved out of the arguments into their own fields; a missing one
		// shows as an empty string.
		String user = args.getProperty("user");
		if(user != null)
		{
			args.remove("user");
		}
		else
		{
			user = "";
		}

		String password = args.getProperty("password");
		if(password != null)
		{
			args.remove("password");
		}
		else
		{
			password = "";
		}

		_arguments.setInfo(args);
		_driverComboBox.getEditor().setItem(driverClassName);
		_urlComboBox.getEditor().setItem(url);
		_user.setText(user);
		_password.setText(password);

		// The explicit refresh makes the cached driver and URL match the configuration just loaded
		// into the editors.
		refreshDriver();
	}

	private void refreshDriver()
	{
		Object obj = _driverComboBox.getEditor().getItem();
		String driverClassName = obj == null ? null : obj.toString();
		// Empty text is treated as null, so an empty editor and no text compare equal in the
		// change check below.
		if (driverClassName != null && driverClassName.length() == 0)
			driverClassName = null;

		System.out.println("refreshDriver() driverClassName="+driverClassName);

		// Null-safe inequality: for example, cached "a.Driver" with text "a.Driver" skips
		// reloading, while text "" (now null) clears the cache.
		if (_cachedDriverClassName == null ? driverClassName != null : !_cachedDriverClassName.equals(driverClassName))
		{
			_cachedDriverClassName = driverClassName;
			// The URL cache is cleared too, so it is taken afresh for the new driver below.
			_cachedDriver = null;
			_cachedUrl = null;

			// A whitespace-only name is still cached as the current name, but no driver is loaded
			// for it.
			if (_cachedDriverClassName != null && _cachedDriverClassName.trim().length() > 0)
			{
				try
				{
					_cachedDriver = _environment.getDriverContext().getDriver(_cachedDriverClassName);
				}
				catch (ClassNotFoundException exception)
				{
					// After a failed load _cachedDriver stays null, and because the name is
					// already cached, loading is not retried until the name changes.
					ErrorPane.showErrorDialog(this, getName(), exception);
				}
				catch (ClassCastException exception)
				{
					ErrorPane.showErrorDialog(this, getName(), exception);
				}
			}
		}

		// The URL is tracked only while a driver is loaded; without one _cachedUrl keeps its
		// cleared or previous value.
		if (_cachedDriver != null)
		{
			obj = _urlComboBox.getEditor().getItem();
			String url = obj == null ? null : obj.toString();
			if (url != null && url.length() == 0)
				url = null;

			// This leaves _cachedUrl equal to the current text, with empty text stored as null.
			if (_cachedUrl == null ? url != null : !_cachedUrl.equals(url))
			{
				_cachedUrl = url;
			}
		}
	}

	private void showDriverPropertyInfo()
	{
		// Asking for properties needs both a loaded driver and a URL from the last refresh; either
		// one missing shows a message and stops.
		if (_cachedDriver == null)
		{
			Msg.ok(
				this,
				BasicResources.getInstance().getText("BasicConnector.msg.missingDriver"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				3);
			return;
		}

		if (_cachedUrl == null)
		{
			Msg.ok(
				this,
				BasicResources.getInstance().getText("BasicConnector.msg.missingUrl"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				3);
			return;
		}

		DriverPropertyInfo[] driverPropertyInfoArray;
		try
		{
			// The table contents are passed as the info, without the separate user and password
			// fields.
			driverPropertyInfoArray = _cachedDriver.getPropertyInfo(_cachedUrl, _arguments.getInfo());
		}
		catch (SQLException exception)
		{
			// A SQLException is shown in an error pane; any other exception is reported as an
			// incorrect URL.
			ErrorPane.showErrorDialog(this, null, exception);
			return;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			Msg.ok(
				this,
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.msg.incorrectUrl"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				4);
			return;
		}

		if (driverPropertyInfoArray == null ||
			driverPropertyInfoArray.length == 0)
		{
			Msg.ok(
				this,
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.msg.noArgumentsAvailale"),
				BasicResources.getInstance().getText("BasicConnector.ShowDriverPropertyInfoAction.name"),
				4);
			return;
		}

		// Replaced by the dialog's result; when that is null the table is left unchanged.
		driverPropertyInfoArray = DriverPropertyInfoDialog.showDialog(this, driverPropertyInfoArray);
		if (driverPropertyInfoArray != null)
		{
			Properties args = new Properties();
			args.putAll(_arguments.getInfo());
			// Existing table keys win and only new names are added, null values as empty text:
			// table ssl=true plus offered ssl=false and timeout=null gives ssl=true and
			// timeout="".
			for (int i = 0; i < driverPropertyInfoArray.length; i++)
				if (!args.containsKey(driverPropertyInfoArray[i].name))
					args.setProperty(
						driverPropertyInfoArray[i].name,
						driverPropertyInfoArray[i].value != null ? driverPropertyInfoArray[i].value : "");
			_arguments.setInfo(args);
		}
	}

	/**
	 * Shows each list entry as "value (name)"; every element is cast to NamedValue.
	 */
	private class NamedValueListCellRenderer
		extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list,
													  Object value,
													  int index,
													  boolean isSelected,
													  boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			NamedValue namedValue = (NamedValue)value;
			setText(namedValue.value + " (" + namedValue.name + ")");

			return this;
		}
	}

	/**
	 * toString returns value, so choosing an entry puts the value rather than its label into the
	 * combo editor.
	 */
	private class NamedValue
	{
		public final String value;
		public final String name;

		public NamedValue(String value, String name)
		{
			this.value = value;
			this.name = name;
		}

		public String toString()
		{
			return value;
		}
	}

	/**
	 * A fixed list model over the given list; it fires no change events, so the list must not
	 * change after construction.
	 */
	private static class SimpleListModel
		extends AbstractListModel
	{
		private final List _list;

		public SimpleListModel(List list)
		{
			_list = list;
		}

		public int getSize()
		{
			return _list.size();
		}

		public Object getElementAt(int index)
		{
			return _list.get(index);
		}
	}
}
