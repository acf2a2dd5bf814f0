package com.prirodor.sqldeveloper.postgresqlprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Resources. The class uses the singleton pattern, so there is at most
 * one instance.
 */
public class PostgreSQLResources extends Resources {

    private static PostgreSQLResources instance = null;


    /**
     * Returns the single instance.
     *
     * @return single instance
     */
    public static PostgreSQLResources getInstance() {
        // Lazy creation on first call; concurrent first calls are not guarded.
        if (instance == null) {
            instance = new PostgreSQLResources();
        }
        return instance;
    }

    private PostgreSQLResources() {
        // The bundle base name is resolved through this class's own loader, so the texts must be
        // packaged with this provider.
        super("com.prirodor.sqldeveloper.postgresqlprovider.resources.Resources", 
            (PostgreSQLResources.class).getClassLoader());
    }
}
