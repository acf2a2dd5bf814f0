package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Singleton holding the program's own texts, loaded through this class's class loader.
 */
public class IDEResources extends Resources
{
    private static IDEResources instance = null;

    private IDEResources()
    {
        // The bundle is loaded through this class's own loader, so it is found beside the ide
        // classes.
        super("com.prirodor.sqldeveloper.ide.resources.Resources", IDEResources.class.getClassLoader());
    }

    public static IDEResources getInstance()
    {
        if (instance == null)
        {
            instance = new IDEResources();
        }
        return instance;
    }
}
