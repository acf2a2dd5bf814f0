/*
 * Splits one line of Java source into coloured token runs. Each branch of the character walk
 * consumes a run and adds a token of its length. The only state carried between lines is an open
 * block comment, taken from the previous line's final token sequence when it is marked continued.
 * Words are classed as keywords through a lazily built KeywordMap loaded from five resource files.
 * String and char literals never span lines.
 */
package com.prirodor.text.edit.syntax.java;

import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.ScanException;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.ScannerUtilities;
import com.prirodor.text.edit.Token;
import com.prirodor.text.edit.TokenElement;
import com.prirodor.text.edit.TokenSequence;
import com.prirodor.text.edit.TokenSequenceList;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

public class JavaScanner implements Scanner
{
  /**
   * These are checked after '/', quotes and identifiers, so '/' in the operator list is only
   * reached through the later branch that emits a single operator.
   */
  private static final ScannerUtilities.CharList _punctuationCharList = new ScannerUtilities.CharList( "?.:,;(){}[]" );
  private static final ScannerUtilities.CharList _operatorCharList = new ScannerUtilities.CharList( "!+-%&|^~<>=*/" );

  /**
   * Built on first use by getKeywordMap; subclasses can supply their own map by overriding
   * createDefaultKeywordMap.
   */
  private KeywordMap _keywordMap = null;

  public KeywordMap getKeywordMap()
  {
    if( _keywordMap == null )
    {
      _keywordMap = createDefaultKeywordMap();
    }

    return _keywordMap;
  }

  /**
   * Loads one resource file per keyword class, relative to this class's package. If an IOException
   * occurs, the remaining files are skipped and the partly filled map is still returned.
   */
  protected KeywordMap createDefaultKeywordMap()
  {
    KeywordMap keywordMap = new KeywordMap();

    try
    {
      keywordMap.addKeywords( JavaScanner.class.getResourceAsStream( "resources/JavaType.key" ), JavaToken.Type );
      keywordMap.addKeywords( JavaScanner.class.getResourceAsStream( "resources/JavaExpression.key" ), JavaToken.Expression );
      keywordMap.addKeywords( JavaScanner.class.getResourceAsStream( "resources/JavaDeclaration.key" ), JavaToken.Declaration );
      keywordMap.addKeywords( JavaScanner.class.getResourceAsStream( "resources/JavaModifier.key" ), JavaToken.Modifier );
      keywordMap.addKeywords( JavaScanner.class.getResourceAsStream( "resources/JavaStatement.key" ), JavaToken.Statement );
    }
    catch( IOException ex )
    {
      ex.printStackTrace();
    }

    return keywordMap;
  }

