/*
 * Declares the non-UI services the rest of the program shares: connector, adapter and extension
 * factories, the connector configuration model, named preference nodes, the preference file and a
 * logger.
 */
package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfigurationModel;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;

import java.io.File;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public interface BaseContext
{
    ConnectorFactory[] getConnectorFactories();
    ConnectorConfigurationModel getConnectorConfigurationModel();
    AdapterFactory[] getAdapterFactories();
    ExtensionFactory[] getExtensionFactories();
    Preferences getPreferences(Class c);
    Preferences getPreferences(String name);
    File getPreferencesFile();
    Logger getLogger();
}
