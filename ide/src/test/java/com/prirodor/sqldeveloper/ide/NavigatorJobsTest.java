/*
 * Tests the navigator on a PostgreSQL connection. Before each test the schema ide_nav is rebuilt
 * with two related tables, an index and a view, then a new Session connects and opens the
 * navigator. The tests read child names at tree paths, fire navigator actions by name, check the
 * generated DDL and identifier quoting, and disconnect. After each test the session closes and the
 * schema is dropped with cascade. The static at helper also builds the paths of the MySQL test.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.ide.editor.ScriptSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.editor.StoredProgramSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.navigator.NavigatorFrame;

import java.util.concurrent.Callable;

import javax.swing.JInternalFrame;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The navigator of a PostgreSQL connection through the generic connector: the generic
 * provider's objects, the commands on them and disconnecting.
 */
public class NavigatorJobsTest
{
    /**
     * Path of the test schema in the tree; the paths below it are built with at.
     */
    private static final String[] SCHEMA = {"Schemas", "ide_nav"};

    private Session session;
    private Adapter adapter;
    private NavigatorFrame navigator;

    @Before
    public void connect() throws Exception
    {
        // Dropping with cascade first clears a schema left by an earlier run; emp.dept_id
        // references dept, and emp_view reads from emp, which gives the cascade drop of emp a view
        // to take along.
        Session.pgSql(new String[] {"drop schema if exists ide_nav cascade", "create schema ide_nav",
            "create table ide_nav.dept (id int primary key, name varchar(20) unique)",
            "create table ide_nav.emp (id int primary key, dept_id int references ide_nav.dept(id), name varchar(30))",
            "create index emp_name on ide_nav.emp(name)",
            "create view ide_nav.emp_view as select id, name from ide_nav.emp"});
        session = new Session();
        adapter = session.connectPostgreSQL();
        navigator = session.navigator(adapter);
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
        Session.pgSql(new String[] {"drop schema if exists ide_nav cascade"});
    }

    /**
     * Concatenates path and more into a new array, leaving both unchanged; {Schemas, ide_nav} and
     * {Tables} give {Schemas, ide_nav, Tables}.
     */
    static String[] at(String[] path, String[] more)
    {
        String[] result = new String[path.length + more.length];
        System.arraycopy(path, 0, result, 0, path.length);
        System.arraycopy(more, 0, result, path.length, more.length);
        return result;
    }

    /**
     * Fires the named navigator action from Session.later and returns without waiting, so the
     * caller can then wait for the frame or dialog it opens.
     */
    private void run(final String action) throws Exception
    {
        Session.later(new Runnable()
        {
            public void run()
            {
                navigator.getAction(action).actionPerformed(null);
            }
        });
    }

    @Test
    public void showsTablesWithColumnsIndexesAndKeys() throws Exception
    {
        // The generic connector's connection to PostgreSQL gets the PostgreSQL adapter.
        assertEquals("com.prirodor.sqldeveloper.postgresqlprovider.adapter.PostgreSQLAdapter", adapter.getClass().getName());
        assertEquals("dept, emp", Session.children(navigator, Session.path(navigator, at(SCHEMA, new String[] {"Tables"}))));
        String[] emp = at(SCHEMA, new String[] {"Tables", "emp"});
        // int shows as PostgreSQL's int4 with a length of 10; only the primary key column is not
        // null.
        assertEquals("id int4 (10) not null, dept_id int4 (10), name varchar (30)",
            Session.children(navigator, Session.path(navigator, at(emp, new String[] {"Columns"}))));
        assertEquals("emp_name on emp, emp_pkey (Unique) on emp", Session.children(navigator, Session.path(navigator, at(emp, new String[] {"Indexes"}))));
        assertEquals("emp_pkey (primary key), emp_dept_id_fkey (foreign key) to dept",
            Session.children(navigator, Session.path(navigator, at(emp, new String[] {"Constraints"}))));
        // The generic provider shows a unique key as its unique index.
        assertEquals("dept_name_key (Unique) on dept, dept_pkey (Unique) on dept",
            Session.children(navigator, Session.path(navigator, at(SCHEMA, new String[] {"Tables", "dept", "Indexes"}))));
        assertEquals("emp_view", Session.children(navigator, Session.path(navigator, at(SCHEMA, new String[] {"Views"}))));
    }

