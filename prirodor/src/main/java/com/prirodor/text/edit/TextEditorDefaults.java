package com.prirodor.text.edit;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * The defaults of the text editors, such as the font under the key <code>"editorFont"</code>.
 */
public class TextEditorDefaults {

   public static final String EDITOR_FONT = "editorFont";

   private final Map _fonts = new HashMap();

   public TextEditorDefaults() {
      // Each instance starts with its own plain 12-point Monospaced font under EDITOR_FONT.
      _fonts.put(EDITOR_FONT, new Font("Monospaced", Font.PLAIN, 12));
   }

   /**
    * Returns the font stored under a key, or null where there is none.
    */
   public Font getFont(String key) {
      return (Font) _fonts.get(key);
   }

   public void setFont(String key, Font font) {
      // A null font is stored too, and getFont then returns null for that key.
      _fonts.put(key, font);
   }

}