  @Override
  public void scan( TokenElement element ) throws ScanException
  {
    Segment segment = new Segment();

    try
    {
      element.getText( segment );
    }
    catch( BadLocationException ex )
    {
      throw new ScanException( ex.getMessage() );
    }

    TokenSequence tokenSequence = null;

    // Only a block comment can be open across lines, so that is the only state read from the
    // previous element.
    TokenElement lastTokenElement = element.previous();

    if( lastTokenElement != null )
    {
      tokenSequence = lastTokenElement.getTokenSequenceList().getEndTokenSequence();
    }

    boolean continueComment = false;

    if( ( tokenSequence != null ) && tokenSequence.isContinued() )
    {
      continueComment = JavaToken.Comment.equals( tokenSequence.token );
    }

    int offset = segment.offset;
    int dataEnd = offset + segment.count;
    char[] buffer = segment.array;

    TokenSequenceList tokenSequenceList = element.getTokenSequenceList();

    for( int i = offset; i < dataEnd; i++ )
    {
      switch( buffer[ i ] )
      {
        default:
        {
          if( continueComment )
          {
            int n = 0;

            for( int j = i; j < dataEnd; j++ )
            {
              if( ( buffer[ j ] == '*' ) &&
                  ( ( j + 1 ) < dataEnd ) &&
                  ( buffer[ j + 1 ] == '/' ) )
              {
                n += 2;

                continueComment = false;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( JavaToken.Comment, n, continueComment );

            i += ( n - 1 );
          }
          else if( Character.isWhitespace( buffer[ i ] ) )
          {
            int n = 1;

            for( int j = i + 1; ( j < dataEnd ) && Character.isWhitespace( buffer[ j ] ); j++ )
            {
              n++;
            }

            tokenSequenceList.addToken( JavaToken.Whitespace, n );

            i += ( n - 1 );
          }
          else if( buffer[ i ] == '/' )
          {
            // "//" takes everything to the end of the line as one comment, which is not continued.
            if( ( ( i + 1 ) < dataEnd ) && ( buffer[ i + 1 ] == '/' ) )
            {
              int n = ( dataEnd - i );

              tokenSequenceList.addToken( JavaToken.Comment, n );

              i += ( n - 1 );
            }
            else if( ( ( i + 1 ) < dataEnd ) && ( buffer[ i + 1 ] == '*' ) )
            {
              int n = 2;

              tokenSequenceList.addToken( JavaToken.Comment, n, true );

              i += ( n - 1 );

              continueComment = true;
            }
            else
            {
              tokenSequenceList.addToken( JavaToken.Operator, 1 );
            }
          }
          else if( ( buffer[ i ] == '"' ) && ( ( i == offset ) || ( buffer[ i - 1 ] != '\\' ) ) )
          {
            int n = 1;

            for( int j = i + 1; j < dataEnd; j++ )
            {
              // A quote escaped by a backslash does not close the literal; an unclosed literal runs to
              // line end and is not continued.
              if( ( buffer[ j ] == '\\' ) && ( ( j + 1 ) < dataEnd ) )
              {
                n += 2;
                j++;
                continue;
              }

              if( buffer[ j ] == '"' )
              {
                n++;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( JavaToken.Literal, n );

            i += ( n - 1 );
          }
          else if( ( buffer[ i ] == '\'' ) && ( ( i == offset ) || ( buffer[ i - 1 ] != '\\' ) ) )
          {
            int n = 1;

            for( int j = i + 1; j < dataEnd; j++ )
            {
              if( ( buffer[ j ] == '\\' ) && ( ( j + 1 ) < dataEnd ) )
              {
                n += 2;
                j++;
                continue;
              }

              if( buffer[ j ] == '\'' )
              {
                n++;
                break;
              }

              n++;
            }

            tokenSequenceList.addToken( JavaToken.Character, n );

            i += ( n - 1 );
          }
          else if( Character.isJavaIdentifierStart( buffer[ i ] ) )
          {
            int n = 1;

            for( int j = i + 1; ( j < dataEnd ) && Character.isJavaIdentifierPart( buffer[ j ] ); j++ )
            {
              n++;
            }

            // Single-character identifiers skip the keyword lookup and are always Text.
            if( n >= 2 )
            {
              Token keywordToken = getKeywordMap().getToken( buffer, i, n );

              if( keywordToken != null )
              {
                tokenSequenceList.addToken( keywordToken, n );

                i += ( n - 1 );
              }
              else
              {
                tokenSequenceList.addToken( JavaToken.Text, n );

                i += ( n - 1 );
              }
            }
            else
            {
              tokenSequenceList.addToken( JavaToken.Text, n );

              i += ( n - 1 );
            }
          }
          else if( _punctuationCharList.contains( buffer[ i ] ) )
          {
            tokenSequenceList.addToken( JavaToken.Punctuation, 1 );
          }
          else if( _operatorCharList.contains( buffer[ i ] ) )
          {
            tokenSequenceList.addToken( JavaToken.Operator, 1 );
          }
          else if( Character.isDigit( buffer[ i ] ) )
          {
            int n = 1;

            if( ( ( i + 1 ) < dataEnd ) && ( buffer[ i + 1 ] == 'x' ) )
            {
              n++;

              for( int j = i + 2; ( j < dataEnd ) && ScannerUtilities.isHexChar( buffer[ j ] ); j++ )
              {
                n++;
              }
            }
            else
            {
              for( int j = i + 1; ( j < dataEnd ) && Character.isDigit( buffer[ j ] ); j++ )
              {
                n++;
              }
            }

            tokenSequenceList.addToken( JavaToken.Number, n );

            i += ( n - 1 );
          }
          else
          {
            // Any other character becomes a one-character Text token.
            tokenSequenceList.addToken( JavaToken.Text, 1 );
          }
        }
      }
    }
  }
}
