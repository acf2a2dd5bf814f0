/*
 * Checks two providers end to end: a Mckoi server launched in its own process and reached by
 * filling in the Mckoi connector's dialog, and a Firebird database reached through session.connect
 * with the Firebird driver. In each test tables are created with plain JDBC through Session.sql,
 * the program connects, and the navigator's tree is read as comma-separated child names at named
 * paths. Actions that raise dialogs run from Session.later while the test thread waits for the
 * window and clicks in it. Results that appear afterwards are polled for with short sleeps. The
 * Firebird objects are dropped before and after their test, ignoring failures.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.FirebirdAdapter;
import com.prirodor.sqldeveloper.ide.connector.ConnectionDialog;
import com.prirodor.sqldeveloper.ide.navigator.NavigatorFrame;
import com.prirodor.sqldeveloper.mckoiprovider.adapter.MckoiAdapter;
import com.prirodor.sqldeveloper.mckoiprovider.connector.MckoiConnectorConfiguration;
import com.prirodor.sqldeveloper.mckoiprovider.connector.MckoiConnectorFactory;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Mckoi, through its own connector to a server the test starts from the Mckoi jar, and the
 * machine's Firebird through the generic connector.
 */
public class MckoiFirebirdJobsTest
{
    /**
     * The Firebird location and login come from the environment through Session.env, falling back
     * to a local server and SYSDBA.
     */
    static final String FIREBIRD_URL = Session.env("TEST_FIREBIRD_URL", "jdbc:firebird://127.0.0.1:3050//var/lib/firebird/3.0/data/ide_test.fdb");
    static final String FIREBIRD_USER = Session.env("TEST_FIREBIRD_USER", "SYSDBA");
    static final String FIREBIRD_PASSWORD = Session.env("TEST_FIREBIRD_PASSWORD", "");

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
     * Runs the Mckoi main class of the driver's jar in a process of its own.
     */
    static Process mckoi(File dir, String[] arguments) throws Exception
    {
        // Five fixed parts come first: the java launcher under java.home, -cp, the jar holding
        // com.mckoi.JDBCDriver, the main class and -conf; the arguments follow, the first of them
        // the configuration file, so {db.conf, -create, admin, secret} makes a nine-element
        // command.
        String[] command = new String[5 + arguments.length];
        command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        command[1] = "-cp";
        command[2] = new File(Class.forName("com.mckoi.JDBCDriver").getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        command[3] = "com.mckoi.runtime.McKoiDBMain";
        command[4] = "-conf";
        System.arraycopy(arguments, 0, command, 5, arguments.length);
        // The process runs in dir, so the relative paths of the configuration resolve there;
        // stdout and stderr both go to out.log, which the test reads to see when the server is up.
        return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
    }

    @Test
    public void mckoiTableShowsThroughTheMckoiConnector() throws Exception
    {
        File dir = Files.createTempDirectory("mckoi").toFile();
        // Port 0 lets the system choose a free port; the socket is closed at once so that the
        // Mckoi server can bind that port.
        ServerSocket socket = new ServerSocket(0);
        final int port = socket.getLocalPort();
        socket.close();
        Files.write(new File(dir, "db.conf").toPath(), ("root_path=configuration\ndatabase_path=./data\nlog_path=./log\n"
            + "jdbc_server_address=127.0.0.1\njdbc_server_port=" + port + "\n").getBytes("UTF-8"));
        // The -create run builds the database with user admin and password secret, and must exit
        // with 0 before a server is started on it.
        assertEquals(0, mckoi(dir, new String[] {"db.conf", "-create", "admin", "secret"}).waitFor());
        Process server = mckoi(dir, new String[] {"db.conf"});
        try
        {
            // Reads out.log up to 100 times, 100 ms apart, about ten seconds, until the server
            // reports its TCP JDBC Server; the test goes on after that even if the line never
            // appears.
            for (int i = 0; i < 100 && !new String(Files.readAllBytes(new File(dir, "out.log").toPath())).contains("TCP JDBC Server"); i++)
            {
                Thread.sleep(100);
            }
            String url = "jdbc:mckoi://127.0.0.1:" + port + "/";
            Session.sql(url, "admin", "secret", new String[] {"create table stock (id integer primary key, item varchar(20))"});
            Properties info = new Properties();
            info.setProperty("user", "admin");
            info.setProperty("password", "secret");
            Adapter adapter = connect(MckoiConnectorFactory.class, info, port);
            assertTrue(adapter instanceof MckoiAdapter);
            final NavigatorFrame navigator = session.navigator(adapter);
            // Mckoi keeps the table under schema APP; names are compared in upper case.
            assertEquals("STOCK", Session.children(navigator, Session.path(navigator, new String[] {"Schemas", "APP", "Tables"})).toUpperCase());
            // Refresh shows a table that another connection has created since.
            Session.sql(url, "admin", "secret", new String[] {"create table supplier (id integer)"});
            Session.edt(new Callable()
            {
                public Object call()
                {
                    navigator.getAction("refresh").actionPerformed(null);
                    return null;
                }
            });
            assertEquals("STOCK, SUPPLIER", Session.children(navigator, Session.path(navigator, new String[] {"Schemas", "APP", "Tables"})).toUpperCase());
            String columns = Session.children(navigator, Session.path(navigator, new String[] {"Schemas", "APP", "Tables", "stock", "Columns"}));
            // The columns text starts with id integer and contains item varchar (20), the size in
            // parentheses after a space.
            assertTrue(columns, columns.toLowerCase().startsWith("id integer") && columns.toLowerCase().contains("item varchar (20)"));
        }
        finally
        {
            // The adapter rolls back on close, so it closes while the server still runs.
            session.close(true);
            // Destroyed in finally, so a failed check still stops the server process.
            server.destroy();
        }
    }

    /**
     * Connects through the Mckoi connector's panel as a user fills it in.
     */
    private Adapter connect(final Class connector, final Properties info, final int port) throws Exception
    {
        // The connect action opens the connection dialog; firing it from Session.later leaves this
        // thread free to wait for the dialog.
        Session.later(new Runnable()
        {
            public void run()
            {
                session.program.getMainFrame().getAction("connect").actionPerformed(null);
            }
        });
        final ConnectionDialog dialog = (ConnectionDialog) Session.waitForWindow(ConnectionDialog.class);
        Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                ConnectorFactory[] factories = session.program.getBaseContext().getConnectorFactories();
                for (int i = 0; i < factories.length; i++)
                {
                    if (factories[i].getClass() == connector)
                    {
                        dialog.selectConnectorFactory(factories[i]).setConnectorConfiguration(
                            new MckoiConnectorConfiguration(factories[i], "mckoi", "127.0.0.1", Integer.valueOf(port), null, info));
                    }
                }
                return null;
            }
        });
        Session.click(dialog, "connect");
        // Polls up to 200 times, 50 ms apart, about ten seconds, for a selected adapter that
        // already has a navigator; null comes back if none appears in time.
        for (int i = 0; i < 200; i++)
        {
            Thread.sleep(50);
            Adapter adapter = session.program.getIDEContext().getAdapterSelectionModel().getSelectedAdapter();
            if (adapter != null && session.navigator(adapter) != null)
            {
                return adapter;
            }
        }
        return null;
    }

    @Test
    public void firebirdTableShowsThroughTheGenericConnector() throws Exception
    {
        // Drops leftovers of an earlier run first, so the create statements do not fail on objects
        // that already exist.
        dropFirebirdObjects();
        Session.sql(FIREBIRD_URL, FIREBIRD_USER, FIREBIRD_PASSWORD, new String[] {
            "create table ide_fb_item (id integer not null primary key, name varchar(20))", "create generator ide_fb_seq",
            "create index ide_fb_name_ix on ide_fb_item (name)"});
        Adapter adapter = session.connect("org.firebirdsql.jdbc.FBDriver", FIREBIRD_URL, FIREBIRD_USER, FIREBIRD_PASSWORD);
        assertTrue(adapter instanceof FirebirdAdapter);
        final NavigatorFrame navigator = session.navigator(adapter);
        String root = Session.children(navigator, new TreePath(navigator.getTree().getModel().getRoot()));
        // The root lists the object groups in this order; contains lets other nodes come before or
        // after them.
        assertTrue(root, root.contains("Tables, Views, All Indexes, Procedures, Triggers, Sequences, Users"));
        assertEquals("IDE_FB_ITEM", Session.children(navigator, Session.path(navigator, new String[] {"Tables"})));
        assertEquals("ID integer (10) not null, NAME varchar (20)", Session.children(navigator, Session.path(navigator, new String[] {"Tables", "IDE_FB_ITEM", "Columns"})));
        // The provider reads the generators whose system flag is null; Firebird 3 sets it to 0 for
        // the user's own, so the test's generator is not listed (see the README).
        assertEquals("", Session.children(navigator, Session.path(navigator, new String[] {"Sequences"})));
        // An index drops by its name alone, as Firebird takes it.
        final String[] index = {"Tables", "IDE_FB_ITEM", "Indexes", "IDE_FB_NAME_IX"};
        Session.path(navigator, index);
        Session.later(new Runnable()
        {
            public void run()
            {
                navigator.getAction("drop").actionPerformed(null);
            }
        });
        Session.click(Session.waitForWindow(OptionDialog.class), "OK");
        // Polls up to about five seconds until the index's path no longer resolves.
        for (int i = 0; i < 100 && Session.path(navigator, index) != null; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(null, Session.path(navigator, index));
        // The program's connection is closed before the cleanup drops, and a new Session is made
        // so the close after the test still has a session to close.
        session.close(false);
        session = new Session();
        dropFirebirdObjects();
    }

    private static void dropFirebirdObjects()
    {
        // Each drop runs as its own call, so a missing table does not stop the generator from
        // being dropped; any exception is ignored.
        String[] drop = {"drop table ide_fb_item", "drop generator ide_fb_seq"};
        for (int i = 0; i < drop.length; i++)
        {
            try
            {
                Session.sql(FIREBIRD_URL, FIREBIRD_USER, FIREBIRD_PASSWORD, new String[] {drop[i]});
            }
            catch (Exception absent)
            {
                // not there
            }
        }
    }
}
