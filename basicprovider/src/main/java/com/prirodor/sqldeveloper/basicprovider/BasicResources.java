package com.prirodor.sqldeveloper.basicprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Singleton holding the generic provider's text resources, loaded through this class's class
 * loader.
 */
public class BasicResources extends Resources
{
    private static BasicResources instance = null;

    private BasicResources()
    {
        // Looked up through this class's loader, so the bundle is found beside this class and not
        // beside the caller.
        super("com.prirodor.sqldeveloper.basicprovider.resources.Resources", BasicResources.class.getClassLoader());
    }

    public static BasicResources getInstance()
    {
        if (instance == null)
        {
            instance = new BasicResources();
        }
        return instance;
    }
}
