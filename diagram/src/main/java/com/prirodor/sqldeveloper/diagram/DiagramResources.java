package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Singleton holding the diagram's text resources, loaded through this class's class loader.
 */
public class DiagramResources extends Resources {
    private static DiagramResources instance = null;

    private DiagramResources() {
        super("com.prirodor.sqldeveloper.diagram.resources.Resources", DiagramResources.class.getClassLoader());
    }

    /**
     * Created on the first call and shared afterwards, so every caller gets the same instance.
     */
    public static DiagramResources getInstance() {
        if (instance == null) {
            instance = new DiagramResources();
        }
        return instance;
    }
}
