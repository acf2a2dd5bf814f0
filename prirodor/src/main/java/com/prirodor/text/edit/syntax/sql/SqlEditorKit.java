/*
 * Gives the token editor SQL support: it reports the "text/sql" content type and supplies an
 * SqlScanner as its default scanner, passing the TokenContext straight to the superclass.
 */
package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.AbstractTokenEditorKit;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.TokenContext;

/**
 * An editor kit for SQL text, scanned by a <code>SqlScanner</code>.
 */
public class SqlEditorKit extends AbstractTokenEditorKit {

   public static final String CONTENT_TYPE = "text/sql";

   public SqlEditorKit(TokenContext tokenContext) {
      super(tokenContext);
   }

   public String getContentType() {
      return CONTENT_TYPE;
   }

   /**
    * Returns a new scanner on each call, never a shared one.
    */
   protected Scanner createDefaultScanner() {
      return new SqlScanner();
   }

}
