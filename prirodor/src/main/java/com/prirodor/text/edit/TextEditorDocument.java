package com.prirodor.text.edit;

import javax.swing.text.PlainDocument;

/**
 * The document of a text editor: plain text held in lines, one leaf element a line.
 */
public class TextEditorDocument extends PlainDocument {

   public TextEditorDocument() {
      super();
   }

   /**
    * Lets a subclass choose the content store; TokenDocument passes a GapContent.
    */
   public TextEditorDocument(Content content) {
      super(content);
   }

}
