/*
 * Token kinds for the Java scanner, each an id wrapped in one shared instance. The scanner
 * compares instances with equals, the keyword map assigns the keyword kinds, and the token context
 * maps kinds to colours.
 */
package com.prirodor.text.edit.syntax.java;

import com.prirodor.text.edit.DefaultToken;

public class JavaToken extends DefaultToken
{
  public static final int TEXT = 0;
  public static final int WHITESPACE = 1;
  public static final int OPERATOR = 2;
  public static final int NUMBER = 3;
  public static final int LITERAL = 4;
  public static final int CHARACTER = 5;
  /**
   * These five ids are the kinds the keyword map assigns to the words in its resource files.
   */
  public static final int TYPE = 6;
  public static final int EXPRESSION = 7;
  public static final int STATEMENT = 8;
  public static final int DECLARATION = 9;
  public static final int MODIFIER = 10;
  public static final int PUNCTUATION = 11;
  public static final int COMMENT = 12;

  /**
   * Scanners and contexts use these shared instances. The protected constructor keeps new kinds to
   * subclasses.
   */
  public static final JavaToken Text = new JavaToken( TEXT );
  public static final JavaToken Whitespace = new JavaToken( WHITESPACE );
  public static final JavaToken Operator = new JavaToken( OPERATOR );
  public static final JavaToken Number = new JavaToken( NUMBER );
  public static final JavaToken Literal = new JavaToken( LITERAL );
  public static final JavaToken Character = new JavaToken( CHARACTER );
  public static final JavaToken Type = new JavaToken( TYPE );
  public static final JavaToken Expression = new JavaToken( EXPRESSION );
  public static final JavaToken Statement = new JavaToken( STATEMENT );
  public static final JavaToken Declaration = new JavaToken( DECLARATION );
  public static final JavaToken Modifier = new JavaToken( MODIFIER );
  public static final JavaToken Punctuation = new JavaToken( PUNCTUATION );
  public static final JavaToken Comment = new JavaToken( COMMENT );

  protected JavaToken( int id )
  {
    super( id );
  }
}
