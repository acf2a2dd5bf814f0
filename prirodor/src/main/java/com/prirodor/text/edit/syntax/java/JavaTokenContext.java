/*
 * Gives each Java token kind a foreground colour when constructed. All five keyword kinds share
 * plain blue, as do numbers.
 */
package com.prirodor.text.edit.syntax.java;

import com.prirodor.text.edit.DefaultTokenContext;

import java.awt.Color;

public class JavaTokenContext extends DefaultTokenContext
{
  public JavaTokenContext()
  {
    setForeground( JavaToken.Text, Color.black );
    setForeground( JavaToken.Whitespace, Color.gray );
    setForeground( JavaToken.Operator, Color.red );
    setForeground( JavaToken.Number, Color.blue );
    // The RGB values give magenta for string literals and teal for char literals.
    setForeground( JavaToken.Literal, new Color( 255, 0, 255 ) );
    setForeground( JavaToken.Character, new Color( 0, 128, 128 ) );
    setForeground( JavaToken.Type, Color.blue );
    setForeground( JavaToken.Expression, Color.blue );
    setForeground( JavaToken.Statement, Color.blue );
    setForeground( JavaToken.Declaration, Color.blue );
    setForeground( JavaToken.Modifier, Color.blue );
    setForeground( JavaToken.Punctuation, Color.red );
    setForeground( JavaToken.Comment, Color.red );
  }
}
