package com.prirodor.sqldeveloper.sybaseasaprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Singleton icon factory for this provider. Icons are looked up under "icons/" relative to this
 * class.
 */
public class AsaIconFactory extends IconFactory {

   /** Unique instance of this singleton */
   private static AsaIconFactory instance = null;

   /** Returns the unique instance of this singleton */
   public static AsaIconFactory getInstance() {
      if (instance == null)
         instance = new AsaIconFactory();
      return instance;
   }
   
   /** Constructor */
   private AsaIconFactory() {
      super( "icons/",
             AsaIconFactory.class
           );
   }
   
   /** {@inheritDoc} */
   protected String getIconResourceName( String p_sName ) {
      // Icon names are passed without an extension, so "table" resolves to "table.png".
      return( p_sName + ".png" );
   }
}
