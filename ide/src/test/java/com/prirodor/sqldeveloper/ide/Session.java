/*
 * Starts the whole program for each job test under its own preferences node, and supplies the
 * steps the tests drive it with. Swing work goes through edt, which runs a callable on the event
 * thread and rethrows its failure on the test thread. It can also go through later, which queues a
 * step without waiting, for steps that open a dialog the test thread must then find with
 * waitForWindow. find locates components by class and name, and path locates navigator nodes by
 * their text. The connect methods chain these: open the dialog, fill a connector card, press
 * Connect, then poll until a new adapter with a navigator, or an error pane, appears. close has to
 * be called at the end to close adapters, dispose every window and drop the preferences node.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorConfiguration;
import com.prirodor.sqldeveloper.basicprovider.connector.BasicConnectorFactory;
import com.prirodor.sqldeveloper.ide.connector.ConnectionDialog;
import com.prirodor.sqldeveloper.ide.navigator.NavigatorFrame;
import com.prirodor.swing.ErrorPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The program as a user starts it, for the job tests: its own preferences, its window shown,
 * and the steps a user takes. The databases come from the environment: TEST_PG_URL,
 * TEST_PG_USER and TEST_PG_PASSWORD, by default the machine's PostgreSQL database "test", and
 * TEST_MARIADB_URL, TEST_MARIADB_USER and TEST_MARIADB_PASSWORD, by default its MariaDB database
 * "test".
 */
public class Session
{
    public static final String PG_URL = env("TEST_PG_URL", "jdbc:postgresql://127.0.0.1:5432/test");
    public static final String PG_USER = env("TEST_PG_USER", "postgres");
    public static final String PG_PASSWORD = env("TEST_PG_PASSWORD", "");
    public static final String MARIADB_URL = env("TEST_MARIADB_URL", "jdbc:mariadb://127.0.0.1:3306/test");
    public static final String MARIADB_USER = env("TEST_MARIADB_USER", "root");
    public static final String MARIADB_PASSWORD = env("TEST_MARIADB_PASSWORD", "");

    /**
     * The node the program keeps its settings in, so tests do not see each other's or a user's
     * preferences; close removes it unless told to keep it.
     */
    public final Preferences root;
    public SQLDeveloper program;

    public Session() throws Exception
    {
        // nanoTime makes each no-argument session's node name distinct under com/prirodor/test.
        this(Preferences.userRoot().node("com/prirodor/test/" + System.nanoTime()));
    }

    public Session(final Preferences root) throws Exception
    {
        this.root = root;
        // The program is built and its main frame shown on the event thread, and edt hands the
        // instance back to the test thread.
        program = (SQLDeveloper) edt(new Callable()
        {
            public Object call()
            {
                SQLDeveloper program = new SQLDeveloper(root);
                program.getMainFrame().setVisible(true);
                return program;
            }
        });
    }

    /**
     * An empty variable counts as unset, so it falls back to the default as well.
     */
    static String env(String name, String value)
    {
        String set = System.getenv(name);
        return set != null && set.length() > 0 ? set : value;
    }

    /**
     * Runs SQL on a connection of the test's own, outside the program.
     */
    public static void sql(String url, String user, String password, String[] statements) throws Exception
    {
        // Statements run in order on one Statement. The first failure throws and skips the rest,
        // while finally still closes the connection.
        Connection connection = DriverManager.getConnection(url, user, password);
        try
        {
            Statement statement = connection.createStatement();
            for (int i = 0; i < statements.length; i++)
            {
                statement.execute(statements[i]);
            }
            statement.close();
        }
        finally
        {
            connection.close();
        }
    }

    public static void pgSql(String[] statements) throws Exception
    {
        sql(PG_URL, PG_USER, PG_PASSWORD, statements);
    }

