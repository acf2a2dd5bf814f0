package com.prirodor.sqldeveloper.ide;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A JDBC driver of the tests for a database that does not run here: it takes the URLs of a
 * prefix, keeps the last it was given with its properties, and refuses to connect.
 */
public class RecordingDriver implements Driver
{
    private final String prefix;
    /**
     * Package-visible so a test can read the last URL and properties after a refused connect.
     */
    String url;
    Properties info;

    public RecordingDriver()
    {
        this("jdbc:none:");
    }

    public RecordingDriver(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * A URL outside the prefix answers null, as JDBC asks of drivers, so DriverManager goes on to
     * the next driver. A matching URL is recorded and then refused with "recorded", the text the
     * tests look for.
     */
    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        this.url = url;
        this.info = info;
        throw new SQLException("recorded");
    }

    public boolean acceptsURL(String url)
    {
        return url.startsWith(prefix);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger()
    {
        return null;
    }
}
