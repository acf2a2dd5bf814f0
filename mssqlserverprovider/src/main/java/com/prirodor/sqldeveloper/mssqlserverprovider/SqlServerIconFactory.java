/*
 * Hands out one shared IconFactory that serves icons from the icons/ folder relative to this
 * class, which the constructor resolves once and caches in classRef, while getIconResourceName
 * turns a key into its file name.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class SqlServerIconFactory extends IconFactory {
    private static SqlServerIconFactory instance = null;

/*package*/ static Class classRef;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static SqlServerIconFactory getInstance() {
        if (instance == null) {
            instance = new SqlServerIconFactory();
        }
        return instance;
    }

    /**
     * Creates an instance of {@code SqlServerIconFactory} type.
     */
    private SqlServerIconFactory() {
        super("icons/", classRef == null ?
                (classRef =
                        __defineClass("com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerIconFactory")) : classRef);
    }

    /**
     * Only the extension is added: key "open" gives "open.png", and case or path separators in the
     * key pass through unchanged.
     */
    protected String getIconResourceName(String key) {
        return new StringBuffer().append(key).append(".png").toString();
    }

    // Loads the named class; a missing class becomes a NoClassDefFoundError.
    /*package*/     static Class __defineClass(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException _ex) {
            throw sneakyThrow(new NoClassDefFoundError().initCause(_ex));
        }
    }

            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
                    throw (T) ex;
    }

}
