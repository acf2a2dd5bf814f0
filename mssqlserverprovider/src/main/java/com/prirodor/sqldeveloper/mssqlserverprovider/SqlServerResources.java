/*
 * Hands out one shared Resources accessor over this package's resources.Resources bundle, created
 * on the first getInstance call. The constructor resolves this class via __defineClass, caches it
 * in classRef and passes its class loader, so the bundle loads from where this class was loaded.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * The resource accessor class for retrieving externalized locale resource values.
 */
public class SqlServerResources extends Resources {
    private static SqlServerResources instance = null;


/*package*/ static Class classRef;


    private SqlServerResources() {
        super("com.prirodor.sqldeveloper.mssqlserverprovider.resources.Resources",
                (classRef == null ?
                        (classRef =
                                __defineClass("com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources")) : classRef).getClassLoader());
    }

    public static SqlServerResources getInstance() {
        if (instance == null) {
            instance = new SqlServerResources();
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
 * The cast to T lets the Throwable returned by initCause be thrown without declaring it.
 */
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
