/*
 * Opens the generic provider's Schema Comparison and Dependencies Dissolver tools from the Tools
 * menu on a PostgreSQL connection and checks what they report. Two schemas are made for each test.
 * Both hold a table t whose name column differs in length, and only ide_cmp_a holds b_parent and
 * a_child, with a_child referencing b_parent. Tools are opened with openTool, schemas are picked
 * with choose, and waitForText waits for results that arrive after a click.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The generic provider's tools on a PostgreSQL connection: schema comparison and the
 * dependencies dissolver, opened from Tools, Basic.
 */
public class ExtensionJobsTest
{
    private Session session;
    private Adapter adapter;

    @Before
    public void connect() throws Exception
    {
        Session.pgSql(new String[] {"drop schema if exists ide_cmp_a cascade", "drop schema if exists ide_cmp_b cascade",
            "create schema ide_cmp_a", "create schema ide_cmp_b",
            "create table ide_cmp_a.t (id int primary key, name varchar(20))",
            "create table ide_cmp_b.t (id int primary key, name varchar(30))",
            "create table ide_cmp_a.b_parent (id int primary key)",
            "create table ide_cmp_a.a_child (id int primary key, parent_id int references ide_cmp_a.b_parent(id))"});
        session = new Session();
        adapter = session.connectPostgreSQL();
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
        Session.pgSql(new String[] {"drop schema if exists ide_cmp_a cascade", "drop schema if exists ide_cmp_b cascade"});
    }

    /**
     * Collects every component of the given class under container, depth first in child order, and
     * also searches inside a match that is itself a container. choose relies on this order to get
     * its first and second combo box.
     */
    static void findAll(Container container, Class componentClass, List found)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (componentClass.isInstance(children[i]))
            {
                found.add(children[i]);
            }
            if (children[i] instanceof Container)
            {
                findAll((Container) children[i], componentClass, found);
            }
        }
    }

    private JInternalFrame openTool(final String item, final String title) throws Exception
    {
        Session.edt(new Callable()
        {
            public Object call()
            {
                // Menu 1 of the menu bar is Tools, and the item comes from its Basic submenu;
                // doClick runs on the event thread inside Session.edt.
                JMenu tools = session.program.getMainFrame().getJMenuBar().getMenu(1);
                JMenu basic = (JMenu) Session.find(tools.getPopupMenu(), JMenu.class, "Basic");
                ((JMenuItem) Session.find(basic.getPopupMenu(), JMenuItem.class, item)).doClick();
                return null;
            }
        });
        return session.waitForFrame(title);
    }

    /**
     * Chooses the adapter and a schema in a catalog/schema chooser.
     */
    private void choose(final AdapterCatalogSchemaChooser chooser, final String schema) throws Exception
    {
        // The first combo box found takes the adapter, and the second lists the schema entries.
        // When no entry has the given schema name, the selection is left as it was.
        Session.edt(new Callable()
        {
            public Object call()
            {
                List boxes = new ArrayList();
                findAll(chooser, JComboBox.class, boxes);
                ((JComboBox) boxes.get(0)).setSelectedItem(adapter);
                JComboBox schemas = (JComboBox) boxes.get(1);
                for (int i = 0; i < schemas.getItemCount(); i++)
                {
                    if (schema.equals(((AdapterCatalogSchema) schemas.getItemAt(i)).getSchema()))
                    {
                        schemas.setSelectedIndex(i);
                    }
                }
                return null;
            }
        });
    }

    private static String waitForText(JTextComponent text, String part) throws Exception
    {
        // Waits up to 200 rounds, 50 ms apart, then returns the text whether or not the part
        // turned up.
        for (int i = 0; i < 200 && !text.getText().contains(part); i++)
        {
            Thread.sleep(50);
        }
        return text.getText();
    }

    @Test
    public void comparisonReportsAColumnThatDiffers() throws Exception
    {
        JInternalFrame frame = openTool("Schema Comparison...", "Schema Comparison");
        List choosers = new ArrayList();
        findAll(frame.getContentPane(), AdapterCatalogSchemaChooser.class, choosers);
        // The first chooser takes ide_cmp_a and the second ide_cmp_b, so tables found only in
        // ide_cmp_a are reported as removed.
        choose((AdapterCatalogSchemaChooser) choosers.get(0), "ide_cmp_a");
        choose((AdapterCatalogSchemaChooser) choosers.get(1), "ide_cmp_b");
        Session.click(frame.getContentPane(), "Compare");
        JInternalFrame report = session.waitForFrame("Schema Comparison (");
        assertNotNull(report);
        // The report is taken as complete once its text contains "found".
        String text = waitForText((JTextComponent) Session.find(report.getContentPane(), JTextComponent.class, null), "found");
        // varchar(20) against varchar(30) makes t.name a changed column.
        assertTrue(text, text.contains("Column t.name changed:"));
        assertTrue(text, text.contains("Table a_child removed"));
    }

    @Test
    public void dissolverOrdersDependentTables() throws Exception
    {
        JInternalFrame frame = openTool("Dependencies Dissolver...", "Dependencies Dissolver");
        choose((AdapterCatalogSchemaChooser) Session.find(frame.getContentPane(), AdapterCatalogSchemaChooser.class, null), "ide_cmp_a");
        final JList objects = (JList) Session.find(frame.getContentPane(), JList.class, null);
        // At least three objects must be listed before all of them are selected.
        for (int i = 0; i < 100 && objects.getModel().getSize() < 3; i++)
        {
            Thread.sleep(50);
        }
        Session.edt(new Callable()
        {
            public Object call()
            {
                objects.setSelectionInterval(0, objects.getModel().getSize() - 1);
                return null;
            }
        });
        Session.click(frame.getContentPane(), "Next >");
        JTextArea list = (JTextArea) Session.find(frame.getContentPane(), JTextArea.class, null);
        String order = waitForText(list, "a_child");
        // The referencing table stands first at first, last on asking.
        assertTrue(order, order.indexOf("a_child\n") < order.indexOf("b_parent\n"));
        Session.click(frame.getContentPane(), "Dependent objects last");
        // An empty call through Session.edt after the click, so the list is read only after that
        // round trip.
        Session.edt(new Callable()
        {
            public Object call()
            {
                return null;
            }
        });
        order = list.getText();
        // Searching for each name followed by its line end matches the name only where it ends a
        // line.
        assertTrue(order, order.indexOf("b_parent\n") < order.indexOf("a_child\n"));
    }
}
