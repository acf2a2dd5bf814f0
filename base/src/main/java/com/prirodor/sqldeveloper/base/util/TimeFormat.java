/*
 * Turns a duration in milliseconds into text. Below one second it shows whole milliseconds;
 * otherwise it shows seconds with three decimals, so 1500 gives 1.500 s, with the decimal
 * separator taken from the default locale.
 */
package com.prirodor.sqldeveloper.base.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TimeFormat {
    private static final NumberFormat _numberFormat = new DecimalFormat(
        "0.000" );

    private TimeFormat() {
    }

    public static String formatMilliseconds(long ms) {
        if( ms < 1000 )
            return new StringBuffer().append( Long.toString( ms ) )
                .append( " ms" ).toString();
        else
            return new StringBuffer().append(
                _numberFormat.format( (double)ms / 1000.0d ) )
                .append( " s" ).toString();
    }
}
