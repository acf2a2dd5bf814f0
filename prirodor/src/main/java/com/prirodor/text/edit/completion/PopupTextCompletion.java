/*
 * Runs one completion at a time against one text component. complete starts the plugin, attaches
 * key and caret listeners, and shows the popup just below the start position. The key listener
 * handles the navigation, accept, refresh and close keys and consumes them. The caret listener
 * re-filters on each caret move and closes the popup once the caret goes before the start. Every
 * way of ending goes through hide, which detaches both listeners and forgets the component.
 */
package com.prirodor.text.edit.completion;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * A text completion showing a plugin's candidates in a popup below the caret. While it is open,
 * typing filters the candidates, the up and down keys choose one, Enter replaces the text typed
 * since the start with it, F5 refreshes the candidates and Escape closes the popup.
 */
public class PopupTextCompletion implements TextCompletion {

   private final Plugin _plugin;
   /**
    * The popup takes no focus, so keystrokes keep reaching the text component and its listeners.
    */
   private final JPopupMenu _popup = new JPopupMenu();
   private final KeyListener _keyListener = new PopupKeyListener();
   private final CaretListener _caretListener = new PopupCaretListener();
   private JTextComponent _textComponent;

   public PopupTextCompletion(Plugin plugin) {
      _plugin = plugin;
      _popup.setFocusable(false);
      _popup.add(plugin.getComponent());
   }

   public Plugin getPlugin() {
      return _plugin;
   }

   public boolean isVisible() {
      return _popup.isVisible();
   }

   public void complete(JTextComponent textComponent) {
      // Ending any earlier completion first detaches its listeners, so a component never receives
      // them twice.
      hide();
      _textComponent = textComponent;
      _plugin.start(textComponent);
      textComponent.addKeyListener(_keyListener);
      textComponent.addCaretListener(_caretListener);
      if (textComponent.isShowing()) {
         try {
            // The popup's corner sits at the start position's x, just under that line.
            Rectangle rectangle = textComponent.modelToView(_plugin.getInitialCaretPosition());
            _popup.show(textComponent, rectangle.x, rectangle.y + rectangle.height);
         }
         catch (BadLocationException ex) {
            _popup.show(textComponent, 0, 0);
         }
      }
      else {
         // A component that is not showing gives no place to anchor the popup, so it is only made
         // visible.
         _popup.setVisible(true);
      }
   }

   /**
    * Replaces the text typed since the start of the completion with the selected candidate.
    */
   public void accept() {
      String text = _plugin.getSelectedText();
      // The component is kept here because hide clears the field.
      JTextComponent textComponent = _textComponent;
      hide();
      if (text != null && textComponent != null) {
         // For example, with a start of 10 and the caret at 13, the typed "pri" is selected and
         // replaced by "println".
         textComponent.select(_plugin.getInitialCaretPosition(), textComponent.getCaretPosition());
         textComponent.replaceSelection(text);
      }
   }

   public void hide() {
      _popup.setVisible(false);
      if (_textComponent != null) {
         _textComponent.removeKeyListener(_keyListener);
         _textComponent.removeCaretListener(_caretListener);
         _textComponent = null;
      }
   }

   private class PopupKeyListener extends KeyAdapter {

      public void keyPressed(KeyEvent e) {
         switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
               _plugin.moveSelection(-1);
               break;
            case KeyEvent.VK_DOWN:
               _plugin.moveSelection(1);
               break;
            case KeyEvent.VK_PAGE_UP:
               // A page moves by eight candidates, as many as a ListPlugin shows at once.
               _plugin.moveSelection(-8);
               break;
            case KeyEvent.VK_PAGE_DOWN:
               _plugin.moveSelection(8);
               break;
            case KeyEvent.VK_ENTER:
               accept();
               break;
            case KeyEvent.VK_ESCAPE:
               hide();
               break;
            case KeyEvent.VK_F5:
               _plugin.refresh();
               break;
            default:
               // Other keys are not consumed, so they edit the text and the caret listener
               // filters.
               return;
         }
         e.consume();
      }
   }

   private class PopupCaretListener implements CaretListener {

      public void caretUpdate(CaretEvent e) {
         // Moving before the start, for example by backspacing past it, ends the completion. The
         // listeners are removed later, not during this caret notification.
         if (e.getDot() < _plugin.getInitialCaretPosition()) {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  hide();
               }
            });
         }
         else {
            _plugin.filter();
         }
      }
   }

}
