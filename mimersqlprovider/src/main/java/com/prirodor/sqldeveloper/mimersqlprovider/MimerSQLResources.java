/*
 * Provides one shared accessor for this provider's resource bundle, created by the first
 * getInstance call and reused after that. The bundle is read through the class loader of this
 * class, which is looked up once by name.
 */
package com.prirodor.sqldeveloper.mimersqlprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class MimerSQLResources extends Resources {

	static Class ownerClass;
    private static MimerSQLResources instance = null;

    private MimerSQLResources() {
        // the resource bundle is loaded through this class's own class loader, looked up once and cached
        super("com.prirodor.sqldeveloper.mimersqlprovider.resources.Resources",
                (ownerClass == null ? (ownerClass = loadClass("com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLResources")) : ownerClass).getClassLoader());
    }

    public static MimerSQLResources getInstance() {
        if(instance == null)
            instance = new MimerSQLResources();
        return instance;
    }

	/**
	 * Turns a missing class into a NoClassDefFoundError that keeps the original
	 * ClassNotFoundException as its cause.
	 */
	static Class loadClass(String s)
	{
		Class c = null;
		try
		{
			c = Class.forName(s);
		}
		catch (ClassNotFoundException x)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
		}
		return c;
	}
}
