/*
 * Token kinds for the HTML scanner, each an id wrapped in one shared instance. The scanner
 * compares tokens with equals, and the token context maps each instance to a colour.
 */
package com.prirodor.text.edit.syntax.html;

import com.prirodor.text.edit.DefaultToken;

public class HtmlToken extends DefaultToken
{
  /**
   * Bare id with no matching shared instance below.
   */
  public static final int CONTINUE = -1;
  public static final int TEXT = 0;
  public static final int WHITESPACE = 1;
  public static final int TAG = 2;
  public static final int ATTRIBUTE = 3;
  public static final int OPERATOR = 4;
  public static final int NUMBER = 5;
  public static final int LITERAL = 6;
  public static final int CHARACTER = 7;
  public static final int PUNCTUATION = 8;
  public static final int ENTITY = 9;
  public static final int COMMENT = 10;
  public static final int JAVA_SCRIPT = 11;
  public static final int JAVA_SCRIPT_COMMENT = 12;

  /**
   * Scanners and contexts use these shared instances. The protected constructor keeps new kinds to
   * subclasses.
   */
  public static final HtmlToken Text = new HtmlToken( TEXT );
  public static final HtmlToken Whitespace = new HtmlToken( WHITESPACE );
  public static final HtmlToken Tag = new HtmlToken( TAG );
  public static final HtmlToken Attribute = new HtmlToken( ATTRIBUTE );
  public static final HtmlToken Operator = new HtmlToken( OPERATOR );
  public static final HtmlToken Number = new HtmlToken( NUMBER );
  public static final HtmlToken Literal = new HtmlToken( LITERAL );
  public static final HtmlToken Character = new HtmlToken( CHARACTER );
  public static final HtmlToken Punctuation = new HtmlToken( PUNCTUATION );
  public static final HtmlToken Entity = new HtmlToken( ENTITY );
  public static final HtmlToken Comment = new HtmlToken( COMMENT );
  public static final HtmlToken JavaScript = new HtmlToken( JAVA_SCRIPT );
  public static final HtmlToken JavaScriptComment = new HtmlToken( JAVA_SCRIPT_COMMENT );

  protected HtmlToken( int id )
  {
    super( id );
  }
}
