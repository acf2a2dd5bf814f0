package com.prirodor.sqldeveloper.postgresqlprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Map for getting definitions. The class uses the singleton pattern, so there
 * is at most one instance.
 */
public class PostgreSQLDefinitionsMap extends DefinitionsMap {

    private static PostgreSQLDefinitionsMap instance = null;


    private PostgreSQLDefinitionsMap() {
        // The bundle base name is resolved through this class's own loader, so the properties must
        // be packaged alongside this provider.
        super("com.prirodor.sqldeveloper.postgresqlprovider.resources.DefinitionsMap", 
            (PostgreSQLDefinitionsMap.class).getClassLoader());
    }

    /**
     * Returns the single instance.
     *
     * @return single instance
     */
    public static PostgreSQLDefinitionsMap getInstance() {
        // Lazy creation without synchronization; the first call builds the map and later calls
        // reuse it.
        if (instance == null) {
            instance = new PostgreSQLDefinitionsMap();
        }
        return instance;
    }
}
