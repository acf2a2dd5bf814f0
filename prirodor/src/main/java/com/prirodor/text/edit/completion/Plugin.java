package com.prirodor.text.edit.completion;

import java.awt.Component;

import javax.swing.text.JTextComponent;

/**
 * The part of a <code>PopupTextCompletion</code> that finds and shows the candidates.
 */
public interface Plugin {

   /**
    * Returns the component shown in the popup.
    */
   public Component getComponent();

   /**
    * Starts a completion at the caret of a text component.
    */
   public void start(JTextComponent textComponent);

   /**
    * Returns where the text that a candidate replaces begins.
    */
   public int getInitialCaretPosition();

   /**
    * Follows the text typed since the start: shows only the candidates it begins.
    */
   public void filter();

   /**
    * Moves the selected candidate by a number of places.
    */
   public void moveSelection(int delta);

   /**
    * Returns the selected candidate, or null where none is selected.
    */
   public String getSelectedText();

   /**
    * Finds the candidates again.
    */
   public void refresh();

}
