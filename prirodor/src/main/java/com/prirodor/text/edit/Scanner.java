package com.prirodor.text.edit;

/**
 * <i>EXPERIMENTAL</i>: Interface for a text scanner.  The role of a Scanner is to tokenise
 * a text stream into a series of Tokens, using the supplied TokenElement.
 * <p>
 * An implementer of the Scanner interface makes no assumptions about the appearance of the
 * underlying text component - the goal is simply to scan a piece of text using the available
 * Token information.
 */
public interface Scanner {

   /**
    * Scans the text of the element to find tokens, and adds the Tokens found
    * to the element.
    */
   public void scan(TokenElement tokenElement) throws ScanException;

}
