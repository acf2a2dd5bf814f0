package com.prirodor.sqldeveloper.postgresqlprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Factory for icons. The class uses the singleton pattern, so there is
 * at most one instance.
 */
public class PostgreSQLIconFactory extends IconFactory {

    private static PostgreSQLIconFactory instance = null;


    /**
     * Returns the single instance.
     *
     * @return single instance
     */
    public static PostgreSQLIconFactory getInstance() {
        // Created on first request only; there is no locking around this check.
        if (instance == null) {
            instance = new PostgreSQLIconFactory();
        }
        return instance;
    }

    private PostgreSQLIconFactory() {
        // Icons are looked up under the "icons/" prefix relative to this class.
        super("icons/", PostgreSQLIconFactory.class);
    }

    protected String getIconResourceName(String property) {
        // A property name maps straight to a PNG file, e.g. "table" becomes "table.png".
        return property + ".png";
    }
}
