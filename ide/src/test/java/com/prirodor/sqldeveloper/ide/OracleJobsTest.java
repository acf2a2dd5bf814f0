/*
 * Checks the Oracle connector through the program's connection dialog without any database server.
 * The setup removes every registered driver that accepts a thin Oracle URL and registers a
 * RecordingDriver on the "jdbc:oracle:" prefix, so pressing Connect ends in that driver's
 * "recorded" error. The URL and properties the connector built can then be read back from the
 * recorder. The two connector tests go through connect, which fills the Oracle card and returns
 * the error details that Session.connectFailing collected. The last test instead checks that the
 * Oracle tools stay disabled while only a PostgreSQL connection is open.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorConfiguration;
import com.prirodor.sqldeveloper.oracleprovider.connector.OracleConnectorFactory;

import java.io.File;
import java.io.FileWriter;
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
 * The Oracle provider as the start joins it; no Oracle runs here, so a driver of the test's own
 * takes the connector's URL in place of the Oracle driver.
 */
public class OracleJobsTest
{
    private Session session;
    private RecordingDriver recorder;

    @Before
    public void start() throws Exception
    {
        session = new Session();
        // Loading the driver class makes it register itself with DriverManager now, so the loop
        // below can deregister it before the recorder is added.
        Class.forName("oracle.jdbc.OracleDriver");
        for (Enumeration drivers = DriverManager.getDrivers(); drivers.hasMoreElements();)
        {
            Driver driver = (Driver) drivers.nextElement();
            // Each driver that answers for a thin URL is dropped, so the connector's thin URLs
            // reach the recorder rather than a real driver.
            if (driver.acceptsURL("jdbc:oracle:thin:@"))
            {
                DriverManager.deregisterDriver(driver);
            }
        }
        // The recorder accepts any URL starting "jdbc:oracle:", keeps the URL and properties it is
        // handed, and refuses with "recorded".
        recorder = new RecordingDriver("jdbc:oracle:");
        DriverManager.registerDriver(recorder);
    }

    @After
    public void close() throws Exception
    {
        // Deregistering keeps this recorder from answering Oracle URLs in later tests that run in
        // the same JVM.
        DriverManager.deregisterDriver(recorder);
        session.close(false);
    }

    /**
     * Fills the Oracle card with a fixed user and password, host db1.example, port 1521, SID ORCL
     * and the thin driver type, plus the given connection type and net service. It returns the
     * details of the error the failed connect shows. A null logon leaves the internal-logon
     * property unset, and the net-service test checks that it stays absent.
     */
    private String connect(final int cit, final String netService, final String logon) throws Exception
    {
        return session.connectFailing(OracleConnectorFactory.class, new Session.Configurer()
        {
            public ConnectorConfiguration configure(ConnectorFactory factory) throws Exception
            {
                Properties info = new Properties();
                info.setProperty("user", "scott");
                info.setProperty("password", "tiger");
                if (logon != null)
                {
                    info.setProperty(OracleConnectorConfiguration.INTERNAL_LOGON_KEY, logon);
                }
                return new OracleConnectorConfiguration(factory, "orcl", cit, "db1.example", Integer.valueOf(1521), "ORCL", netService,
                    OracleConnectorConfiguration.THIN_DRIVER_TYPE_VALUE, info);
            }
        });
    }

    @Test
    public void connectorBuildsItsUrlFromHostPortAndSid() throws Exception
    {
        String error = connect(OracleConnectorConfiguration.HOST_PORT_SID_CIT, null, OracleConnectorConfiguration.INTERNAL_LOGON_SYSDBA_VALUE);
        // The error text is the assertion message, so any failure other than the recorder's
        // refusal shows what came back.
        assertTrue(error, error.contains("recorded"));
        assertEquals("jdbc:oracle:thin:@db1.example:1521:ORCL", recorder.url);
        assertEquals("scott", recorder.info.getProperty("user"));
        assertEquals("sysdba", recorder.info.getProperty(OracleConnectorConfiguration.INTERNAL_LOGON_KEY));
        // Because the driver refused, no adapter may have been added to the program's adapter
        // model.
        assertTrue(session.program.getIDEContext().getAdapterModel().getAdapters().isEmpty());
    }

    @Test
    public void connectorTakesTheNetServiceFromTheTnsNamesFile() throws Exception
    {
        // The temporary file has a comment line, a SALES entry spread over several lines, and a
        // one-line HR entry. The expected URL is the SALES description with each line break and
        // its indentation folded into a single space.
        File tnsNames = File.createTempFile("tnsnames", ".ora");
        tnsNames.deleteOnExit();
        FileWriter writer = new FileWriter(tnsNames);
        writer.write("# services\nSALES =\n  (DESCRIPTION =\n    (ADDRESS = (PROTOCOL = TCP)(HOST = db2.example)(PORT = 1522))\n"
            + "    (CONNECT_DATA = (SERVICE_NAME = sales)))\n\nHR = (DESCRIPTION = (ADDRESS = (HOST = hr.example)))\n");
        writer.close();
        // The file is given under key "tnsNames" in the preferences node named after the
        // net-service list model class, inside this session's own preferences.
        session.program.getBaseContext().getPreferences("com.prirodor.sqldeveloper.oracleprovider.connector.NetServiceListModel")
            .put("tnsNames", tnsNames.getPath());
        String error = connect(OracleConnectorConfiguration.NET_SERVICE_CIT, "SALES", null);
        assertTrue(error, error.contains("recorded"));
        assertEquals("jdbc:oracle:thin:@(DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = db2.example)(PORT = 1522))"
            + " (CONNECT_DATA = (SERVICE_NAME = sales)))", recorder.url);
        // Without a logon, the property must be missing altogether, not present with an empty
        // value.
        assertFalse(recorder.info.containsKey(OracleConnectorConfiguration.INTERNAL_LOGON_KEY));
    }

    @Test
    public void toolsWaitForAnOracleConnection() throws Exception
    {
        // This needs the PostgreSQL server from Session's settings; the open connection is not an
        // Oracle one, so each Oracle tool must be disabled. Menu index 1 is taken as the menu that
        // holds the Oracle submenu.
        session.connectPostgreSQL();
        JMenu tools = session.program.getMainFrame().getJMenuBar().getMenu(1);
        // A JMenu keeps its items in its popup menu, not among its own child components, so the
        // search starts there.
        JMenu oracle = (JMenu) Session.find(tools.getPopupMenu(), JMenu.class, "Oracle");
        String[] items = {"Explain Plan...", "Sessions...", "Jobs...", "Oracle Text..."};
        for (int i = 0; i < items.length; i++)
        {
            JMenuItem item = (JMenuItem) Session.find(oracle.getPopupMenu(), JMenuItem.class, items[i]);
            assertFalse(items[i], item.isEnabled());
        }
    }
}
