/*
 * Gives one lazily created text source for the Mckoi provider, loaded by base name through this
 * class's class loader. The connector factory and plugin read names, labels and messages from it
 * by key.
 */
package com.prirodor.sqldeveloper.mckoiprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class MckoiResources extends Resources
{
    private static MckoiResources instance = null;
    
    public static MckoiResources getInstance()
    {
        if (instance == null)
        {
            instance = new MckoiResources();
        }
        return instance;
    }
    
    /** Prevents creating a new instance. */
    private MckoiResources()
    {
        super("com.prirodor.sqldeveloper.mckoiprovider.resources.Resources", MckoiResources.class.getClassLoader());
    }
}
