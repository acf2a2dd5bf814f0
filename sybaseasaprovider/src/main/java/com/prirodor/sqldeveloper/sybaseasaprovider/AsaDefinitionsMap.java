package com.prirodor.sqldeveloper.sybaseasaprovider;

import com.prirodor.sqldeveloper.base.util.DefinitionsMap;

/**
 * Singleton map of definitions for this provider, loaded from the provider's own resources
 * package.
 */
public class AsaDefinitionsMap extends DefinitionsMap {

   /** Unique instance of this singleton */
   private static AsaDefinitionsMap instance = null;

   /** Returns the unique instance of this singleton */
   public static AsaDefinitionsMap getInstance() {
      if (instance == null)
         instance = new AsaDefinitionsMap();
      return instance;
   }
   
   /** Constructor */
   private AsaDefinitionsMap() {
      // Loads the bundle through this class's own class loader, so the files packaged with this
      // provider are found.
      super( "com.prirodor.sqldeveloper.sybaseasaprovider.resources.DefinitionsMap",
             AsaDefinitionsMap.class.getClassLoader()
           );
   }
}
