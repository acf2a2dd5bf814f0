/*
 * Gives each HTML token kind a foreground colour when constructed; kinds are keyed by the shared
 * HtmlToken instances.
 */
package com.prirodor.text.edit.syntax.html;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

public class HtmlTokenContext extends DefaultTokenContext
{
  public HtmlTokenContext()
  {
    setForeground( HtmlToken.Text, Color.black );
    setForeground( HtmlToken.Whitespace, Color.gray );
    setForeground( HtmlToken.Tag, Color.blue );
    // The RGB values give a light blue for attributes, distinct from the plain blue of tag names.
    setForeground( HtmlToken.Attribute, new Color( 0, 128, 255 ) );
    setForeground( HtmlToken.Operator, Color.red );
    setForeground( HtmlToken.Number, Color.blue );
    setForeground( HtmlToken.Literal, new Color( 255, 0, 255 ) );
    setForeground( HtmlToken.Character, new Color( 0, 128, 128 ) );
    setForeground( HtmlToken.Punctuation, Color.red );
    setForeground( HtmlToken.Entity, Color.red );
    setForeground( HtmlToken.Comment, Color.red );
    setForeground( HtmlToken.JavaScript, Color.red );
    setForeground( HtmlToken.JavaScriptComment, Color.red );
  }
}
