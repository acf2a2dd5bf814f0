/*
 * Drives the PostgreSQL provider against the real database named by Session's settings. Before
 * each test, a direct connection recreates schema ide_pg with a table, a view, a procedure and a
 * sequence, and two roles, one granted to the other. The program then connects through the
 * PostgreSQL connector as a user would, and each test works on that adapter's navigator tree.
 * After each test the session is closed and the schema and roles are dropped again.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.ide.navigator.NavigatorFrame;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.PostgreSQLAdapter;
import com.prirodor.sqldeveloper.postgresqlprovider.connector.PostgreSQLConnectorFactory;

import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The PostgreSQL provider through the PostgreSQL connector: its navigator, renaming and
 * dropping.
 */
public class PostgreSQLJobsTest
{
    private Session session;
    private NavigatorFrame navigator;

    @Before
    public void connect() throws Exception
    {
        // Dropping before creating clears objects that an interrupted earlier run left behind;
        // cascade removes the schema's contents along with it.
        Session.pgSql(new String[] {"drop schema if exists ide_pg cascade", "drop role if exists ide_pg_user", "drop role if exists ide_pg_group",
            "create schema ide_pg", "create table ide_pg.item (id int primary key, code varchar(10) not null)",
            "create view ide_pg.item_view as select code from ide_pg.item",
            "create procedure ide_pg.restock() language sql as 'select 1'",
            "create sequence ide_pg.item_seq",
            "create role ide_pg_group", "create role ide_pg_user login", "grant ide_pg_group to ide_pg_user"});
        session = new Session();
        // The adapter must be the PostgreSQL one, not the generic adapter, for the navigator's
        // PostgreSQL nodes below to appear.
        Adapter adapter = session.connect(PostgreSQLConnectorFactory.class, "org.postgresql.Driver", Session.PG_URL, Session.PG_USER, Session.PG_PASSWORD);
        assertTrue(adapter instanceof PostgreSQLAdapter);
        // Session.connect only returns once a navigator exists for the selected adapter, so this
        // frame is not null.
        navigator = session.navigator(adapter);
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
        Session.pgSql(new String[] {"drop schema if exists ide_pg cascade", "drop role if exists ide_pg_user", "drop role if exists ide_pg_group"});
    }

    /**
     * Walks from the root through the given node texts, selecting the last one, and lists that
     * node's children joined by ", ". If a step is not found, the path is null and the listing
     * ends in an exception rather than an empty text.
     */
    private String children(String[] path) throws Exception
    {
        return Session.children(navigator, Session.path(navigator, path));
    }

    @Test
    public void navigatorShowsSchemaObjectsAndGroupsWithTheirUsers() throws Exception
    {
        // The root's children in order. Session.path matches "Schemas" to the node "Schemas
        // (schema)" because a text followed by a space counts as a match.
        assertEquals("Schemas (schema), Users, Groups, Tablespaces", Session.children(navigator, new javax.swing.tree.TreePath(navigator.getTree().getModel().getRoot())));
        assertTrue(children(new String[] {"Schemas"}).contains("ide_pg"));
        String schema = children(new String[] {"Schemas", "ide_pg"});
        assertTrue(schema, schema.contains("Tables") && schema.contains("Views") && schema.endsWith("Sequences"));
        assertEquals("item", children(new String[] {"Schemas", "ide_pg", "Tables"}));
        // Column types are listed by the database's own names, so int shows as int4 with precision
        // 10.
        assertEquals("id int4 (10) not null, code varchar (10) not null", children(new String[] {"Schemas", "ide_pg", "Tables", "item", "Columns"}));
        assertEquals("item_pkey (primary key)", children(new String[] {"Schemas", "ide_pg", "Tables", "item", "Constraints"}));
        assertEquals("item_view", children(new String[] {"Schemas", "ide_pg", "Views"}));
        // The driver's getProcedures lists procedures only, each as returning a result, so the
        // generic object factory shows them among the functions.
        assertTrue(children(new String[] {"Schemas", "ide_pg", "Functions"}).startsWith("restock"));
        // Sequences fails on PostgreSQL 15 (see the README); the tree reads on after that error.
        children(new String[] {"Schemas", "ide_pg", "Sequences"});
        // The failing Sequences listing raises an error dialog; pressing OK closes it so it does
        // not stand in the way of the later steps.
        Session.click(Session.waitForWindow(JDialog.class), "OK");
        assertTrue(children(new String[] {"Groups"}).contains("ide_pg_group"));
        // Membership shows from both sides: the group lists its member user, and the user lists
        // its group.
        assertEquals("ide_pg_user", children(new String[] {"Groups", "ide_pg_group", "Users"}));
        assertEquals("ide_pg_group", children(new String[] {"Users", "ide_pg_user", "Groups"}));
    }

    @Test
    public void tableIsRenamedAndDropped() throws Exception
    {
        // Selecting the table node first is what the rename action works on, and it must be
        // enabled for that selection.
        Session.path(navigator, new String[] {"Schemas", "ide_pg", "Tables", "item"});
        assertTrue(navigator.getAction("rename").isEnabled());
        // Queued rather than run with invokeAndWait, so the test thread stays free to wait for the
        // dialog the action opens.
        Session.later(new Runnable()
        {
            public void run()
            {
                navigator.getAction("rename").actionPerformed(null);
            }
        });
        final JDialog dialog = (JDialog) Session.waitForWindow(JDialog.class);
        // The new name is written into both the text field and the option pane's input value on
        // the event thread before OK is pressed.
        Session.edt(new Callable()
        {
            public Object call()
            {
                ((JTextField) Session.find(dialog, JTextField.class, null)).setText("goods");
                ((JOptionPane) Session.find(dialog, JOptionPane.class, null)).setInputValue("goods");
                return null;
            }
        });
        Session.click(dialog, "OK");
        // The rename finishes some time after OK, so the test polls up to 100 times at 50 ms,
        // about five seconds. If "goods" never appears, the assertion that follows fails.
        for (int i = 0; i < 100 && Session.path(navigator, new String[] {"Schemas", "ide_pg", "Tables", "goods"}) == null; i++)
        {
            Thread.sleep(50);
        }
        assertEquals("goods", children(new String[] {"Schemas", "ide_pg", "Tables"}));

        Session.path(navigator, new String[] {"Schemas", "ide_pg", "Tables", "goods"});
        Session.later(new Runnable()
        {
            public void run()
            {
                navigator.getAction("drop").actionPerformed(null);
            }
        });
        // Dropping asks for confirmation in an OptionDialog; Cascade is chosen before OK.
        JDialog drop = (JDialog) Session.waitForWindow(com.prirodor.sqldeveloper.base.ui.OptionDialog.class);
        Session.click(drop, "Cascade");
        Session.click(drop, "OK");
        // Waits up to about five seconds for the node to disappear. An empty listing then means
        // Tables has no children left.
        for (int i = 0; i < 100 && Session.path(navigator, new String[] {"Schemas", "ide_pg", "Tables", "goods"}) != null; i++)
        {
            Thread.sleep(50);
        }
        assertEquals("", children(new String[] {"Schemas", "ide_pg", "Tables"}));
    }
}
