/*
 * Exercises the MySQL provider against a MariaDB server. Before each test two tables with
 * different storage engines are recreated with plain JDBC, then a new Session connects through the
 * MySQL connector factory and opens the navigator. The tests read the tree under Catalogs, test,
 * Tables, run the DDL and drop actions, and use the MySQL Processes tool to kill another
 * connection. After each test the session closes and both tables are dropped again.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectTreeNode;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.ide.editor.ScriptSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.navigator.NavigatorFrame;
import com.prirodor.sqldeveloper.mysqlprovider.adapter.MySQLAdapter;
import com.prirodor.sqldeveloper.mysqlprovider.connector.MySQLConnectorFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The MySQL provider on the machine's MariaDB through the MySQL connector: navigator, DDL, drop,
 * and the processes tool.
 */
public class MySQLJobsTest
{
    /**
     * Path of the tables group in the navigator, with the database named test as the catalog; the
     * generated DDL qualifies the table with that same name.
     */
    private static final String[] TABLES = {"Catalogs", "test", "Tables"};

    private Session session;
    private Adapter adapter;
    private NavigatorFrame navigator;

    /**
     * Runs statements on the MariaDB server with Session's login, on a connection of its own apart
     * from the program's.
     */
    private static void sql(String[] statements) throws Exception
    {
        Session.sql(Session.MARIADB_URL, Session.MARIADB_USER, Session.MARIADB_PASSWORD, statements);
    }

    @Before
    public void connect() throws Exception
    {
        // Dropping with if exists first lets a run start after one that did not clean up;
        // ide_my_item has a primary key and the secondary index ide_my_name, while ide_my_old uses
        // MyISAM so the two engines differ.
        sql(new String[] {"drop table if exists ide_my_item", "drop table if exists ide_my_old",
            "create table ide_my_item (id int primary key, name varchar(20), key ide_my_name (name)) engine=InnoDB",
            "create table ide_my_old (id int) engine=MyISAM"});
        session = new Session();
        adapter = session.connect(MySQLConnectorFactory.class, "org.mariadb.jdbc.Driver", Session.MARIADB_URL, Session.MARIADB_USER, Session.MARIADB_PASSWORD);
        navigator = session.navigator(adapter);
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
        sql(new String[] {"drop table if exists ide_my_item", "drop table if exists ide_my_old"});
    }

    /**
     * Appends more to the tables path, so {ide_my_item, Columns} gives Catalogs, test, Tables,
     * ide_my_item, Columns.
     */
    private static String[] at(String[] more)
    {
        return NavigatorJobsTest.at(TABLES, more);
    }

    @Test
    public void navigatorShowsTablesWithEngineColumnsIndexesAndUsers() throws Exception
    {
        assertTrue(adapter instanceof MySQLAdapter);
        // The table node's database object reports the storage engine as its type.
        Table item = (Table) ((DatabaseObjectTreeNode) Session.path(navigator, at(new String[] {"ide_my_item"})).getLastPathComponent()).getDatabaseObject();
        assertEquals("InnoDB", item.getType());
        Table old = (Table) ((DatabaseObjectTreeNode) Session.path(navigator, at(new String[] {"ide_my_old"})).getLastPathComponent()).getDatabaseObject();
        assertEquals("MyISAM", old.getType());
        // int shows with a length of 10, and the primary key column as not null.
        assertEquals("id int (10) not null, name varchar (20)", Session.children(navigator, Session.path(navigator, at(new String[] {"ide_my_item", "Columns"}))));
        assertEquals("ide_my_name on ide_my_item, PRIMARY (Unique) on ide_my_item", Session.children(navigator, Session.path(navigator, at(new String[] {"ide_my_item", "Indexes"}))));
        // The login is root, marked as the current user; its system privileges include SELECT on
        // tables.
        assertTrue(Session.children(navigator, Session.path(navigator, new String[] {"Users"})).contains("root (CURRENT)"));
        String privileges = Session.children(navigator, Session.path(navigator, new String[] {"Users", "root", "System Privileges"}));
        assertTrue(privileges, privileges.contains("SELECT (tables)"));
    }

