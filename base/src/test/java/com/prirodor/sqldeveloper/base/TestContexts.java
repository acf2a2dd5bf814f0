package com.prirodor.sqldeveloper.base;

import com.prirodor.sqldeveloper.base.adapter.AdapterFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;

import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A base context over a preferences node of its own, for tests; remove() drops the node.
 */
public class TestContexts
{
    public static DefaultBaseContext create(Preferences root)
    {
        // Empty factory arrays keep the context free of connectors, adapters and extensions.
        return new DefaultBaseContext(new ConnectorFactory[0], null, new AdapterFactory[0], new ExtensionFactory[0],
            root, null, Logger.getAnonymousLogger());
    }

    public static Preferences newRoot()
    {
        // nanoTime gives each test its own node, so no test sees the settings another one stored.
        return Preferences.userRoot().node("com/prirodor/test/" + System.nanoTime());
    }

    public static void remove(Preferences root) throws BackingStoreException
    {
        // Removes the node with its children, so the test leaves no preferences behind.
        root.removeNode();
    }
}
