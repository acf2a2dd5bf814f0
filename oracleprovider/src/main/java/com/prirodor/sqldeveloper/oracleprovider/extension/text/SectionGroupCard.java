/*
 * Shows a section group's owner, name and type as three labelled rows, and setSectionGroup
 * overwrites all three rows.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import javax.swing.JLabel;

/**
 * The card of a section group.
 */
class SectionGroupCard extends TextCard {

   private final JLabel owner = addField("owner");

   private final JLabel name = addField("name");

   private final JLabel type = addField("type");

   public void setSectionGroup(OracleTextObject.SectionGroup sectionGroup) {
      show(owner, sectionGroup.sgpOwner);
      show(name, sectionGroup.sgpName);
      show(type, sectionGroup.sgpType);
   }
}
