package com.prirodor.sqldeveloper.basicprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Singleton holding the generic connector's driver and URL lists.
 */
public class BasicDefinitionsMap extends DefinitionsMap
{
    private static BasicDefinitionsMap instance = null;

    public static BasicDefinitionsMap getInstance()
    {
        if (instance == null)
        {
            instance = new BasicDefinitionsMap();
        }
        return instance;
    }

    private BasicDefinitionsMap()
    {
        // Looked up through this class's loader, so the bundle is found beside this class and not
        // beside the caller.
        super("com.prirodor.sqldeveloper.basicprovider.resources.DefinitionsMap", BasicDefinitionsMap.class.getClassLoader());
    }
}
