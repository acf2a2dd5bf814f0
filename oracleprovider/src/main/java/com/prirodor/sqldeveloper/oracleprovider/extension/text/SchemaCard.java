package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import javax.swing.JLabel;

/**
 * The card of a schema owning Oracle Text objects.
 */
class SchemaCard extends TextCard {

   /**
    * The only row: the schema's name.
    */
   private final JLabel name = addField("schema");

   public void setSchema(OracleTextObject.Schema schema) {
      show(name, schema.name);
   }
}
