/*
 * Drives the running program through a Session to check the SQL Server provider in two ways: how
 * its connector turns server, port and database into a JDBC URL, and that its tool menu items stay
 * off while the connection is to another database. Each test gets a fresh Session from start, and
 * close shuts it afterwards. The URL test swaps every driver that takes SQL Server URLs for a
 * RecordingDriver, so the connector's request is caught without a server. The recorder is removed
 * again in finally.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnectorConfiguration;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnectorFactory;

import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SQL Server provider as the start joins it; no SQL Server runs here, so a driver of the
 * test's own takes the connector's URL.
 */
public class SqlServerJobsTest
{
    private Session session;

    @Before
    public void start() throws Exception
    {
        session = new Session();
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
    }

    @Test
    public void connectorBuildsItsUrlFromServerPortAndDatabase() throws Exception
    {
        // Loading the driver class registers it with DriverManager, so the loop below can find and
        // remove it and it cannot take the URL ahead of the recorder.
        Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        for (Enumeration drivers = DriverManager.getDrivers(); drivers.hasMoreElements();)
        {
            Driver driver = (Driver) drivers.nextElement();
            if (driver.acceptsURL("jdbc:sqlserver://"))
            {
                DriverManager.deregisterDriver(driver);
            }
        }
        // With no other driver accepting the prefix, the recorder is the one DriverManager hands
        // the connector's URL and properties to.
        RecordingDriver recorder = new RecordingDriver("jdbc:sqlserver:");
        DriverManager.registerDriver(recorder);
        try
        {
            String error = session.connectFailing(SqlServerConnectorFactory.class, new Session.Configurer()
            {
                public ConnectorConfiguration configure(ConnectorFactory factory) throws Exception
                {
                    Properties info = new Properties();
                    info.setProperty("user", "sa");
                    info.setProperty("password", "secret");
                    return new SqlServerConnectorConfiguration(factory, "sales", "db1.example", Integer.valueOf(1433), "shop", info);
                }
            });
            assertTrue(error, error.contains("recorded"));
            // Server, port and database each become a semicolon-separated property after the empty
            // host part: db1.example, 1433 and shop give this string.
            assertEquals("jdbc:sqlserver://;Server=db1.example;Port=1433;Database=shop", recorder.url);
            assertEquals("sa", recorder.info.getProperty("user"));
            // A failed connect leaves no adapter in the IDE's adapter model.
            assertTrue(session.program.getIDEContext().getAdapterModel().getAdapters().isEmpty());
        }
        finally
        {
            DriverManager.deregisterDriver(recorder);
        }
    }

    @Test
    public void toolsWaitForASqlServerConnection() throws Exception
    {
        session.connectPostgreSQL();
        // Takes the menu bar's second menu, index 1, as the Tools menu.
        JMenu tools = session.program.getMainFrame().getJMenuBar().getMenu(1);
        JMenu sqlServer = (JMenu) Session.find(tools.getPopupMenu(), JMenu.class, "Microsoft SQL Server");
        String[] items = {"Show Plan...", "Processes...", "Monitor...", "Command Shell..."};
        for (int i = 0; i < items.length; i++)
        {
            JMenuItem item = (JMenuItem) Session.find(sqlServer.getPopupMenu(), JMenuItem.class, items[i]);
            // Each of the four SQL Server tools is disabled while the open connection is not SQL
            // Server.
            assertFalse(items[i], item.isEnabled());
        }
    }
}
