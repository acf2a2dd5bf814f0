/*
 * Supplies the module's single Resources object, built on first request from the module's
 * Resources bundle and the class loader of this class.
 */
package com.prirodor.sqldeveloper.pointbaseprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
  * A collection of module strings.
  *
  * @see Resources
  **/

public class PointBaseResources
  extends Resources
{

  // PointBaseResources ................................................................................................

  private static PointBaseResources instance = null;

  /**
    * Returns a singular instance.
    **/

  public static PointBaseResources getInstance
    ()
  {
    // The first call constructs the object, and every later call returns that same one.
    if (instance == null)
      instance = new PointBaseResources();
    return instance;
  }

  /**
    * Initializer.
    **/

  private PointBaseResources()
  {
    // cachedClass is filled by loadClass the first time and reused afterwards.
    super("com.prirodor.sqldeveloper.pointbaseprovider.resources.Resources", (cachedClass == null ? cachedClass = PointBaseResources.loadClass(
      "com.prirodor.sqldeveloper.pointbaseprovider.PointBaseResources") : cachedClass).getClassLoader());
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
      // ClassNotFoundException is rethrown as NoClassDefFoundError, keeping it as the cause.
      throw PointBaseResources.sneakyThrow(new NoClassDefFoundError().initCause(localClassNotFoundException));
    }
  }

  /**
    * Rethrows the given throwable without wrapping it.
    **/

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
    throws T
  {
    // The unchecked cast to an erased T lets the error escape without a throws clause, so nothing
    // is ever returned.
    throw (T)throwable;
  }

}