    @Test
    public void tableDdlAndDrop() throws Exception
    {
        // The node reached through Session.path is the one the createDDL action below works on.
        Session.path(navigator, at(new String[] {"ide_my_item"}));
        Session.later(new Runnable()
        {
            public void run()
            {
                navigator.getAction("createDDL").actionPerformed(null);
            }
        });
        ScriptSQLEditorFrame ddl = (ScriptSQLEditorFrame) session.waitForFrame("ide_my_item");
        assertTrue(ddl.getEditorPane().getText(), ddl.getEditorPane().getText().startsWith("CREATE TABLE test.ide_my_item"));

        Session.path(navigator, at(new String[] {"ide_my_old"}));
        Session.later(new Runnable()
        {
            public void run()
            {
                navigator.getAction("drop").actionPerformed(null);
            }
        });
        // The drop asks first in an OptionDialog; after OK the tree is polled, about five seconds
        // at most, until ide_my_old is gone.
        Session.click(Session.waitForWindow(OptionDialog.class), "OK");
        for (int i = 0; i < 100 && Session.path(navigator, at(new String[] {"ide_my_old"})) != null; i++)
        {
            Thread.sleep(50);
        }
        assertEquals("ide_my_item", Session.children(navigator, Session.path(navigator, TABLES)));

        // An index drops in MySQL's form, DROP INDEX index ON table.
        Session.path(navigator, at(new String[] {"ide_my_item", "Indexes", "ide_my_name"}));
        Session.later(new Runnable()
        {
            public void run()
            {
                navigator.getAction("drop").actionPerformed(null);
            }
        });
        Session.click(Session.waitForWindow(OptionDialog.class), "OK");
        for (int i = 0; i < 100 && Session.path(navigator, at(new String[] {"ide_my_item", "Indexes", "ide_my_name"})) != null; i++)
        {
            Thread.sleep(50);
        }
        // Only the primary key's index, named PRIMARY and marked Unique, is left.
        assertEquals("PRIMARY (Unique) on ide_my_item", Session.children(navigator, Session.path(navigator, at(new String[] {"ide_my_item", "Indexes"}))));
    }

    @Test
    public void processesListTheConnectionsAndKillOne() throws Exception
    {
        // A second connection from outside the program, whose id the Processes table has to list.
        Connection other = DriverManager.getConnection(Session.MARIADB_URL, Session.MARIADB_USER, Session.MARIADB_PASSWORD);
        ResultSet resultSet = other.createStatement().executeQuery("select connection_id()");
        resultSet.next();
        final long id = resultSet.getLong(1);
        final JInternalFrame[] frame = new JInternalFrame[1];
        Session.edt(new Callable()
        {
            public Object call()
            {
                // The MySQL submenu of the tools menu holds Processes...; the click runs through
                // Session.edt.
                JMenu tools = session.program.getMainFrame().getJMenuBar().getMenu(1);
                JMenu mysql = (JMenu) Session.find(tools.getPopupMenu(), JMenu.class, "MySQL");
                ((JMenuItem) Session.find(mysql.getPopupMenu(), JMenuItem.class, "Processes...")).doClick();
                return null;
            }
        });
        frame[0] = session.waitForFrame("Processes");
        final JTable table = (JTable) Session.find(frame[0].getContentPane(), JTable.class, null);
        int row = -1;
        // The process list may fill after the frame shows, so the table is scanned up to 100
        // times, 50 ms apart; -1 means the process is not listed yet.
        for (int i = 0; i < 100 && row < 0; i++)
        {
            Thread.sleep(50);
            row = (Integer) Session.edt(new Callable()
            {
                public Object call()
                {
                    for (int r = 0; r < table.getRowCount(); r++)
                    {
                        // Column 0 holds the process id; both sides are compared as strings, so
                        // the id matches whatever number type the cell holds.
                        if (String.valueOf(id).equals(String.valueOf(table.getValueAt(r, 0))))
                        {
                            table.setRowSelectionInterval(r, r);
                            return Integer.valueOf(r);
                        }
                    }
                    return Integer.valueOf(-1);
                }
            });
        }
        assertTrue("process " + id + " listed", row >= 0);
        // Kill acts on the selected row and asks for confirmation in a dialog holding a
        // JOptionPane.
        Session.click(frame[0].getContentPane(), "Kill");
        JDialog confirm = (JDialog) Session.waitForWindow(JDialog.class);
        assertTrue(Session.find(confirm, JOptionPane.class, null) != null);
        Session.click(confirm, "OK");
        // isValid(1) checks the other connection with a one-second timeout; polling stops once it
        // reports the connection invalid.
        for (int i = 0; i < 100 && other.isValid(1); i++)
        {
            Thread.sleep(50);
        }
        assertFalse(other.isValid(1));
        other.close();
    }
}
