package com.prirodor.text.edit;

/**
 * Base class for tokens. Every token is a shared constant, so tokens compare by identity and
 * show their name.
 */
public abstract class AbstractToken implements Token {

   /**
    * Equality is left to Object, so it stays identity.
    */
   public String toString() {
      return getName();
   }

}
