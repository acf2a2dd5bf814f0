/*
 * Shows a preference on a card: rows for its owner, name, class and object, and below them a
 * two-column read-only table with one row per attribute and its value. setPreference replaces the
 * rows and the table contents on each call.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The card of a preference with its attributes and their values.
 */
class PreferenceCard extends TextCard {

   private final JLabel owner = addField("owner");

   private final JLabel name = addField("name");

   private final JLabel preferenceClass = addField("class");

   private final JLabel object = addField("object");

   /**
    * The model starts with no rows and two columns, and overriding isCellEditable makes every cell
    * read-only.
    */
   private final DefaultTableModel values = new DefaultTableModel(0, 2) {
      public boolean isCellEditable(int row, int column) {
         return false;
      }
   };

   PreferenceCard() {
      add(new JScrollPane(new JTable(values)), BorderLayout.CENTER);
   }

   public void setPreference(OracleTextObject.Preference preference, OracleTextObject.PreferenceValue[] preferenceValues) {
      show(owner, preference.preOwner);
      show(name, preference.preName);
      show(preferenceClass, preference.preClass);
      show(object, preference.preObject);
      // Clearing the rows first keeps the previous preference's values from mixing in; an empty
      // array leaves the table empty.
      values.setRowCount(0);
      for (int i = 0; i < preferenceValues.length; i++) {
         // Rows follow the array order, with the attribute in column 0 and the value in column 1.
         values.addRow(new Object[] {preferenceValues[i].prvAttribute, preferenceValues[i].prvValue});
      }
   }
}
