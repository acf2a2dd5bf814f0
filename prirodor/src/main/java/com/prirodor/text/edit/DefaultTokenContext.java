/*
 * Keeps each token's foreground color and font in two separate maps. The copy constructor fills
 * both maps from another context, and the token set is the union of the keys of both maps.
 */
package com.prirodor.text.edit;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A very simple implementation of TokenContext.
 */
public class DefaultTokenContext implements MutableTokenContext {

   private Map _foregroundMap = new HashMap();
   private Map _fontMap       = new HashMap();
   
   public DefaultTokenContext() {
      this(null);
   }
   
   public DefaultTokenContext(TokenContext tokenContext) {
      if (tokenContext != null) {
         // Each source token gets both a foreground and a font entry, even when the font is null.
         for (Iterator iter = tokenContext.getTokens().iterator(); iter.hasNext();) {
            Token token = (Token) iter.next();
            setForeground(token, tokenContext.getForeground(token));
            setFont(token, tokenContext.getFont(token));
         }
      }
   }
   
   public Set getTokens() {
      // Builds a new set on each call, so a token with both a color and a font appears once.
      Set tokens = new HashSet();
      tokens.addAll(_foregroundMap.keySet());
      tokens.addAll(_fontMap.keySet());
      return tokens;
   }

   public Color getForeground(Token token) {
      Color c = (Color) _foregroundMap.get(token);
      // A missing or null entry falls back to black, which matches the null rule in setForeground.
      if (c == null) {
         c = Color.black;
      }
      return c;
   }

   public void setForeground(Token token, Color c) {
      _foregroundMap.put(token, c);
   }

   public Font getFont(Token token) {
      // Has no default and returns null for a token without a font.
      return (Font) _fontMap.get(token);
   }

   public void setFont(Token token, Font font) {
      _fontMap.put(token, font);
   }

}
