/*
 * Holds one lazily created definitions map for the Mckoi provider. It is loaded by base name
 * through this class's own class loader, and the connector factory reads its Driver entry.
 */
package com.prirodor.sqldeveloper.mckoiprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class MckoiDefinitionsMap extends DefinitionsMap
{
    private static MckoiDefinitionsMap instance = null;
    
    public static MckoiDefinitionsMap getInstance()
    {
        // The map is built on the first call only, and every later call returns that same object.
        if (instance == null)
        {
            instance = new MckoiDefinitionsMap();
        }
        
        return instance;
    }
    
    /** Prevents creating a new instance. */
    private MckoiDefinitionsMap()
    {
        super("com.prirodor.sqldeveloper.mckoiprovider.resources.DefinitionsMap", MckoiDefinitionsMap.class.getClassLoader());
    }
}
