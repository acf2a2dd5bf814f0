package com.prirodor.text.edit;

import javax.swing.text.Element;
import javax.swing.text.PlainView;

/**
 * The view of a text editor's document: one line of text a line element, tabs expanded.
 */
public class TextEditorView extends PlainView {

   public TextEditorView(Element element) {
      // Each child of the element is one line, as TextEditorDocument builds them.
      super(element);
   }

}
