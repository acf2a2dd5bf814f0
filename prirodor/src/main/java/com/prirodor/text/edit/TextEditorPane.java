package com.prirodor.text.edit;

import javax.swing.JEditorPane;

/**
 * The text component of an editor; its editor kit decides how the text is scanned and shown.
 */
public class TextEditorPane extends JEditorPane {

   public TextEditorPane() {
      // No editor kit is set here; the caller installs one.
      super();
   }

}
