package com.prirodor.sqldeveloper.basicprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Singleton serving the generic provider's icons from the icons folder beside this class.
 */
public class BasicIconFactory extends IconFactory
{
    private static BasicIconFactory instance = null;

    public static BasicIconFactory getInstance()
    {
        if (instance == null)
        {
            instance = new BasicIconFactory();
        }
        return instance;
    }

    private BasicIconFactory()
    {
        // Icons are resolved relative to this class under the icons folder.
        super("icons/", BasicIconFactory.class);
    }

    protected String getIconResourceName(String baseResourceName)
    {
        // Maps a base name to its PNG file, so "table" becomes "table.png".
        return baseResourceName + ".png";
    }
}
