package com.prirodor.text.edit.completion;

import javax.swing.text.JTextComponent;

/**
 * Completes the word being typed at the caret of a text component.
 */
public interface TextCompletion {

   /**
    * Offers the completions for the caret position of a text component.
    */
   public void complete(JTextComponent textComponent);

}
