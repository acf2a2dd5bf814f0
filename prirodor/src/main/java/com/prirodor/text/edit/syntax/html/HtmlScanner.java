/*
 * Splits one line of HTML text into coloured token runs for the line's TokenElement. The scan
 * walks the line one character at a time, and each branch consumes a run and adds one token of
 * that length. Two kinds of state link consecutive lines. The first is four tag and script flags,
 * packed into a Long stored as the element's user object. The second is whether the previous
 * line's last token sequence was marked continued: an open comment, JavaScript comment or quoted
 * value. Lines must therefore be scanned in order, because each scan reads what the previous
 * element left behind.
 */
package com.prirodor.text.edit.syntax.html;

import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.TokenElement;
import com.prirodor.text.edit.TokenSequence;
import com.prirodor.text.edit.TokenSequenceList;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

public class HtmlScanner implements Scanner
{
  /**
   * Any '<' is caught by an earlier branch, and so is a '>' inside a tag, so in practice only a
   * '>' outside a tag reaches this list.
   */
  private static final ScannerUtilities.CharList _punctuationCharList = new ScannerUtilities.CharList( "<>" );
  private static final ScannerUtilities.CharList _operatorCharList = new ScannerUtilities.CharList( "=" );

  /**
   * These bits pack the four booleans below into the Long that the next line's scan reads back.
   */
  private static final long FLAG_TAG = (long)0x0001;
  private static final long FLAG_ATTRIBUTE = (long)0x0002;
  private static final long FLAG_SCRIPT_TAG = (long)0x0004;
  private static final long FLAG_SCRIPT = (long)0x0008;

  /**
   * Name compared against the tag name after '<' or '</' to detect where a script body starts and
   * ends.
   */
  private static final char[] CHARS_SCRIPT = "SCRIPT".toCharArray();

