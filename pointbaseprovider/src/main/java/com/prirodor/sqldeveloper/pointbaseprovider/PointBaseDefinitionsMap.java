/*
 * Supplies one shared DefinitionsMap for the PointBase module, built lazily from the module's
 * resources DefinitionsMap bundle and the class loader of this class.
 */
package com.prirodor.sqldeveloper.pointbaseprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
  * A map of definitions for the module.
  *
  * @see DefinitionsMap
  **/

public class PointBaseDefinitionsMap
  extends DefinitionsMap
{

  // PointBaseDefinitionsMap ...........................................................................................

  private static PointBaseDefinitionsMap instance = null;

  /**
    * Returns a singular instance.
    **/

  public static PointBaseDefinitionsMap getInstance
    ()
  {
    // Created on the first call; every later call returns that same object.
    if (instance == null)
      instance = new PointBaseDefinitionsMap();
    return instance;
  }

  /**
    * Initializer.
    **/

  private PointBaseDefinitionsMap()
  {
    // The class is looked up once through loadClass and kept in cachedClass, and its class loader
    // is handed to the superclass with the bundle name.
    super("com.prirodor.sqldeveloper.pointbaseprovider.resources.DefinitionsMap", (cachedClass == null ? cachedClass = PointBaseDefinitionsMap.loadClass(
      "com.prirodor.sqldeveloper.pointbaseprovider.PointBaseDefinitionsMap") : cachedClass).getClassLoader());
  }

  static Class cachedClass;

  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException localClassNotFoundException)
    {
      // A missing class becomes a NoClassDefFoundError with the original exception as its cause.
      throw PointBaseDefinitionsMap.sneakyThrow(new NoClassDefFoundError().initCause(localClassNotFoundException));
    }
  }

  /**
    * Rethrows the given throwable without wrapping it.
    **/

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
    throws T
  {
    // The cast to T is unchecked and erased, so the throwable leaves unchanged and the method
    // never actually returns.
    throw (T)throwable;
  }

}
