package com.prirodor.sqldeveloper.sybaseasaprovider;

import com.prirodor.sqldeveloper.base.Resources;

/**
 * Singleton resource bundle for this provider.
 */
public class AsaResources extends Resources {

   /** Unique instance of this singleton */
   private static AsaResources instance = null;

   /** Returns the unique instance of this singleton */
   public static AsaResources getInstance() {
      if (instance == null)
         instance = new AsaResources();
      return instance;
   }
   
   /** Constructor */
   private AsaResources() {
      // Loads the bundle through this class's own class loader, so the provider's resource files
      // are found.
      super( "com.prirodor.sqldeveloper.sybaseasaprovider.resources.Resources",
             AsaResources.class.getClassLoader()
           );
   }
}
