/*
 * A Token with a fixed id and a name, where a missing name falls back to the runtime class's
 * simple name.
 */
package com.prirodor.text.edit;

/**
 * A fallback Token implementation.
 */
public class DefaultToken extends AbstractToken {

   private final int _id;
   private final String _name;
   
   public DefaultToken(int id) {
      this(id, null);
   }
   
   public DefaultToken(int id, String name) {
      _id = id;
      if (name == null) {
         // Replacing '$' lets a nested class such as Outer$Inner yield just Inner.
         name = getClass().getName().replace('$', '.');
         int pos = name.lastIndexOf(".");
         if ((pos >= 0) && (pos < name.length())) {
            name = name.substring(pos + 1);
         }
      }
      _name = name;
   }
   
   public int getId() {
      return _id;
   }

   public String getName() {
      return _name;
   }

}
