package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.ide.connector.ConnectionDialog;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnectorConfiguration;
import com.prirodor.sqldeveloper.mssqlserverprovider.connector.SqlServerConnectorFactory;
import com.prirodor.swing.ErrorPane;

import java.awt.Component;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import javax.swing.JDialog;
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

    /**
     * Takes the SQL Server URLs, keeps the last it was given and refuses to connect.
     */
    static class RecordingDriver implements Driver
    {
        String url;
        Properties info;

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
            return url.startsWith("jdbc:sqlserver:");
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

    @Test
    public void connectorBuildsItsUrlFromServerPortAndDatabase() throws Exception
    {
        Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        for (Enumeration drivers = DriverManager.getDrivers(); drivers.hasMoreElements();)
        {
            Driver driver = (Driver) drivers.nextElement();
            if (driver.acceptsURL("jdbc:sqlserver://"))
            {
                DriverManager.deregisterDriver(driver);
            }
        }
        RecordingDriver recorder = new RecordingDriver();
        DriverManager.registerDriver(recorder);
        try
        {
            Session.later(new Runnable()
            {
                public void run()
                {
                    session.program.getMainFrame().getAction("connect").actionPerformed(null);
                }
            });
            final ConnectionDialog dialog = (ConnectionDialog) Session.waitForWindow(ConnectionDialog.class);
            Component card = (Component) Session.edt(new Callable()
            {
                public Object call() throws Exception
                {
                    ConnectorFactory[] factories = session.program.getBaseContext().getConnectorFactories();
                    for (int i = 0; i < factories.length; i++)
                    {
                        if (factories[i] instanceof SqlServerConnectorFactory)
                        {
                            Properties info = new Properties();
                            info.setProperty("user", "sa");
                            info.setProperty("password", "secret");
                            dialog.selectConnectorFactory(factories[i]).setConnectorConfiguration(
                                new SqlServerConnectorConfiguration(factories[i], "sales", "db1.example", Integer.valueOf(1433), "shop", info));
                            return dialog.getSelectedPlugin().getComponent();
                        }
                    }
                    return null;
                }
            });
            assertTrue(card.isShowing());
            Session.click(dialog, "connect");
            JDialog error = null;
            for (int i = 0; i < 200 && error == null; i++)
            {
                Thread.sleep(50);
                java.awt.Window[] windows = java.awt.Window.getWindows();
                for (int j = 0; j < windows.length; j++)
                {
                    if (windows[j].isShowing() && Session.find(windows[j], ErrorPane.class, null) != null)
                    {
                        error = (JDialog) windows[j];
                    }
                }
            }
            assertTrue(((ErrorPane) Session.find(error, ErrorPane.class, null)).getDetailText().contains("recorded"));
            Session.click(error, "OK");
            assertEquals("jdbc:sqlserver://;Server=db1.example;Port=1433;Database=shop", recorder.url);
            assertEquals("sa", recorder.info.getProperty("user"));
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
        JMenu tools = session.program.getMainFrame().getJMenuBar().getMenu(1);
        JMenu sqlServer = (JMenu) Session.find(tools.getPopupMenu(), JMenu.class, "Microsoft SQL Server");
        String[] items = {"Show Plan...", "Processes...", "Monitor...", "Command Shell..."};
        for (int i = 0; i < items.length; i++)
        {
            JMenuItem item = (JMenuItem) Session.find(sqlServer.getPopupMenu(), JMenuItem.class, items[i]);
            assertFalse(items[i], item.isEnabled());
        }
    }
}
