/*
 * Shows a stoplist's owner, name, word count and type as labelled rows, and setStoplist overwrites
 * all of them.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import javax.swing.JLabel;

/**
 * The card of a stoplist.
 */
class StoplistCard extends TextCard {

   private final JLabel owner = addField("owner");

   private final JLabel name = addField("name");

   private final JLabel count = addField("count");

   private final JLabel type = addField("type");

   public void setStoplist(OracleTextObject.Stoplist stoplist) {
      show(owner, stoplist.splOwner);
      show(name, stoplist.splName);
      // The count is a BigDecimal, so it is shown through its toString.
      show(count, stoplist.splCount);
      show(type, stoplist.splType);
   }
}
