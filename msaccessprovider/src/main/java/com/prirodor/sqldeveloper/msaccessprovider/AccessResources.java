/*
 * Provides one lazily created resource wrapper, handing the base class the bundle name and the
 * class loader of this class; that class is found by name once and cached in a static field.
 */
package com.prirodor.sqldeveloper.msaccessprovider;

import com.prirodor.sqldeveloper.base.Resources;

public class AccessResources extends Resources {
  private static AccessResources instance = null;

  private AccessResources() {
    super("com.prirodor.sqldeveloper.msaccessprovider.resources.Resources", ((ownerClass == null) ? (ownerClass = loadClass("com.prirodor.sqldeveloper.msaccessprovider.AccessResources")) : ownerClass).getClassLoader());
  }

  public static AccessResources getInstance() {
    // The instance is built on the first call and returned on every later call.
    if (instance == null)
      instance = new AccessResources();
    return instance;
  }

  /**
   * Loads the named class, reporting a missing class as NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  static Class ownerClass;
}
