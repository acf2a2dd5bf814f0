/*
 * A modal dialog, built in the constructor and run by showDialog, which blocks in setVisible until
 * a button hides it, then releases the list through close and returns what connect stored. Each
 * connector factory gets one plugin whose component is a card named by the factory's index, so the
 * combo box index, the plugin array and the card names stay in step. Selecting a saved connection
 * moves the combo box to its connector and fills that plugin, while choosing a connector directly
 * resets the plugin. Save and Delete write to the preferences model that the list model is built
 * over.
 */
package com.prirodor.sqldeveloper.ide.connector;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfigurationListModel;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.ide.IDEResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The connection dialog: the saved connections on the left, and on the right the panel of one
 * connector, chosen by a saved connection or from the list of connectors. Connect answers the
 * panel's configuration; Save and Delete change the saved connections.
 */
public class ConnectionDialog extends JDialog
{
    /**
     * The cast requires the base context to hold a PreferencesConnectorConfigurationModel, as
     * SQLDeveloper supplies; any other model throws ClassCastException here.
     */
    private final PreferencesConnectorConfigurationModel _model;
    private final ConnectorFactory[] _factories;
    /**
     * Parallel to _factories: entry i is the plugin of factory i and is shown as card "i".
     */
    private final ConnectorPlugin[] _plugins;
    private final ConnectorConfigurationListModel _listModel;
    private final JList _savedList;
    private final JComboBox _factoryComboBox;
    private final CardLayout _cardLayout = new CardLayout();
    private final JPanel _cards = new JPanel(_cardLayout);
    /**
     * Stays null unless connect gets a valid configuration; showDialog returns it.
     */
    private ConnectorConfiguration _result;

    /**
     * Shows the dialog and returns the configuration to connect with, or null where the user
     * cancels.
     */
    public static ConnectorConfiguration showDialog(Environment environment) throws InvalidConnectorConfigurationException
    {
        ConnectionDialog dialog = new ConnectionDialog(environment);
        // The dialog is modal, so this blocks until Connect or Cancel hides it.
        dialog.setVisible(true);
        dialog.close();
        return dialog._result;
    }

