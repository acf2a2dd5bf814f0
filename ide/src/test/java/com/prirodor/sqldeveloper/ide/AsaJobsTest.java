/*
 * JUnit tests that drive the ASA connector through a Session created before each test and closed
 * after it. The first test asks the session to connect with a configuration naming a driver class
 * that cannot be loaded and checks the error text it returns. The second registers a
 * RecordingDriver with DriverManager for the "jdbc:sybase:" prefix, asks the connector for its
 * shared connection, and checks the URL and user properties that reached the driver. That driver
 * is deregistered in finally so no other test sees it.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.sybaseasaprovider.connector.AsaConnectorConfiguration;
import com.prirodor.sqldeveloper.sybaseasaprovider.connector.AsaConnectorFactory;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SQL Anywhere connector as the start joins it; no SQL Anywhere runs here, so a driver of
 * the test's own takes the connector's URL.
 */
public class AsaJobsTest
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
    public void connectionDialogShowsTheCard() throws Exception
    {
        String error = session.connectFailing(AsaConnectorFactory.class, new Session.Configurer()
        {
            public ConnectorConfiguration configure(ConnectorFactory factory) throws Exception
            {
                // The configuration gives name, host, port, driver class and empty connection
                // properties.
                return new AsaConnectorConfiguration(factory, "asa", "asa.example", Integer.valueOf(2638), "com.sybase.jdbc4.jdbc.SybDriver", new Properties());
            }
        });
        // Without the driver in an archive there is no connection.
        assertTrue(error, error.contains("DriverClassNotFoundException"));
    }

    @Test
    public void connectorFillsTheUrlTemplateAndPassesTheProperties() throws Exception
    {
        RecordingDriver recorder = new RecordingDriver("jdbc:sybase:");
        DriverManager.registerDriver(recorder);
        try
        {
            // The connection dialog lists only the drivers of the definitions; the connector
            // takes any driver class.
            ConnectorFactory factory = null;
            ConnectorFactory[] factories = session.program.getBaseContext().getConnectorFactories();
            for (int i = 0; i < factories.length; i++)
            {
                // Keeps the last ASA factory among the registered ones; if none is registered,
                // factory stays null and createConnector fails.
                factory = factories[i] instanceof AsaConnectorFactory ? factories[i] : factory;
            }
            Properties info = new Properties();
            info.setProperty("user", "dba");
            info.setProperty("password", "sql");
            Connector connector = factory.createConnector(session.program,
                new AsaConnectorConfiguration(factory, "asa", "asa.example", Integer.valueOf(2638), RecordingDriver.class.getName(), info));
            try
            {
                connector.getSharedConnection();
                // Reaching this line means the driver connected instead of failing, so the test
                // fails.
                fail();
            }
            catch (SQLException expected)
            {
                // The message "recorded" shows that the call reached the recording driver and not
                // some other driver.
                assertEquals("recorded", expected.getMessage());
            }
            assertEquals("jdbc:sybase:Tds:asa.example:2638", recorder.url);
            // The user and password from info must arrive unchanged in the properties the driver
            // received.
            assertEquals("dba", recorder.info.getProperty("user"));
            assertEquals("sql", recorder.info.getProperty("password"));
        }
        finally
        {
            DriverManager.deregisterDriver(recorder);
        }
    }
}
