package com.prirodor.sqldeveloper.base;

/**
 * Singleton holding the base texts, loaded through this class's class loader.
 */
public class BaseResources extends Resources
{
    private static BaseResources instance = null;

    /**
     * The bundle name is resolved through this class's loader.
     */
    private BaseResources()
    {
        super("com.prirodor.sqldeveloper.base.resources.Resources", BaseResources.class.getClassLoader());
    }

    /**
     * Created on the first call; later calls return the same texts.
     */
    public static BaseResources getInstance()
    {
        if (instance == null)
        {
            instance = new BaseResources();
        }
        return instance;
    }
}
