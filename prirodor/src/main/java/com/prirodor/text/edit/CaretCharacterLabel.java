/*
 * A label that shows the character under a text component's caret as its decimal code and hex
 * code. It reads the caret's offset and fetches that single character through the document's line
 * elements. It refreshes on each caret event and once at construction, and is blank when the caret
 * is past the last character.
 */
package com.prirodor.text.edit;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

/**
 * <i>EXPERIMENTAL:</i> Proof-of-concept for a Character of Caret Position label.
 */
public class CaretCharacterLabel extends JLabel {
   
   private JTextComponent _textComponent;
   
   public CaretCharacterLabel(JTextComponent textComponent) {
      super();
      
      _textComponent = textComponent;
      
      _textComponent.addCaretListener(
         new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
               updateText();
            }         
         }
      );
      // Sets the text once now, because no caret event fires until the caret first moves.
      updateText();
   }
   
   private void updateText() {
      int dot = _textComponent.getCaret().getDot();
      Document doc = _textComponent.getDocument();

      // A caret at the document's length sits after the last character, so there is nothing to
      // read and the label is cleared.
      if (dot < doc.getLength()) {
         Element root = doc.getDefaultRootElement();
         int line = root.getElementIndex(dot);
         // Start plus col equals dot, so the read below fetches the character at the caret; e.g.
         // dot 10 on a line starting at 7 gives col 3.
         int col = (dot - root.getElement(line).getStartOffset());
         Element lineRoot = root.getElement(line);
         Segment   segment = new Segment();
         try {
            lineRoot.getDocument().getText(lineRoot.getStartOffset() + col, 1, segment);
            // Segment text starts at segment.offset, which need not be 0.
            char c = segment.array[segment.offset];
            // For 'A' this gives "65 0x41".
            setText(Integer.toString(c) + " " + "0x" + Integer.toHexString(c));
         }
         catch (BadLocationException ble) {
            ble.printStackTrace();
         }
         
      }
      else {
         setText("");
      }
   }

}
