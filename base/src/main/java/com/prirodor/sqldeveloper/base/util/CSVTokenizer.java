package com.prirodor.sqldeveloper.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits one line into fields at separators, where quoted fields may contain separators and
 * doubled quotes.
 */
public class CSVTokenizer {
    private final char _separator;
    private final char _quote;

    public CSVTokenizer(char separator, char quote) {
        super();
        _separator = separator;
        _quote = quote;
    }

    public String[] tokenize(String s) {
        // Null or empty input gives no fields, but a lone separator gives two empty fields.
        if( s == null || s.length() == 0 )
            return new String[ 0 ];

        List v = new ArrayList();
        StringBuffer sb = new StringBuffer();
        int quotes = 0;
        for( int i = 0; i < s.length(); i++ ) {
            char ch = s.charAt( i );
            if( ch == _quote ) {
                // Ungerade Quotes (1,3,) werden als Beginn eines Feldes
                // interpretiert.
                // Gerade Quotes (2,4,) werden als Ende eines Feldes
                // interpretiert.
                // Wenn (quotes > 2): "Quote Stack", d.h. jeder zweite Quote
                // ist ein gewöhnliches Zeichen.
                quotes++;
                // Each pair of quotes past the opening one yields one literal quote, so "a""b"
                // becomes a"b.
                if( quotes > 2 ) {
                    quotes -= 2;
                    sb.append( _quote );
                }
            } else if( ch == _separator
                && ( quotes == 0 || quotes == 2 ) ) {
                // Ein Trennzeichen außerhalb eines Quote Feldes trennt die
                // Werte.
                v.add( sb.toString() );
                sb.setLength( 0 );
                // Resets the quote count so the next field may start quoted again.
                quotes = 0;
            } else {
                // Jedes andere Zeichen ist ein gewöhnliches Zeichen.
                sb.append( ch );
            }
        }
        // Das Ende ist eine implizite Trennung.
        v.add( sb.toString() );
        String[] values = new String[ v.size() ];
        return (String[])v.toArray( values );
    }
}
