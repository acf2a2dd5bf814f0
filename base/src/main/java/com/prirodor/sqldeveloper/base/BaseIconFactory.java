package com.prirodor.sqldeveloper.base;

/**
 * Singleton serving the base icons from the icons folder beside this class.
 */
public class BaseIconFactory extends IconFactory
{
    /**
     * Created on the first call to getInstance and kept for the life of the class.
     */
    private static BaseIconFactory instance = null;

    /**
     * Every call after the first returns the same factory, so its icon cache is shared by all
     * callers.
     */
    public static BaseIconFactory getInstance()
    {
        if (instance == null)
        {
            instance = new BaseIconFactory();
        }
        return instance;
    }

    private BaseIconFactory()
    {
        // The path is relative, so the icons folder is found in this class's own package.
        super("icons/", BaseIconFactory.class);
    }

    /**
     * Every base icon is a PNG: the name "table" is read from icons/table.png.
     */
    protected String getIconResourceName(String baseResourceName)
    {
        return baseResourceName + ".png";
    }
}