    @Test
    public void createTemplateDdlAndDrop() throws Exception
    {
        Session.path(navigator, at(SCHEMA, new String[] {"Views"}));
        // With the Views group selected, create is enabled and drop is not.
        assertTrue(navigator.getAction("create").isEnabled());
        assertFalse(navigator.getAction("drop").isEnabled());
        run("create");
        StoredProgramSQLEditorFrame template = (StoredProgramSQLEditorFrame) session.waitForFrame("Create View");
        // The template names the view view_name within the selected schema.
        assertTrue(template.getEditorPane().getText(), template.getEditorPane().getText().startsWith("CREATE VIEW ide_nav.view_name\nAS\n"));

        // The generic provider writes the DDL of tables only.
        Session.path(navigator, at(SCHEMA, new String[] {"Views", "emp_view"}));
        assertFalse(navigator.getAction("createDDL").isEnabled());
        assertTrue(navigator.getAction("drop").isEnabled());

        Session.path(navigator, at(SCHEMA, new String[] {"Tables", "emp"}));
        run("createDDL");
        ScriptSQLEditorFrame tableDdl = (ScriptSQLEditorFrame) session.waitForFrame("emp");
        String ddl = tableDdl.getEditorPane().getText();
        assertTrue(ddl, ddl.startsWith("CREATE TABLE ide_nav.emp"));
        assertTrue(ddl, ddl.contains("dept_id"));
        // The DDL frame is disposed so the next wait for a frame titled emp finds the DROP frame
        // rather than this one.
        tableDdl.dispose();
        run("dropDDL");
        tableDdl = (ScriptSQLEditorFrame) session.waitForFrame("emp");
        assertTrue(tableDdl.getEditorPane().getText(), tableDdl.getEditorPane().getText().startsWith("DROP TABLE ide_nav.emp"));

        // Drop asks first; with cascade the view on the table goes too, and after OK the table is
        // gone from the refreshed tree.
        Session.path(navigator, at(SCHEMA, new String[] {"Tables", "emp"}));
        run("drop");
        OptionDialog dialog = (OptionDialog) Session.waitForWindow(OptionDialog.class);
        Session.click(dialog, "Cascade");
        Session.click(dialog, "OK");
        // Polls up to about five seconds until the path to emp no longer resolves.
        for (int i = 0; i < 100 && Session.path(navigator, at(SCHEMA, new String[] {"Tables", "emp"})) != null; i++)
        {
            Thread.sleep(50);
        }
        assertEquals("dept", Session.children(navigator, Session.path(navigator, at(SCHEMA, new String[] {"Tables"}))));
    }

    @Test
    public void tableDdlRunsOnTheDatabase() throws Exception
    {
        // A composite primary key is one table constraint, and integer columns take no length.
        Session.pgSql(new String[] {"create table ide_nav.pair (a int, b int, primary key (a, b))"});
        Session.path(navigator, at(SCHEMA, new String[] {"Tables", "pair"}));
        run("createDDL");
        String ddl = ((ScriptSQLEditorFrame) session.waitForFrame("pair")).getEditorPane().getText();
        // The first statement of the DDL ends at a line holding only a slash; the text before it
        // rebuilds the table, and inserting (1, 1) and (1, 2) succeeds only if the key covers both
        // columns, since a key on a alone would reject the second row.
        Session.pgSql(new String[] {"drop table ide_nav.pair", ddl.substring(0, ddl.indexOf("\n/\n")),
            "insert into ide_nav.pair values (1, 1), (1, 2)"});
    }

    @Test
    public void identifiersAreQuotedOnlyWhereTheyMustBe() throws Exception
    {
        // PostgreSQL keeps unquoted names in lower case and has no catalogs in statements.
        assertEquals("ide_nav.emp", adapter.getAdapterMetaData().getObjectIdentifier("test", "ide_nav", "emp"));
        // Emp has an upper-case letter, so it is quoted to keep its case.
        assertEquals("ide_nav.\"Emp\"", adapter.getAdapterMetaData().getObjectIdentifier("test", "ide_nav", "Emp"));
        // A name with quotes in it is wrapped in quotes, and each inner quote is doubled.
        assertEquals("\"a \"\"b\"\"\"", adapter.getAdapterMetaData().getObjectIdentifier("a \"b\""));
        // A name beginning with a digit must be quoted.
        assertEquals("\"1st\"", adapter.getAdapterMetaData().getColumnIdentifier("1st"));
        // With a null catalog and a null object, only the schema name is left.
        assertEquals("ide_nav", adapter.getAdapterMetaData().getObjectIdentifier((Object) null, "ide_nav", null));
        // The primary key of emp is the id column alone.
        assertEquals(java.util.Arrays.asList(new String[] {"id"}), adapter.getAdapterMetaData().getPrimaryKeyColumnNames(null, "ide_nav", "emp"));
    }

    @Test
    public void disconnectRemovesTheAdapter() throws Exception
    {
        run("disconnect");
        // Waits up to about five seconds for disconnect to close the adapter.
        for (int i = 0; i < 100 && !adapter.isClosed(); i++)
        {
            Thread.sleep(50);
        }
        // The Callable does nothing; the call to Session.edt only waits on it before the models
        // below are checked.
        Session.edt(new Callable()
        {
            public Object call()
            {
                return null;
            }
        });
        assertTrue(adapter.isClosed());
        // After disconnect the adapter model is empty, nothing is selected and the adapter has no
        // navigator.
        assertTrue(session.program.getIDEContext().getAdapterModel().getAdapters().isEmpty());
        assertNull(session.program.getIDEContext().getAdapterSelectionModel().getSelectedAdapter());
        assertNull(session.navigator(adapter));
    }
}