  @Override
  public void scan( TokenElement element ) throws ScanException
  {
    Segment segment = new Segment();

    try
    {
      // Segment offsets are absolute positions in the shared array, so the loop below runs from
      // segment.offset, not from zero.
      element.getText( segment );
    }
    catch( BadLocationException ex )
    {
      // Only the message is kept; the BadLocationException itself is not chained into the
      // ScanException.
      throw new ScanException( ex.getMessage() );
    }

    // scanner state carried over from the previous line
    long flags = (long)0x00;

    TokenSequence tokenSequence = null;

    // The first element has no predecessor and starts with all flags clear and nothing continued.
    TokenElement lastTokenElement = element.previous();

    if(lastTokenElement != null )
    {
      tokenSequence = lastTokenElement.getTokenSequenceList().getEndTokenSequence();

      if( lastTokenElement.getUserObject() != null )
      {
        flags = ((Long)lastTokenElement.getUserObject()).longValue();
      }
    }

    // None of these four are stored in the flags; they are restored only from the continued token
    // that ended the previous line.
    boolean continueComment = false;
    boolean continueJavaScriptComment = false;
    boolean continueLiteral = false;
    boolean continueCharacter = false;

    boolean inTag = (flags & FLAG_TAG) != (long)0x00;
    boolean inAttribute = (flags & FLAG_ATTRIBUTE) != (long)0x00;
    boolean inScriptTag = (flags & FLAG_SCRIPT_TAG) != (long)0x00;
    boolean inScript = (flags & FLAG_SCRIPT) != (long)0x00;

    if( ( tokenSequence != null ) && tokenSequence.isContinued() )
    {
      if( HtmlToken.Comment.equals( tokenSequence.token ) )
      {
        continueComment = true;
      }
      else if( HtmlToken.JavaScriptComment.equals( tokenSequence.token ) )
      {
        continueJavaScriptComment = true;
      }
      else if( HtmlToken.JavaScriptComment.equals( tokenSequence.token ) )
      {
        continueJavaScriptComment = true;
      }
      else if( HtmlToken.Literal.equals( tokenSequence.token ) )
      {
        continueLiteral = true;
      }
      else if( HtmlToken.Character.equals( tokenSequence.token ) )
      {
        continueCharacter = true;
      }
    }

    int offset = segment.offset;
    int dataEnd = offset + segment.count;
    char[] buffer = segment.array;

    TokenSequenceList tokenSequenceList = element.getTokenSequenceList();

    // Each branch consumes n characters and adds i += n - 1, so together with the loop's i++ the
    // next pass starts just after the run.
    for( int i = offset; i < dataEnd; i++ )
    {
      switch( buffer[ i ] )
      {
        default:
        {
          // Inside a script body, everything up to a "</script" that is followed by whitespace or
          // '>' becomes one Text token. For "x=1;</script>", n is 4 and the '<' is left for the
          // next pass. If the closer sits at i, n is 0, so i steps back one and the same '<' is
          // rescanned with inScript now false.
          if( inScript )
          {
            int n = 0;

            for( int j = i; j < dataEnd; j++ )
            {
              if( ( buffer[ j ] == '<' ) && ( ( j + 8 ) < dataEnd ) )
              {
                if( buffer[ j + 1 ] == '/' )
                {
                  if( ScannerUtilities.compare( buffer, j + 2, (int)CHARS_SCRIPT.length, CHARS_SCRIPT, true ) == 0 )
                  {
                    if( Character.isWhitespace( buffer[ j + 8 ] ) || buffer[ j + 8 ] == '>' )
                    {
                      inScript = false;
                      break;
                    }
                  }
                }
              }

              n++;
            }

            if( n > 0 )
            {
              tokenSequenceList.addToken( HtmlToken.Text, n );
            }

            i += ( n - 1 );
          }
          else if( continueComment )
          {
            // An open HTML comment runs up to and including "-->", which adds 3. Without that
            // closer it covers the rest of the line and stays continued.
            int n = 0;

            for( int j = i; j < dataEnd; j++ )
            {
              if( ( buffer[ j ] == '-' ) &&
                  ( ( j + 2 ) < dataEnd ) &&
                  ( buffer[ j + 1 ] == '-' ) &&
                  ( buffer[ j + 2 ] == '>' ) )
              {
                n += 3;

                continueComment = false;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( HtmlToken.Comment, n, continueComment );

            i += ( n - 1 );
          }
          else if( continueJavaScriptComment )
          {
            int n = 0;

            for( int j = i; j < dataEnd; j++ )
            {
              if( ( buffer[ j ] == '*' ) &&
                  ( ( j + 1 ) < dataEnd ) &&
                  ( buffer[ j + 1 ] == '/' ) )
              {
                n += 2;

                continueJavaScriptComment = false;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( HtmlToken.JavaScriptComment, n, continueJavaScriptComment );

            i += ( n - 1 );
          }
          else if( continueLiteral )
          {
            // A quoted value carried over from the previous line ends at the first '"'. A
            // backslash does not escape it.
            int n = 0;

            for( int j = i; j < dataEnd; j++ )
            {
              if( buffer[ j ] == '"' )
              {
                n++;

                continueLiteral = false;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( HtmlToken.Literal, n, continueLiteral );

            i += ( n - 1 );
          }
          else if( continueCharacter )
          {
            int n = 0;

            for( int j = i; j < dataEnd; j++ )
            {
              if( buffer[ j ] == '\'' )
              {
                n++;

                continueCharacter = false;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( HtmlToken.Character, n, continueCharacter );

            i += ( n - 1 );
          }
          else if( Character.isWhitespace( buffer[ i ] ) )
          {
            int n = 1;

            for( int j = i + 1; ( j < dataEnd ) && Character.isWhitespace( buffer[ j ] ); j++ )
            {
              n++;
            }

            tokenSequenceList.addToken( HtmlToken.Whitespace, n );

            i += ( n - 1 );
          }
          else if( ( buffer[ i ] == '<' ) )
          {
            if( ( ( i + 3 ) < dataEnd ) &&
                ( buffer[ i + 1 ] == '!' ) &&
                ( buffer[ i + 2 ] == '-' ) &&
                ( buffer[ i + 3 ] == '-' ) )
            {
              int n = 4;

              tokenSequenceList.addToken( HtmlToken.Comment, n, true );

              i += ( n - 1 );

              continueComment = true;
            }
            else
            {
              // Any other '<' opens a tag; clearing inAttribute makes the next word count as the
              // tag name.
              tokenSequenceList.addToken( HtmlToken.Punctuation, 1 );

              inTag = true;
              inAttribute = false;
            }
          }
          else if( inTag && ( buffer[ i ] == '>' ) )
          {
            tokenSequenceList.addToken( HtmlToken.Punctuation, 1 );

            inTag = false;
            inAttribute = false;

            // Only a tag whose name was "script" turns the text after its '>' into a script body.
            if( inScriptTag )
            {
              inScriptTag = false;
              inScript = true;
            }
          }
          else if( inTag && ( buffer[ i ] == '"' ) )
          {
            int n = 1;

            // Set before the loop so that a value without a closing quote stays continued into the
            // next line.
            continueLiteral = true;

            for( int j = i + 1; j < dataEnd; j++ )
            {
              if( buffer[ j ] == '"' )
              {
                n++;

                continueLiteral = false;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( HtmlToken.Literal, n, continueLiteral );

            i += ( n - 1 );
          }
          else if( inTag && ( buffer[ i ] == '\'' ) )
          {
            int n = 1;

            continueCharacter = true;

            for( int j = i + 1; j < dataEnd; j++ )
            {
              if( buffer[ j ] == '\'' )
              {
                n++;

                continueCharacter = false;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( HtmlToken.Character, n, continueCharacter );

            i += ( n - 1 );
          }
          else if( inTag && Character.isDigit( buffer[ i ] ) )
          {
            int n = 1;

            for( int j = i + 1; ( j < dataEnd ) && Character.isDigit( buffer[ j ] ); j++ )
            {
              n++;
            }

            tokenSequenceList.addToken( HtmlToken.Number, n );

            i += ( n - 1 );
          }
          else if( _punctuationCharList.contains( buffer[ i ] ) )
          {
            tokenSequenceList.addToken( HtmlToken.Punctuation, 1 );
          }
          else if( _operatorCharList.contains( buffer[ i ] ) )
          {
            tokenSequenceList.addToken( HtmlToken.Operator, 1 );
          }
          else if( inTag && !inAttribute )
          {
            int n = 1;

            for( int j = i + 1; j < dataEnd; j++ )
            {
              if( Character.isLetterOrDigit( buffer[ j ] ) || ( buffer[ j ] == '_' ) )
              {
                n++;
                continue;
              }

              break;
            }

            // Everything after the name in this tag is scanned as attributes.
            inAttribute = true;

            if( ( n == 6 ) &&
                ( ScannerUtilities.compare( buffer, i, n, CHARS_SCRIPT, true ) == 0 ) )
            {
              inScriptTag = true;
            }
            else if( ( n == 7 ) &&
                ( buffer[ i ] == '/' ) &&
                ( ScannerUtilities.compare( buffer, i + 1, CHARS_SCRIPT.length, CHARS_SCRIPT, true ) == 0 ) )
            {
              inScript = false;
            }

            tokenSequenceList.addToken( HtmlToken.Tag, n );

            i += ( n - 1 );
          }
          else if( inTag )
          {
            // Attribute text inside a tag is emitted one character per token.
            tokenSequenceList.addToken( HtmlToken.Attribute, 1 );
          }
          else
          {
            tokenSequenceList.addToken( HtmlToken.Text, 1 );
          }
        }
      }
    }

    // The flags are rebuilt from scratch so that a state cleared on this line is not passed on.
    flags = (long)0x00;

    if( inTag )
    {
      flags |= FLAG_TAG;
    }

    if( inAttribute )
    {
      flags |= FLAG_ATTRIBUTE;
    }

    if( inScriptTag )
    {
      flags |= FLAG_SCRIPT_TAG;
    }

    if( inScript )
    {
      flags |= FLAG_SCRIPT;
    }

    // The next line's scan reads this back as its starting flags.
    element.setUserObject( new Long( flags ) );
  }
}
