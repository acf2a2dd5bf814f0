/*
 * A checked exception from Scanner.scan that carries only a message.
 */
package com.prirodor.text.edit;

/**
 * <i>EXPERIMENTAL</i>: ScanException.
 */
public class ScanException extends Exception {

   public ScanException(String msg) {
      super(msg);
   }

}
