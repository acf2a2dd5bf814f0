package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Font;

/**
 * <i>EXPERIMENTAL:</i> A mutable version of TokenContext.
 */
public interface MutableTokenContext extends TokenContext {

   /**
    * Set the optional Color foreground paint for the specified Token.  If this method
    * is invoked with a Color "c" argument of <code>null</code>, then the Token will
    * be rendered with the default black foreground.
    */
   public void setForeground(Token token, Color c);

   /**
    * Sets the optional Font context hint for the specified Token.
    */
   public void setFont(Token token, Font font);
   
}
