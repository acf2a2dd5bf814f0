/*
 * Implements BaseContext by keeping the references supplied at construction and returning them
 * unchanged. Its only logic maps a class or a dotted name onto a node below the root Preferences
 * node it was given.
 */
package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfigurationModel;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;

import java.io.File;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class DefaultBaseContext implements BaseContext
{
    private final ConnectorFactory[] _connectorFactories;
    private final ConnectorConfigurationModel _connectorConfigurationModel;
    private final AdapterFactory[] _adapterFactories;
    private final ExtensionFactory[] _extensionFactories;
    private final Preferences _preferences;
    private final File _preferencesFile;
    private final Logger _logger;

    /**
     * The arrays are stored as passed, not copied, so the getters return the caller's own arrays
     * and any later change to them shows through.
     */
    public DefaultBaseContext(ConnectorFactory[] connectorFactories,
                              ConnectorConfigurationModel connectorConfigurationModel,
                              AdapterFactory[] adapterFactories, ExtensionFactory[] extensionFactories,
                              Preferences preferences, File preferencesFile, Logger logger)
    {
        super();
        _connectorFactories = connectorFactories;
        _connectorConfigurationModel = connectorConfigurationModel;
        _adapterFactories = adapterFactories;
        _extensionFactories = extensionFactories;
        _preferences = preferences;
        _preferencesFile = preferencesFile;
        _logger = logger;
    }

    public ConnectorFactory[] getConnectorFactories()
    {
        return _connectorFactories;
    }

    public ConnectorConfigurationModel getConnectorConfigurationModel()
    {
        return _connectorConfigurationModel;
    }

    public AdapterFactory[] getAdapterFactories()
    {
        return _adapterFactories;
    }

    public ExtensionFactory[] getExtensionFactories()
    {
        return _extensionFactories;
    }

    /**
     * Uses the fully qualified class name, so class a.b.Foo maps to node a/b/Foo below the root. A
     * null class throws NullPointerException.
     */
    public Preferences getPreferences(Class c)
    {
        return getPreferences(c.getName());
    }
    
    public Preferences getPreferences(String name)
    {
        // Dots become slashes, so each package segment becomes a nested node. With no leading
        // slash the path is resolved relative to the given root, and node creates any missing
        // nodes along the way. A name with a trailing or doubled dot gives an illegal path, which
        // node rejects with IllegalArgumentException.
        return _preferences.node(name.replace('.', '/'));
    }
    
    public File getPreferencesFile()
    {
        return _preferencesFile;
    }

    public Logger getLogger()
    {
        return _logger;
    }
}
