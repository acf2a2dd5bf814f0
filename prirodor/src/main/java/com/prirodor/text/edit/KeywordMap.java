package com.prirodor.text.edit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <i>EXPERIMENTAL</i>: A map from a Keyword to a Token.
 * <p>
 * Case-sensitive or case-insensitive matching is performed, depending on whether
 * Keywords are parsed as case-sensitive or case-insensitive.
 */
public class KeywordMap extends HashMap {
   
   /**
    * One shared, reused probe key; getToken rebinds it each call, so lookups are not thread-safe.
    */
   private static Keyword _keyword = new Keyword("");
   
   /**
    * Add a new Keyword key to the map with its associated Token value.
    */
   public void addKeyword(Keyword keyword, Token token) {
      super.put(keyword, token);
   }
   
   /**
    * Add a collection of Keywords that each map to the same Token
    */
   public void addKeywords(Collection keywords, Token token) {
      for (Iterator iter = keywords.iterator(); iter.hasNext();) {
         Keyword keyword = (Keyword) iter.next();
         addKeyword(keyword, token);
      }
   }
   
   /**
    * Reads case-sensitive keywords from an InputStream and maps them to
    * a common Token.  Keywords are treated as case-sensitive tokens.
    * <p>Each non-blank, trimmed line of text in the input stream represents a single keyword.
    */
   public void addKeywords(InputStream is, Token token) throws IOException {
      addKeywords(is, false, token);
   }
   
   /**
    * Reads keywords from an InputStream and maps them to a common Token.
    * If <code>ignoreCase</code> is true, the keywords are case-insensitive.
    * <p>Each non-blank, trimmed line of text in the input stream represents a single keyword.
    */
   public void addKeywords(InputStream is, boolean ignoreCase, Token token) throws IOException {
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      try {
         String line;
         while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) {
               // Lines are trimmed and blank ones skipped, so each keyword is exactly the trimmed
               // text.
               addKeyword(new Keyword(line, ignoreCase), token);
            }
         }
      }
      finally {
         // Closing the reader also closes the caller's stream, even when reading fails.
         reader.close();
         reader = null;
      }
   }
   
   /**
    * Not supported. Instead, call {@link #addKeyword(Keyword, Token)}
    */
   public Object put(Object key, Object value) {
      // Blocked so every key goes through addKeyword and is a Keyword.
      throw new UnsupportedOperationException("put() not supported, use addKeyword() instead");
   }
   
   /**
    * Not supported. Instead, call {@link #getToken(char[], int, int)} or {@link #getToken(char[], int, int, boolean)}
    */
   public Object get(Object key, Object defaultValue) {
      throw new UnsupportedOperationException("get() not supported, use getToken() instead");
   }
   
   /**
    * Returns the Token for the specified char[] array, beginning at position offset, and with a
    * length of length. A case-sensitive search is performed.
    */
   public Token getToken(char[] array, int offset, int length) {
      return getToken(array, offset, length, false);
   }
   
   /**
    * Returns the Token for the specified char[] array, beginning at position offset, and with a
    * length of length. If <code>ignoreCase</code> is true, a case-insensitive search is performed.
    */
   public Token getToken(char[] array, int offset, int length, boolean ignoreCase) {
      // The probe's case flag must match the stored keys' flag, because only the probe's flag
      // decides equals and hashCode here.
      _keyword.setIdentifier(array, offset, length, ignoreCase);
      // Calls HashMap.get directly; a missing keyword yields null.
      return (Token) super.get(_keyword);
   }

}
