package com.prirodor.sqldeveloper.ide.connector;

import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfigurationModel;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfigurationModelEvent;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfigurationModelListener;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.EventListenerList;

/**
 * The saved connector configurations, stored in a preferences node: under "0", "1", ... the
 * class name of each configuration's factory and the bytes its <code>write</code> gives. A
 * configuration whose factory is missing or whose bytes cannot be read is logged and left out.
 * Names are unique: saving a configuration replaces the one of the same name.
 */
public class PreferencesConnectorConfigurationModel implements ConnectorConfigurationModel
{
    private final Preferences _root;
    private final Logger _logger;
    private final List _configurations = new ArrayList();
    private final EventListenerList _listenerList = new EventListenerList();

    public PreferencesConnectorConfigurationModel(Preferences root, ConnectorFactory[] factories, Logger logger)
    {
        _root = root;
        _logger = logger;
        try
        {
            String[] names = root.childrenNames();
            // The sort is numeric so that entries are read in the order they were stored. A string
            // sort would give "0", "1", "10", "2".
            Arrays.sort(names, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    return Integer.parseInt((String) o1) - Integer.parseInt((String) o2);
                }
            });
            for (int i = 0; i < names.length; i++)
            {
                // Unreadable entries give null and are skipped. The rest keep their relative
                // order.
                ConnectorConfiguration configuration = read(root.node(names[i]), factories);
                if (configuration != null)
                {
                    _configurations.add(configuration);
                }
            }
        }
        catch (BackingStoreException e)
        {
            logger.log(Level.WARNING, "saved connections not readable", e);
        }
    }

    private ConnectorConfiguration read(Preferences node, ConnectorFactory[] factories)
    {
        // Missing keys give null. A node without data falls through to the "has no connector"
        // warning below.
        String factoryClassName = node.get("factory", null);
        byte[] data = node.getByteArray("data", null);
        for (int i = 0; i < factories.length; i++)
        {
            // Only the class name is matched, so the order of the factories does not matter.
            // Renaming a factory class leaves its saved entries unread.
            if (factories[i].getClass().getName().equals(factoryClassName) && data != null)
            {
                ConnectorConfiguration configuration = factories[i].createConnectorConfiguration();
                try
                {
                    configuration.read(new DataInputStream(new ByteArrayInputStream(data)));
                    return configuration;
                }
                catch (IOException e)
                {
                    _logger.log(Level.WARNING, "saved connection " + node.name() + " not readable", e);
                    return null;
                }
            }
        }
        _logger.warning("saved connection " + node.name() + " has no connector " + factoryClassName);
        return null;
    }

    public Collection getConnectorConfigurations()
    {
        // A read-only view: later additions and removals show through it.
        return Collections.unmodifiableList(_configurations);
    }

    /**
     * Returns the saved configuration of a name, or null.
     */
    public ConnectorConfiguration getConnectorConfiguration(String name)
    {
        for (Iterator i = _configurations.iterator(); i.hasNext();)
        {
            ConnectorConfiguration configuration = (ConnectorConfiguration) i.next();
            // Names match exactly, including case.
            if (configuration.getConnectorConfigurationName().equals(name))
            {
                return configuration;
            }
        }
        return null;
    }

    /**
     * Saves a configuration in place of the one of the same name.
     */
    public void addConnectorConfiguration(ConnectorConfiguration configuration) throws IOException
    {
        ConnectorConfiguration old = getConnectorConfiguration(configuration.getConnectorConfigurationName());
        if (old != null)
        {
            // The replacement goes to the end of the list. For example, saving "b" over [a, b, c]
            // gives [a, c, b], stored as 0=a, 1=c, 2=b.
            _configurations.remove(old);
        }
        _configurations.add(configuration);
        // Listeners are told only after the store has succeeded.
        store();
        if (old != null)
        {
            // The old entry's removal is announced before the new entry's addition, so a list
            // shows one entry, not two.
            fire(old, 2);
        }
        fire(configuration, 0);
    }

    public void removeConnectorConfiguration(ConnectorConfiguration configuration) throws IOException
    {
        // A configuration not in the list stores nothing and fires no event.
        if (_configurations.remove(configuration))
        {
            store();
            fire(configuration, 2);
        }
    }

    private void store() throws IOException
    {
        try
        {
            // All children are dropped and rewritten as "0" to size-1, so numbering stays gap-free
            // after removals. For example, removing the entry under "1" of 0, 1, 2 leaves 0 and 1.
            String[] names = _root.childrenNames();
            for (int i = 0; i < names.length; i++)
            {
                _root.node(names[i]).removeNode();
            }
            for (int i = 0; i < _configurations.size(); i++)
            {
                ConnectorConfiguration configuration = (ConnectorConfiguration) _configurations.get(i);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                configuration.write(out);
                // Flushing ensures every written byte is in bytes before toByteArray.
                out.flush();
                Preferences node = _root.node(Integer.toString(i));
                node.put("factory", configuration.getConnectorFactory().getClass().getName());
                node.putByteArray("data", bytes.toByteArray());
            }
            // Writes the changes through to the backing store.
            _root.flush();
        }
        catch (BackingStoreException e)
        {
            // Callers handle only IOException, so the BackingStoreException is wrapped and kept as
            // its cause.
            throw new IOException("connections not stored: " + e.getMessage(), e);
        }
    }

    public void addConnectorConfigurationModelListener(ConnectorConfigurationModelListener listener)
    {
        _listenerList.add(ConnectorConfigurationModelListener.class, listener);
    }

    public void removeConnectorConfigurationModelListener(ConnectorConfigurationModelListener listener)
    {
        _listenerList.remove(ConnectorConfigurationModelListener.class, listener);
    }

    /**
     * Tells the listeners of an added (0) or removed (2) configuration.
     */
    private void fire(ConnectorConfiguration configuration, int kind)
    {
        // The array holds class and listener pairs, so listeners sit at the odd indexes. They are
        // walked from last added to first, and all of them share one event.
        Object[] listeners = _listenerList.getListenerList();
        ConnectorConfigurationModelEvent event = new ConnectorConfigurationModelEvent(this, configuration);
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            ConnectorConfigurationModelListener listener = (ConnectorConfigurationModelListener) listeners[i + 1];
            if (kind == 0)
            {
                listener.connectorConfigurationAdded(event);
            }
            else
            {
                listener.connectorConfigurationRemoved(event);
            }
        }
    }
}
