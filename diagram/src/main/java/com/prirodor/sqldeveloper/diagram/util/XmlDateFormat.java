/*
 * Converts between Date values and UTC text of the form yyyy-MM-ddTHH:mm:ssZ, with both directions
 * sharing one formatter.
 */
package com.prirodor.sqldeveloper.diagram.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class XmlDateFormat
{
    // Shared instance; SimpleDateFormat is not thread-safe, so every use is synchronized on it.
    private static final DateFormat _xmlDateFormat;
        
    static
    {
        _xmlDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // The Z in the pattern is only literal text, so pinning the zone to GMT keeps it accurate;
        // otherwise the JVM default zone would be used.
        _xmlDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    
    private XmlDateFormat()  { super(); }
 
    public static String format(Date date)
    {
        String s;
        
        synchronized (_xmlDateFormat)
        {
            s = _xmlDateFormat.format(date);
        }
        
        return s;
    }

    public static Date parse(String s) throws ParseException
    {
        Date d;
        
        synchronized (_xmlDateFormat)
        {
            // Text with a numeric offset instead of Z fails with ParseException, since Z must
            // match literally.
            d = _xmlDateFormat.parse(s);
        }
        
        return d;
    }


}
