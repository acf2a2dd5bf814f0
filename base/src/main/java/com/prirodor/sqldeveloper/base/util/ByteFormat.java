/*
 * Turns a byte count into a short readable string. The unit switches to the next power of 1024
 * once the value reaches ten of the current unit, and the number is rounded half up.
 */
package com.prirodor.sqldeveloper.base.util;

import java.math.BigDecimal;

public class ByteFormat {
    private static final long KILOBYTE = 1024;
    private static final long MEGABYTE = 1024 * KILOBYTE;
    private static final long GIGABYTE = 1024 * MEGABYTE;

    private ByteFormat() {
    }

    public static String format(BigDecimal count) {
        // BigDecimal.longValue drops any fractional part before the count is formatted.
        return format( count.longValue() );
    }

    public static String format(long bytes) {
        // Each threshold sits at ten units, so the shown number keeps at least two digits. For
        // example, 10239 stays "10239 Bytes", while 15360 gives (15360 + 512) / 1024 = 15 KB.
        if( bytes < 10 * KILOBYTE )
            return new StringBuffer().append( Long.toString( bytes ) )
                .append( " Bytes" ).toString();
        else if( bytes < 10 * MEGABYTE )
            return new StringBuffer()
                .append( Long.toString( ( bytes + KILOBYTE / 2 ) / KILOBYTE ) )
                .append( " KB" ).toString();
        else if( bytes < 10 * GIGABYTE )
            return new StringBuffer()
                .append( Long.toString( ( bytes + MEGABYTE / 2 ) / MEGABYTE ) )
                .append( " MB" ).toString();
        else
            return new StringBuffer()
                .append( Long.toString( ( bytes + GIGABYTE / 2 ) / GIGABYTE ) )
                .append( " GB" ).toString();
    }
}
