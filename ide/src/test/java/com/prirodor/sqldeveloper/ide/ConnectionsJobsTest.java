/*
 * Saves an H2 connection through the connection dialog in one session of the program. It then
 * starts a second session on the same root and checks three things: the dialog lists the
 * connection, its name and password come back, and connecting with it selects an adapter of that
 * name. The database is created first with a single table, so the URL points at a real file. UI
 * steps are handed to Session.later or Session.edt, while the waits and asserts stay on the test
 * thread.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.ide.connector.ConnectionDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JList;

import org.junit.Test;

/**
 * A connection saved in the connection dialog, read back after the program starts again, and
 * connected with, against an H2 database of the test's own.
 */
public class ConnectionsJobsTest
{
    @Test
    public void savedConnectionIsReadBackAfterARestart() throws Exception
    {
        // The database lives in a fresh temporary folder, so no data from an earlier run can be
        // found there.
        final String url = "jdbc:h2:" + new File(Files.createTempDirectory("h2").toFile(), "db").getPath();
        Session.sql(url, "sa", "secret", new String[] {"create table t (id int primary key)"});
        final Session first = new Session();
        // The connect action goes through Session.later rather than being called here, which
        // leaves the test thread free to wait for the dialog it brings up.
        Session.later(new Runnable()
        {
            public void run()
            {
                first.program.getMainFrame().getAction("connect").actionPerformed(null);
            }
        });
        final ConnectionDialog dialog = (ConnectionDialog) Session.waitForWindow(ConnectionDialog.class);
        Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                // The first connector factory of the base context is used, and its plugin receives
                // a configuration naming the H2 driver, the URL, and the user and password as JDBC
                // properties.
                ConnectorFactory factory = first.program.getBaseContext().getConnectorFactories()[0];
                ConnectorPlugin plugin = dialog.selectConnectorFactory(factory);
                Properties info = new Properties();
                info.setProperty("user", "sa");
                info.setProperty("password", "secret");
                plugin.setConnectorConfiguration(new BasicConnectorConfiguration(factory, "my h2", "org.h2.Driver", url, info));
                return null;
            }
        });
        Session.click(dialog, "save");
        Session.click(dialog, "cancel");
        // This call does no work; its only use is the round trip through Session.edt after the two
        // clicks and before the first session is closed.
        Session.edt(new Callable()
        {
            public Object call()
            {
                return null;
            }
        });
        first.close(true);

        // Giving the second session the first one's root is what makes this a restart: whatever
        // the save stored must be found there again.
        final Session second = new Session(first.root);
        try
        {
            Session.later(new Runnable()
            {
                public void run()
                {
                    second.program.getMainFrame().getAction("connect").actionPerformed(null);
                }
            });
            final ConnectionDialog again = (ConnectionDialog) Session.waitForWindow(ConnectionDialog.class);
            final JList saved = (JList) Session.find(again, JList.class, null);
            // Exactly one entry, from the single save.
            assertEquals(1, saved.getModel().getSize());
            Session.edt(new Callable()
            {
                public Object call()
                {
                    saved.setSelectedIndex(0);
                    return null;
                }
            });
            BasicConnectorConfiguration configuration = (BasicConnectorConfiguration) again.getSelectedPlugin().getConnectorConfiguration();
            assertEquals("my h2", configuration.getName());
            assertEquals("secret", configuration.getInfo().getProperty("password"));
            Session.click(again, "connect");
            Adapter adapter = null;
            // The selected adapter is polled up to 200 times, 50 ms apart, about ten seconds in
            // all, before the assertion below decides.
            for (int i = 0; i < 200 && adapter == null; i++)
            {
                Thread.sleep(50);
                adapter = second.program.getIDEContext().getAdapterSelectionModel().getSelectedAdapter();
            }
            assertNotNull(adapter);
            assertEquals("my h2", adapter.getAdapterName());
        }
        finally
        {
            second.close(false);
        }
    }
}
