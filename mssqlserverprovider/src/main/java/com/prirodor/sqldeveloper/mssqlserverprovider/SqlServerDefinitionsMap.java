/*
 * Hands out one shared DefinitionsMap over this package's resources.DefinitionsMap bundle, created
 * on the first getInstance call. The constructor resolves this class once, caches it in classRef
 * and passes its class loader, so the bundle is found beside this class.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

public class SqlServerDefinitionsMap extends DefinitionsMap {
    private static SqlServerDefinitionsMap instance = null;

/*package*/ static Class classRef;

    private SqlServerDefinitionsMap() {
        super("com.prirodor.sqldeveloper.mssqlserverprovider.resources.DefinitionsMap",
                (classRef == null ?
                        (classRef =
                                __defineClass("com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerDefinitionsMap")) : classRef).getClassLoader());
    }

    public static SqlServerDefinitionsMap getInstance() {
        if (instance == null) {
            instance = new SqlServerDefinitionsMap();
        }
        return instance;
    }

    // Loads the named class; a missing class becomes a NoClassDefFoundError.
/*package*/     static Class __defineClass(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException _ex) {
            throw sneakyThrow(new NoClassDefFoundError().initCause(_ex));
        }
    }

/**
 * The cast to T lets the Throwable returned by initCause be thrown with no throws clause, and the
 * RuntimeException return type lets callers write throw sneakyThrow(...).
 */
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
