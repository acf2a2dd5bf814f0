/*
 * Pretty-prints XML by putting each tag on its own line, indented with one tab per open element,
 * and trimmed text content on its own indented line. formatImpl peeks one character at a time: a
 * '<' hands over to readTag, which collects up to the matching '>', and anything else goes to
 * readText, which stops before the next '<'. Each tag is classed as opening, closing, self-closing
 * or neutral (<! and <?), and that class moves the indent level. With split set, whitespace inside
 * a tag but outside double quotes becomes a line break, one level deeper.
 */
package com.prirodor.sqldeveloper.base.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public class XmlFormatter {
    private static class Tag {
        private final String _definition;

        private final boolean _opening;

        private final boolean _closing;

        public Tag( String definition, boolean opening, boolean closing ) {
            super();
            _definition = definition;
            _opening = opening;
            _closing = closing;
        }

        public boolean isOpening() {
            return _opening;
        }

        public boolean isClosing() {
            return _closing;
        }

        public void format( Writer writer, boolean split, int level )
            throws IOException {
            // Runs of whitespace outside double quotes collapse into one newline plus level+1
            // tabs. So at level 0, <a x="1 2" y="3"> becomes <a, then a tabbed line x="1 2", then
            // a tabbed line y="3">.
            if( split ) {
                boolean quotes = false;
                boolean splitting = false;
                for( int i = 0; i < _definition.length(); i++ ) {
                    char ch = _definition.charAt( i );
                    if( ch == '"' ) {
                        quotes = !quotes;
                        splitting = false;
                    } else if( quotes )
                        ;
                    else if( Character.isWhitespace( ch ) ) {
                        if( !splitting ) {
                            splitting = true;
                            writer.write( '\n' );
                            formatIndent( writer, level + 1 );
                        }
                    } else
                        splitting = false;
                    if( !splitting )
                        writer.write( ch );
                }
            } else {
                writer.write( _definition );
            }
        }
    }

    private static class Text {
        private final String _definition;

        public Text( String definition ) {
            super();
            _definition = definition;
        }

        public int length() {
            return _definition.length();
        }

        public void format( Writer writer ) throws IOException {
            writer.write( _definition );
        }
    }

    private XmlFormatter() {
    }

    public static String format( CharSequence xml, boolean split )
        throws IOException {
        StringReader rdr = new StringReader( xml.toString() );
        StringWriter wrt = new StringWriter();
        format( rdr, wrt, split );
        return wrt.toString();
    }

    public static void format( Reader reader, Writer writer, boolean split )
        throws IOException {
        // formatImpl and readText push back only one character at a time, which fits
        // PushbackReader's default one-character buffer.
        PushbackReader pushReader = reader instanceof PushbackReader ? (PushbackReader)reader
            : new PushbackReader( reader );
        XmlFormatter.formatImpl( pushReader, writer, split );
    }

    private static void formatImpl( PushbackReader rdr, Writer wrt,
        boolean split ) throws IOException {
        int level = 0;
        boolean indent = false;
        boolean text = false;
        for( ;; ) {
            int i = rdr.read();
            if( i == -1 )
                break;
            char ch = (char)i;
            // The peeked character is pushed back so that readTag and readText see it as their
            // first character.
            rdr.unread( ch );
            if( ch == '<' ) {
                Tag start = readTag( rdr );
                // Text is written without a trailing newline, so the next tag supplies the line
                // break.
                if( text ) {
                    wrt.write( '\n' );
                    text = false;
                }
                // A pure closing tag steps out before it is indented, so </b> lines up with its
                // <b>.
                if( !start.isOpening() && start.isClosing() )
                    level--;
                XmlFormatter.formatIndent( wrt, level );
                start.format( wrt, split, level );
                wrt.write( '\n' );
                // Only a pure opening tag deepens the level; self-closing, <! and <? tags leave it
                // as it is. If there are more closing tags than opening ones the level drops below
                // zero, and formatIndent then writes no tabs.
                if( start.isOpening() && !start.isClosing() )
                    level++;
                indent = true;
            } else {
                Text begin = readText( rdr );
                // Whitespace-only text trims to nothing and is dropped, so the input's own line
                // breaks and indentation between tags disappear.
                if( begin.length() == 0 )
                    ;
                else {
                    // The indent flag is set only after a tag, so text is indented only when it
                    // starts a new line.
                    if( indent ) {
                        XmlFormatter.formatIndent( wrt, level );
                        indent = false;
                    }
                    begin.format( wrt );
                    text = true;
                }
            }
        }
    }

    private static void formatIndent( Writer wrt, int level )
        throws IOException {
        for( int i = 0; i < level; i++ )
            wrt.write( '\t' );
    }

    private static Tag readTag( Reader rdr ) throws IOException {
        StringBuffer sbf = new StringBuffer();
        // Counts nested '<' so that an inner '>', as in <!DOCTYPE x [<!ENTITY y "z">]>, does not
        // end the tag early; the tag ends when the count returns to zero.
        int level = 0;
        for( ;; ) {
            int i = rdr.read();
            // Input that ends inside a tag throws EOFException, which propagates out of format.
            if( i == -1 )
                throw new EOFException();
            char ch = (char)i;
            sbf.append( ch );
            if( ch == '<' )
                level++;
            else if( ch == '>' ) {
                if( --level != 0 )
                    ;
                else {
                    boolean opening;
                    boolean closing;
                    // </x> is closing, <x/> is both opening and closing, <!...> and <?...> are
                    // neither, and anything else is opening. The self-closing test looks at the
                    // character just before the final '>'.
                    if( sbf.charAt( 1 ) == '/' ) {
                        opening = false;
                        closing = true;
                    } else if( sbf.charAt( sbf.length() - 2 ) == '/' ) {
                        opening = true;
                        closing = true;
                    } else if( sbf.charAt( 1 ) == '!'
                        || sbf.charAt( 1 ) == '?' ) {
                        opening = false; // <! und <? ändern die Einrückung nicht
                        closing = false;
                    } else {
                        opening = true;
                        closing = false;
                    }
                    return new Tag( sbf.toString(), opening, closing );
                }
            }
        }
    }

    private static Text readText( PushbackReader rdr ) throws IOException {
        StringBuffer sbf = new StringBuffer();
        while( true ) {
            int i = rdr.read();
            if( i == -1 )
                break;
            char ch = (char)i;
            if( ch == '<' ) {
                rdr.unread( ch );
                break;
            } else
                sbf.append( ch );
        }
        // Trimming removes the line breaks and indentation around text, so that formatImpl can
        // apply its own.
        return new Text( sbf.toString().trim() );
    }
}