    public ConnectionDialog(Environment environment)
    {
        super(environment.getIDEContext().getFrame(), IDEResources.getInstance().getText("ConnectionDialog.title"), true);
        _model = (PreferencesConnectorConfigurationModel) environment.getBaseContext().getConnectorConfigurationModel();
        _factories = environment.getBaseContext().getConnectorFactories();
        _plugins = new ConnectorPlugin[_factories.length];
        for (int i = 0; i < _factories.length; i++)
        {
            _plugins[i] = _factories[i].createConnectorPlugin(environment);
            // Card names are index strings, so factory 2 is shown as card "2".
            _cards.add(_plugins[i].getComponent(), Integer.toString(i));
        }
        _cards.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        _factoryComboBox = new JComboBox(_factories);
        _factoryComboBox.setRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null)
                {
                    setText(((ConnectorFactory) value).getConnectorInfo().getName());
                    setToolTipText(((ConnectorFactory) value).getConnectorInfo().getDescription());
                }
                return this;
            }
        });
        // The combo box selection has already changed when this runs, so getSelectedPlugin answers
        // the new connector. The plugin is reset only when no saved connection is selected;
        // showSaved fills the plugin after moving the combo box, and a reset here would not clear
        // that data.
        _factoryComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!isSavedShown())
                {
                    getSelectedPlugin().reset();
                }
                _cardLayout.show(_cards, Integer.toString(_factoryComboBox.getSelectedIndex()));
            }
        });

        _listModel = new ConnectorConfigurationListModel(_model);
        _savedList = new JList(_listModel);
        _savedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _savedList.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setText(((ConnectorConfiguration) value).getConnectorConfigurationName());
                return this;
            }
        });
        _savedList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Adjusting events and a cleared selection are ignored, so clearSelection in
                // selectConnectorFactory leaves the panel alone.
                if (!e.getValueIsAdjusting() && _savedList.getSelectedValue() != null)
                {
                    showSaved((ConnectorConfiguration) _savedList.getSelectedValue());
                }
            }
        });

        JPanel right = new JPanel(new BorderLayout(4, 4));
        right.add(_factoryComboBox, BorderLayout.NORTH);
        right.add(_cards, BorderLayout.CENTER);
        JScrollPane savedScrollPane = new JScrollPane(_savedList);
        savedScrollPane.setPreferredSize(new Dimension(180, 300));
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, savedScrollPane, right);

        JPanel buttons = new JPanel(new BarLayout(0, 4, 0, 8));
        buttons.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        buttons.add(button("connect", new AbstractAction(text("ConnectionDialog.connect"))
        {
            public void actionPerformed(ActionEvent e)
            {
                connect();
            }
        }));
        buttons.add(button("save", new AbstractAction(text("ConnectionDialog.save"))
        {
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        }));
        buttons.add(button("delete", new AbstractAction(text("ConnectionDialog.delete"))
        {
            public void actionPerformed(ActionEvent e)
            {
                delete();
            }
        }));
        buttons.add(button("cancel", new AbstractAction(text("ConnectionDialog.cancel"))
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        }));

        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Selecting index 0 shows the first card and resets its plugin. With no factories the
        // combo box stays at -1 and getSelectedPlugin returns null.
        if (_factories.length > 0)
        {
            _factoryComboBox.setSelectedIndex(0);
        }
        pack();
        Windows.centerWindow(this, getOwner());
    }

    private static String text(String key)
    {
        return IDEResources.getInstance().getText(key);
    }

    private JButton button(String name, AbstractAction action)
    {
        // The name is the fixed key, kept apart from the localized text the action supplies.
        JButton button = new JButton(action);
        button.setName(name);
        return button;
    }

    private boolean isSavedShown()
    {
        // The null check guards the combo box listener, which is added before the list is made.
        return _savedList != null && _savedList.getSelectedValue() != null;
    }

    /**
     * Shows the panel of a saved configuration's connector, filled with it.
     */
    private void showSaved(ConnectorConfiguration configuration)
    {
        for (int i = 0; i < _factories.length; i++)
        {
            // Matched by identity, so a configuration whose factory is not one of these instances
            // changes nothing. An invalid configuration shows an error after the combo box has
            // already moved.
            if (_factories[i] == configuration.getConnectorFactory())
            {
                _factoryComboBox.setSelectedIndex(i);
                try
                {
                    _plugins[i].setConnectorConfiguration(configuration);
                }
                catch (InvalidConnectorConfigurationException e)
                {
                    ErrorPane.showErrorDialog(this, getTitle(), e);
                }
            }
        }
    }

    /**
     * Shows the panel of a connector, emptied, and returns it.
     */
    public ConnectorPlugin selectConnectorFactory(ConnectorFactory factory)
    {
        // The selection is cleared first, so the combo box listener sees no saved connection and
        // resets the plugin to empty.
        _savedList.clearSelection();
        for (int i = 0; i < _factories.length; i++)
        {
            if (_factories[i] == factory)
            {
                _factoryComboBox.setSelectedIndex(i);
            }
        }
        return getSelectedPlugin();
    }

    public ConnectorPlugin getSelectedPlugin()
    {
        int index = _factoryComboBox.getSelectedIndex();
        // An index of -1, meaning nothing selected, gives null.
        return index < 0 ? null : _plugins[index];
    }

    private void connect()
    {
        try
        {
            // An invalid configuration shows an error and keeps the dialog open, with _result
            // unchanged.
            _result = getSelectedPlugin().getConnectorConfiguration();
            setVisible(false);
        }
        catch (InvalidConnectorConfigurationException e)
        {
            ErrorPane.showErrorDialog(this, getTitle(), e);
        }
    }

    private void save()
    {
        try
        {
            ConnectorConfiguration configuration = getSelectedPlugin().getConnectorConfiguration();
            ConnectorConfiguration selected = (ConnectorConfiguration) _savedList.getSelectedValue();
            // A changed name makes Save a rename: with "dev" selected and "dev2" on the panel,
            // "dev" is removed and "dev2" added. With the same name only addConnectorConfiguration
            // runs, and the model decides what happens to the existing entry.
            if (selected != null && !selected.getConnectorConfigurationName().equals(configuration.getConnectorConfigurationName()))
            {
                _model.removeConnectorConfiguration(selected);
            }
            _model.addConnectorConfiguration(configuration);
            // Selects the entry just stored and scrolls the list to it.
            _savedList.setSelectedValue(configuration, true);
        }
        catch (InvalidConnectorConfigurationException e)
        {
            ErrorPane.showErrorDialog(this, getTitle(), e);
        }
        catch (IOException e)
        {
            ErrorPane.showErrorDialog(this, getTitle(), e);
        }
    }

    private void delete()
    {
        ConnectorConfiguration selected = (ConnectorConfiguration) _savedList.getSelectedValue();
        // Without a selection Delete does nothing.
        if (selected != null)
        {
            try
            {
                _model.removeConnectorConfiguration(selected);
            }
            catch (IOException e)
            {
                ErrorPane.showErrorDialog(this, getTitle(), e);
            }
        }
    }

    /**
     * Lets go of the saved connections' list.
     */
    public void close()
    {
        // showDialog calls this once after the modal loop returns; the list model is closed before
        // the dialog is disposed.
        _listModel.close();
        dispose();
    }
}
