package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A card of the Oracle Text frame: the fields of the object chosen in the tree, a label and a
 * value a row. Each card is known to the card layout by its name.
 */
abstract class TextCard extends JPanel {

   /**
    * Filled by addField from the subclasses' field initializers, one label pair per row.
    */
   private final JPanel fields = new JPanel(new TableLayout());

   TextCard() {
      super(new BorderLayout(0, 8));
      setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      add(fields, BorderLayout.NORTH);
   }

   /**
    * Returns the name under which the card is added to the card layout.
    */
   public String getCardName() {
      // Each subclass has its own class name, so every card type gets its own name in the layout.
      return getClass().getName();
   }

   /**
    * Adds a row of a label, named by its key in the resources, and returns the value's label.
    */
   protected JLabel addField(String key) {
      JLabel value = new JLabel();
      // The label text comes from the key OracleTextFrame.field. followed by the given key, so
      // "owner" reads OracleTextFrame.field.owner, with a colon appended.
      fields.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.field." + key) + ":"));
      fields.add(value);
      return value;
   }

   /**
    * Shows a value; null shows empty.
    */
   protected static void show(JLabel label, Object value) {
      label.setText(value == null ? "" : value.toString());
   }
}
