package com.prirodor.sqldeveloper.pointbaseprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
  * An icon factory generator functionality for the module.
  *
  * @see IconFactory
  **/

public class PointBaseIconFactory
  extends IconFactory
{

  // PointBaseIconFactory ..............................................................................................

  private static PointBaseIconFactory instance = null;

  /**
    * Returns a singular implementor instance.
    **/

  public static PointBaseIconFactory getInstance
    ()
  {
    // Lazily created and unsynchronized; concurrent first calls may build separate factories.
    if (instance == null)
      instance = new PointBaseIconFactory();
    return instance;
  }

  /**
    * Initializer.
    **/

  private PointBaseIconFactory()
  {
    // Icon paths are resolved under "icons/" relative to this class, so the images must sit in
    // this package's icons folder.
    super("icons/", cachedClass == null ? cachedClass = PointBaseIconFactory.loadClass(
      "com.prirodor.sqldeveloper.pointbaseprovider.PointBaseIconFactory") : cachedClass);
  }

  /**
    * Method to compute FULL icon resource name based on extracted name
    * from input parameter. This implementation returns name extended by
    * ".png".
    **/

  protected String getIconResourceName
    (String name)
  {
    // Every icon name gets a ".png" suffix, e.g. "pointBaseLarge" becomes "pointBaseLarge.png";
    // names must be passed without an extension.
    return (new StringBuffer()).append(name).append(".png").toString();
  }

  static Class cachedClass;

  /**
   * A missing class is rethrown unchecked as NoClassDefFoundError, keeping the constructor free of
   * checked exceptions.
   */
  static Class loadClass(String s)
  {
    try
    {
       return Class.forName(s);
     }
    catch(ClassNotFoundException localClassNotFoundException)
    {
      throw PointBaseIconFactory.sneakyThrow(new NoClassDefFoundError().initCause(localClassNotFoundException));
    }
  }

  /**
    * Rethrows the given throwable without wrapping it.
    **/

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
    throws T
  {
    // Erasure makes this cast unchecked, so any throwable propagates unwrapped.
    throw (T)throwable;
  }

}