    public static Object edt(final Callable callable) throws Exception
    {
        // Slot 0 carries the result and slot 1 any Throwable, since the Runnable can neither
        // return a value nor throw checked exceptions. Catching inside run keeps invokeAndWait
        // from wrapping the failure, and invokeAndWait itself must not be called from the event
        // thread.
        final Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result[0] = callable.call();
                }
                catch (Throwable t)
                {
                    result[1] = t;
                }
            }
        });
        // Exceptions are rethrown unchanged; Errors and other throwables come back wrapped in an
        // Error.
        if (result[1] instanceof Exception)
        {
            throw (Exception) result[1];
        }
        if (result[1] != null)
        {
            throw new Error((Throwable) result[1]);
        }
        return result[0];
    }

    /**
     * Used for steps that open a dialog, so the test thread can go on to wait for that dialog
     * instead of blocking.
     */
    public static void later(Runnable runnable)
    {
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Waits until a window of a class shows and returns it.
     */
    public static Window waitForWindow(Class windowClass) throws Exception
    {
        // Polls every 50 ms up to 200 times, about ten seconds, and fails naming the class; the
        // return after fail only satisfies the compiler.
        for (int i = 0; i < 200; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                if (windowClass.isInstance(windows[j]) && windows[j].isShowing())
                {
                    return windows[j];
                }
            }
            Thread.sleep(50);
        }
        fail("no " + windowClass.getName() + " shows");
        return null;
    }

    /**
     * Finds the first component of a class below a container whose name, text or action name is
     * the given one, or of that class at all where the name is null.
     */
    public static Component find(Container container, Class componentClass, String name)
    {
        // Depth-first, with each child tested before its own children, so an earlier sibling's
        // whole subtree wins over later siblings. A name matches the component's name, a button's
        // text, or its action's NAME value. For example, "connect" finds a button whose action is
        // named so, whatever its label says.
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            Component c = children[i];
            if (componentClass.isInstance(c) && (name == null || name.equals(c.getName())
                || (c instanceof AbstractButton && (name.equals(((AbstractButton) c).getText())
                    || (((AbstractButton) c).getAction() != null && name.equals(((AbstractButton) c).getAction().getValue(Action.NAME)))))))
            {
                return c;
            }
            if (c instanceof Container)
            {
                Component found = find((Container) c, componentClass, name);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Presses a button of a window, named or labelled so, on the event thread.
     */
    public static void click(final Container container, final String button) throws Exception
    {
        // A missing button fails with its name. The click is queued, so this returns before the
        // click has run and before any window it opens exists.
        final AbstractButton found = (AbstractButton) find(container, AbstractButton.class, button);
        assertNotNull(button, found);
        later(new Runnable()
        {
            public void run()
            {
                found.doClick();
            }
        });
    }

    /**
     * Connects as a user does: File, Connect, the generic connector's panel filled, Connect.
     */
    public Adapter connect(String driver, String url, String user, String password) throws Exception
    {
        return connect(BasicConnectorFactory.class, driver, url, user, password);
    }

    /**
     * Connects through the connector of a factory class.
     */
    public Adapter connect(final Class connector, final String driver, final String url, final String user, final String password) throws Exception
    {
        // The count taken before the dialog opens makes the wait below succeed only on a newly
        // added adapter, not on one already open.
        final int before = program.getIDEContext().getAdapterModel().getAdapters().size();
        later(new Runnable()
        {
            public void run()
            {
                program.getMainFrame().getAction("connect").actionPerformed(null);
            }
        });
        final ConnectionDialog dialog = (ConnectionDialog) waitForWindow(ConnectionDialog.class);
        edt(new Callable()
        {
            public Object call() throws Exception
            {
                ConnectorFactory[] factories = program.getBaseContext().getConnectorFactories();
                ConnectorFactory factory = null;
                for (int i = 0; i < factories.length; i++)
                {
                    // Keeps the first factory whose class is exactly the given one; subclasses do
                    // not match, and if none matches, null is what gets selected.
                    factory = factory == null && factories[i].getClass() == connector ? factories[i] : factory;
                }
                ConnectorPlugin plugin = dialog.selectConnectorFactory(factory);
                Properties info = new Properties();
                info.setProperty("user", user);
                info.setProperty("password", password);
                plugin.setConnectorConfiguration(new BasicConnectorConfiguration(factory, url, driver, url, info));
                return null;
            }
        });
        click(dialog, "connect");
        // Polls up to 400 times at 50 ms, about twenty seconds, checking on the event thread. It
        // succeeds only when the adapter count has grown and the selected adapter has a navigator
        // frame, so callers can rely on navigator(adapter) not being null.
        for (int i = 0; i < 400; i++)
        {
            Adapter adapter = (Adapter) edt(new Callable()
            {
                public Object call()
                {
                    Adapter selected = program.getIDEContext().getAdapterSelectionModel().getSelectedAdapter();
                    return program.getIDEContext().getAdapterModel().getAdapters().size() > before && navigator(selected) != null ? selected : null;
                }
            });
            if (adapter != null)
            {
                return adapter;
            }
            Thread.sleep(50);
        }
        fail("not connected to " + url);
        return null;
    }

    /**
     * Makes the configuration a user fills in for a connector.
     */
    public interface Configurer
    {
        /**
         * Called on the event thread with the registered factory whose class was asked for; its
         * result is set on that factory's card.
         */
        ConnectorConfiguration configure(ConnectorFactory factory) throws Exception;
    }

    /**
     * Fills the panel of a connector's factory class in the connection dialog, presses Connect,
     * and returns the details of the error shown then, which it closes.
     */
    public String connectFailing(final Class connector, final Configurer configurer) throws Exception
    {
        later(new Runnable()
        {
            public void run()
            {
                program.getMainFrame().getAction("connect").actionPerformed(null);
            }
        });
        final ConnectionDialog dialog = (ConnectionDialog) waitForWindow(ConnectionDialog.class);
        Component card = (Component) edt(new Callable()
        {
            public Object call() throws Exception
            {
                ConnectorFactory[] factories = program.getBaseContext().getConnectorFactories();
                for (int i = 0; i < factories.length; i++)
                {
                    if (factories[i].getClass() == connector)
                    {
                        dialog.selectConnectorFactory(factories[i]).setConnectorConfiguration(configurer.configure(factories[i]));
                        // The card's component is returned for the showing check. If no factory
                        // has the class, null comes back and that check ends in
                        // NullPointerException.
                        return dialog.getSelectedPlugin().getComponent();
                    }
                }
                return null;
            }
        });
        assertTrue(card.isShowing());
        click(dialog, "connect");
        // Sleeps before each scan, up to 200 times, and looks for an ErrorPane in every showing
        // window. The first one found has its window's OK pressed and its details returned.
        for (int i = 0; i < 200; i++)
        {
            Thread.sleep(50);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                ErrorPane error = windows[j].isShowing() ? (ErrorPane) find(windows[j], ErrorPane.class, null) : null;
                if (error != null)
                {
                    click(windows[j], "OK");
                    return error.getDetailText();
                }
            }
        }
        fail("no error shown");
        return null;
    }

    public Adapter connectPostgreSQL() throws Exception
    {
        return connect("org.postgresql.Driver", PG_URL, PG_USER, PG_PASSWORD);
    }

    /**
     * Returns the navigator frame of an adapter.
     */
    public NavigatorFrame navigator(Adapter adapter)
    {
        // Matches the adapter by identity and returns null while no frame shows it, which
        // connect's polling relies on.
        JInternalFrame[] frames = program.getIDEContext().getDesktopComponent().getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof NavigatorFrame && ((NavigatorFrame) frames[i]).getAdapter() == adapter)
            {
                return (NavigatorFrame) frames[i];
            }
        }
        return null;
    }

    /**
     * Returns the path of the navigator's tree through the nodes of the given texts, each found
     * among the children of the one before it, ignoring case; the path is selected.
     */
    public static TreePath path(final NavigatorFrame navigator, final String[] texts) throws Exception
    {
        return (TreePath) edt(new Callable()
        {
            public Object call()
            {
                JTree tree = navigator.getTree();
                TreeModel model = tree.getModel();
                TreePath path = new TreePath(model.getRoot());
                for (int i = 0; i < texts.length; i++)
                {
                    Object parent = path.getLastPathComponent();
                    Object child = null;
                    // The first matching child wins, so a later child with the same text is never
                    // reached.
                    for (int j = 0; child == null && j < model.getChildCount(parent); j++)
                    {
                        Object node = model.getChild(parent, j);
                        // Matches either ignoring case or as a prefix followed by a space. For
                        // example, "Schemas" finds "Schemas (schema)", but "Table" does not find
                        // "Tables". A step with no match returns null and leaves the selection
                        // unchanged.
                        if (node.toString().equalsIgnoreCase(texts[i]) || node.toString().toLowerCase().startsWith(texts[i].toLowerCase() + " "))
                        {
                            child = node;
                        }
                    }
                    if (child == null)
                    {
                        return null;
                    }
                    path = path.pathByAddingChild(child);
                }
                // The navigator's actions work on the selected node, so selecting the path is what
                // the rename and drop steps rely on.
                tree.setSelectionPath(path);
                return path;
            }
        });
    }

    /**
     * Returns the texts of a node's children in the navigator.
     */
    public static String children(final NavigatorFrame navigator, final TreePath path) throws Exception
    {
        return (String) edt(new Callable()
        {
            public Object call()
            {
                TreeModel model = navigator.getTree().getModel();
                StringBuffer buffer = new StringBuffer();
                Object parent = path.getLastPathComponent();
                // Joins each child's toString with ", "; a node without children gives the empty
                // text.
                for (int j = 0; j < model.getChildCount(parent); j++)
                {
                    buffer.append(j > 0 ? ", " : "").append(model.getChild(parent, j));
                }
                return buffer.toString();
            }
        });
    }

    /**
     * Waits until a frame whose title begins so shows on the desktop and returns it, or null.
     */
    public JInternalFrame waitForFrame(final String titleStart) throws Exception
    {
        // Up to 200 tries at 50 ms, about ten seconds. Unlike waitForWindow, it returns null
        // instead of failing, leaving the verdict to the caller.
        for (int i = 0; i < 200; i++)
        {
            JInternalFrame frame = (JInternalFrame) edt(new Callable()
            {
                public Object call()
                {
                    JInternalFrame[] frames = program.getIDEContext().getDesktopComponent().getAllFrames();
                    for (int i = 0; i < frames.length; i++)
                    {
                        if (frames[i].getTitle().startsWith(titleStart))
                        {
                            return frames[i];
                        }
                    }
                    return null;
                }
            });
            if (frame != null)
            {
                return frame;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Closes the window and the adapters, and drops the preferences unless kept.
     */
    public void close(boolean keepPreferences) throws Exception
    {
        edt(new Callable()
        {
            public Object call() throws Exception
            {
                // Copied to an array first, so closing an adapter can change the model's
                // collection without disturbing this loop.
                Object[] adapters = program.getIDEContext().getAdapterModel().getAdapters().toArray();
                for (int i = 0; i < adapters.length; i++)
                {
                    ((Adapter) adapters[i]).close();
                }
                // Every window in the JVM is disposed, including the main frame and any dialog
                // still open.
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    windows[i].dispose();
                }
                return null;
            }
        });
        if (!keepPreferences)
        {
            // Removing the node also drops all of its children, leaving no settings behind for
            // later sessions.
            root.removeNode();
        }
    }
}
