/*
 * Supplies one lazily created icon factory that gives its base class the "icons/" prefix and this
 * class as owner, and turns each icon name into a PNG resource name.
 */
package com.prirodor.sqldeveloper.msaccessprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class AccessIconFactory extends IconFactory {
  private static AccessIconFactory instance = null;

  public static AccessIconFactory getInstance() {
    if (instance == null)
      instance = new AccessIconFactory();
    return instance;
  }

  private AccessIconFactory() {
    // The owner class is looked up by its name once and cached in the static field, so later
    // look-ups reuse the cached value.
    super("icons/", (ownerClass == null) ? (ownerClass = loadClass("com.prirodor.sqldeveloper.msaccessprovider.AccessIconFactory")) : ownerClass);
  }

  protected String getIconResourceName(String name){
    // For example, the name "access" becomes the resource name "access.png".
    return name + ".png";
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
