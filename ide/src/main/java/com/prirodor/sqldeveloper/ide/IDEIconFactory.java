package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Singleton serving the icons the program's parts ask the IDE context for, such as
 * "object/table", from the icons folder beside this class.
 */
public class IDEIconFactory extends IconFactory
{
    private static IDEIconFactory instance = null;

    public static IDEIconFactory getInstance()
    {
        if (instance == null)
        {
            instance = new IDEIconFactory();
        }
        return instance;
    }

    private IDEIconFactory()
    {
        // Icon names are looked up under "icons/" relative to this class.
        super("icons/", IDEIconFactory.class);
    }

    protected String getIconResourceName(String baseResourceName)
    {
        // The name given gets ".png" appended; "print" becomes "print.png".
        return baseResourceName + ".png";
    }
}
