/*
 * Supplies the Mckoi provider's icons from one lazily created factory that looks them up under
 * icons/ relative to this class.
 */
package com.prirodor.sqldeveloper.mckoiprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class MckoiIconFactory extends IconFactory
{
    private static MckoiIconFactory instance = null;
    
    public static MckoiIconFactory getInstance()
    {
        if (instance == null)
        {
            instance = new MckoiIconFactory();
        }
        return instance;
    }
    
    /** Prevents creating a new instance. */
    private MckoiIconFactory()
    {
        super("icons/", MckoiIconFactory.class);
    }
    
    /**
     * Adds the PNG extension to a base name, so getIcon("mckoi") asks for the resource mckoi.png.
     */
    protected String getIconResourceName(String baseResourceName)
    {
        return baseResourceName + ".png";
    }
}
