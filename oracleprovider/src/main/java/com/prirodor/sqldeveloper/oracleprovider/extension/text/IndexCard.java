/*
 * Shows one Oracle Text index on a card: labelled rows for the index's owner, name, table,
 * columns, type, status, document counts and last-error time, with a read-only area below them for
 * the last error's text. Each field initializer appends its row through addField, so the rows
 * exist before the constructor adds the error area. setIndex may be called again for another
 * index, and every call overwrites all the rows and the error text.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The card of a text index: its table and columns, its documents, those pending, and its last
 * error.
 */
class IndexCard extends TextCard {

   /**
    * Field initializers run in declaration order, so the rows appear on the card in the order
    * these fields are declared.
    */
   private final JLabel owner = addField("owner");

   private final JLabel name = addField("name");

   private final JLabel table = addField("table");

   private final JLabel keyColumn = addField("keyColumn");

   private final JLabel textColumn = addField("textColumn");

   private final JLabel type = addField("type");

   private final JLabel status = addField("status");

   private final JLabel documents = addField("documents");

   private final JLabel pending = addField("pending");

   private final JLabel lastError = addField("lastError");

   /**
    * Four rows by forty columns is only the area's preferred size; the scroll pane added in the
    * constructor handles longer error text.
    */
   private final JTextArea errorText = new JTextArea(4, 40);

   IndexCard(Environment environment, Adapter adapter, OwnerSource privileges, NodeSelector tree) {
      errorText.setEditable(false);
      errorText.setLineWrap(true);
      // Uses the IDE's editor font, so error text is shown the same way as editor text.
      errorText.setFont(environment.getIDEContext().getEditorDefaults().getFont("editorFont"));
      // The base card puts the fields at NORTH, so the error area in CENTER gets all of the
      // remaining height.
      add(new JScrollPane(errorText), BorderLayout.CENTER);
   }

   public void setIndex(OracleTextObject.Index index) {
      show(owner, index.idxOwner);
      show(name, index.idxName);
      // The table is qualified by its owner when one is known: owner "SCOTT" with table "DOCS"
      // shows "SCOTT.DOCS", and a null owner shows only "DOCS".
      show(table, index.idxTableOwner == null ? index.idxTable : index.idxTableOwner + "." + index.idxTable);
      show(keyColumn, index.idxKeyName);
      show(textColumn, index.idxTextName);
      show(type, index.idxType);
      show(status, index.idxStatus);
      // The counts are BigDecimal values, and show displays them through toString, so no rounding
      // or formatting is applied.
      show(documents, index.idxDocidCount);
      show(pending, index.pndDocidCount);
      show(lastError, index.lastErrTimestamp);
      // A null error text sets an empty string, so the previous index's error never stays visible.
      errorText.setText(index.lastErrText == null ? "" : index.lastErrText);
   }
}
