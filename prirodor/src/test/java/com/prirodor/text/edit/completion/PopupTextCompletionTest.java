/*
 * Feeds a ListPlugin four names and checks that PopupTextCompletion shows them, narrows them to
 * what is typed, and on accept replaces the typed word with the selection and hides.
 */
package com.prirodor.text.edit.completion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The completion popup filtering its list by what is typed and completing the word.
 */
public class PopupTextCompletionTest {

   /**
    * Joins the entries of the list model with spaces.
    */
   static String items(JList list) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < list.getModel().getSize(); i++) {
         buffer.append(list.getModel().getElementAt(i)).append(' ');
      }
      return buffer.toString().trim();
   }

   @Test
   public void filtersByTypedTextAndCompletes() throws Exception {
      final int[] configured = {0};
      ListPlugin plugin = new ListPlugin() {
         // Counts each configuration and then loads the names. The set has no order, so the sorted
         // order the list shows comes from the completion code.
         protected void configureListPlugin() {
            configured[0]++;
            updateData(new HashSet(Arrays.asList(new String[] {"CUSTOMER", "CITY", "ORDERS", "customer_id"})));
         }
      };
      PopupTextCompletion completion = new PopupTextCompletion(plugin);
      JTextArea text = new JTextArea("select ");
      text.setCaretPosition(7);
      completion.complete(text);
      assertTrue(completion.isVisible());
      assertEquals("CITY CUSTOMER customer_id ORDERS", items(plugin.getList()));

      text.insert("cu", 7);
      text.setCaretPosition(9);
      // The filter matches "cu" without regard to case, keeping CUSTOMER and customer_id.
      assertEquals("CUSTOMER customer_id", items(plugin.getList()));

      plugin.moveSelection(1);
      plugin.refresh();
      // refresh has configured the plugin a second time.
      assertEquals(2, configured[0]);
      completion.accept();
      assertFalse(completion.isVisible());
      assertEquals("select CUSTOMER", text.getText());
   }
}
