/*
 * Shows a section of a section group on a card, one labelled row for each of its seven fields.
 * setSection overwrites every row, and null values appear empty.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import javax.swing.JLabel;

/**
 * The card of a section of a section group.
 */
class SectionCard extends TextCard {

   private final JLabel owner = addField("owner");

   private final JLabel sectionGroup = addField("sectionGroup");

   private final JLabel name = addField("name");

   private final JLabel type = addField("type");

   private final JLabel id = addField("id");

   private final JLabel tag = addField("tag");

   private final JLabel visible = addField("visible");

   public void setSection(OracleTextObject.Section section) {
      show(owner, section.secOwner);
      show(sectionGroup, section.secSectionGroup);
      show(name, section.secName);
      show(type, section.secType);
      // The id is a BigDecimal, so it is shown through its toString.
      show(id, section.secId);
      show(tag, section.secTag);
      show(visible, section.secVisible);
   }
}
