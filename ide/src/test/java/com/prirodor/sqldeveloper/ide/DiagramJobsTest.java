/*
 * Drives the diagram window against a PostgreSQL schema made for each test: a customer table, an
 * orders table referencing it through the constraint orders_customer, and a view over orders.
 * Every test first opens a new empty diagram, which importSchema fills through the import dialog,
 * waiting until the customer table's cell appears. Files for SVG export and saved diagrams go to a
 * temporary folder. choose picks each file in whatever file dialog shows, and written waits until
 * the file is complete. Diagrams are compared through cellNames, which gives the root cells as
 * sorted class-and-name strings.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmRelationCell;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.GraphConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Diagrams as the main window opens them: tables and views imported from a connection, the
 * diagram exported as SVG, saved and opened again.
 */
public class DiagramJobsTest
{
    /**
     * The running program, made anew before each test and closed after it.
     */
    private Session session;
    /**
     * The new, empty diagram opened in start; every test imports into it.
     */
    private DiagramPane pane;
    /**
     * Temporary folder for the SVG and diagram files the tests write.
     */
    private File folder;

    @Before
    public void start() throws Exception
    {
        // The schema is dropped first, so a schema left by an earlier failed run does not break
        // creating it.
        Session.pgSql(new String[] {"drop schema if exists ide_dgm cascade", "create schema ide_dgm",
            "create table ide_dgm.customer (id int primary key, name varchar(40))",
            "create table ide_dgm.orders (id int primary key, customer_id int constraint orders_customer references ide_dgm.customer)",
            "create view ide_dgm.big_orders as select id from ide_dgm.orders"});
        folder = Files.createTempDirectory("diagram").toFile();
        session = new Session();
        session.connectPostgreSQL();
        pane = open("newDiagram", null);
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
        Session.pgSql(new String[] {"drop schema if exists ide_dgm cascade"});
    }

    /**
     * Fires a main-window action that opens a diagram frame and returns that frame's DiagramPane.
     * The frame count taken first lets the loop below wait up to about ten seconds for a new
     * internal frame. The frame is then looked up by title: with the file shop.dgm it is "Diagram
     * - shop.dgm", and without a file just "Diagram".
     */
    private DiagramPane open(final String action, File file) throws Exception
    {
        final int count = session.program.getIDEContext().getDesktopComponent().getAllFrames().length;
        Session.later(new Runnable()
        {
            public void run()
            {
                session.program.getMainFrame().getAction(action).actionPerformed(null);
            }
        });
        // An open action shows a file dialog first, which must be answered before any frame
        // appears.
        if (file != null)
        {
            choose(file);
        }
        for (int i = 0; i < 200 && session.program.getIDEContext().getDesktopComponent().getAllFrames().length == count; i++)
        {
            Thread.sleep(50);
        }
        return (DiagramPane) Session.find(session.waitForFrame("Diagram" + (file == null ? "" : " - " + file.getName())), DiagramPane.class, null);
    }

    /**
     * Picks the file in the file dialog that shows.
     */
    private static void choose(final File file) throws Exception
    {
        // Up to 200 rounds, 50 ms apart, are made over all windows; selection and approval are
        // queued through Session.later, and the method returns without waiting for them.
        for (int i = 0; i < 200; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                // Windows that are not showing are skipped, so only a visible chooser is answered.
                final JFileChooser chooser = windows[j].isShowing() ? (JFileChooser) Session.find(windows[j], JFileChooser.class, null) : null;
                if (chooser != null)
                {
                    Session.later(new Runnable()
                    {
                        public void run()
                        {
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                        }
                    });
                    return;
                }
            }
            Thread.sleep(50);
        }
        // About ten seconds without a file dialog fails the test.
        throw new AssertionError("no file dialog");
    }

    /**
     * The text of the file once it has been written up to its end.
     */
    private static String written(File file, String end) throws Exception
    {
        // Polls until the trimmed text ends with the given end, so the last part has been written;
        // a file that does not yet exist reads as empty. After about ten seconds the text is
        // returned as it stands, complete or not, and the caller's assertions decide.
        String text = "";
        for (int i = 0; i < 200 && !text.trim().endsWith(end); i++)
        {
            Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        }
        return text;
    }

    /**
     * Names every root cell by its class's simple name and its data object's name, for example
     * "DgmTableCell customer". Sorting makes comparisons independent of insertion order.
     */
    private List cellNames(DiagramPane diagramPane) throws Exception
    {
        List names = new ArrayList();
        DiagramGraphModel model = diagramPane.getDiagramModel().getGraphModel();
        for (int i = 0; i < model.getRootCount(); i++)
        {
            Object cell = model.getRootAt(i);
            names.add(cell.getClass().getSimpleName() + " " + DiagramGraphModel.getDataObject(cell).getName());
        }
        Collections.sort(names);
        return names;
    }

    private void importSchema() throws Exception
    {
        Session.click(pane, "Import Tables and Views...");
        final OptionDialog dialog = (OptionDialog) Session.waitForWindow(OptionDialog.class);
        Session.edt(new Callable()
        {
            public Object call()
            {
                // Component 1 of the chooser is set to its first entry, and component 3 is
                // searched for the ide_dgm schema; these positions follow the order of the
                // chooser's children.
                AdapterCatalogSchemaChooser chooser = (AdapterCatalogSchemaChooser) Session.find(dialog, AdapterCatalogSchemaChooser.class, null);
                ((JComboBox) chooser.getComponent(1)).setSelectedIndex(0);
                JComboBox schemas = (JComboBox) chooser.getComponent(3);
                for (int i = 0; i < schemas.getItemCount(); i++)
                {
                    if ("ide_dgm".equals(((AdapterCatalogSchema) schemas.getItemAt(i)).getSchema()))
                    {
                        schemas.setSelectedIndex(i);
                    }
                }
                // The generic service lists PostgreSQL's indexes among the tables; they are left
                // out here.
                JList objects = (JList) Session.find(dialog, JList.class, null);
                objects.clearSelection();
                // Any listed object that is not a table is cast to a view; names ending in _pkey,
                // such as PostgreSQL's customer_pkey, stay unselected.
                for (int i = 0; i < objects.getModel().getSize(); i++)
                {
                    Object object = objects.getModel().getElementAt(i);
                    String name = object instanceof GenericTable ? ((GenericTable) object).getTableId().getTableName() : ((GenericView) object).getViewId().getViewName();
                    if (!name.endsWith("_pkey"))
                    {
                        objects.addSelectionInterval(i, i);
                    }
                }
                return null;
            }
        });
        DiagramDataModel data = pane.getDiagramModel().getDataModel();
        // The customer table as it is before OK, which is null on the first import. The wait below
        // needs a table different from this one, because a repeated import replaces it.
        Object before = data.getTableModel().getTableForName("customer");
        Session.click(dialog, "OK");
        // The import replaces the table and inserts its cell last.
        for (int i = 0; i < 200; i++)
        {
            DdmTable table = data.getTableModel().getTableForName("customer");
            if (table != null && table != before && pane.getDiagramModel().getGraphModel().getDiagramGraphCell(table.getId()) != null)
            {
                break;
            }
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    @Test
    public void importedSchemaShowsTablesViewsAndReferences() throws Exception
    {
        importSchema();
        // Four roots, sorted: the reference edge named after the constraint, the two table cells
        // and the view cell.
        assertEquals("[DgmReferenceEdge orders_customer, DgmTableCell customer, DgmTableCell orders, DgmViewCell big_orders]", cellNames(pane).toString());
        DiagramDataModel data = pane.getDiagramModel().getDataModel();
        // The int columns come back as int4(10), in the order of the create statement.
        assertEquals("[id int4(10), customer_id int4(10)]", data.getTableModel().getTableForName("orders").getColumns().toString());
        // The primary key of customer covers one column, id.
        assertEquals(1, data.getTableModel().getTableForName("customer").getPrimaryKey().getRefIdModel().getRefIds().size());

        // Importing a table again replaces it and keeps its place.
        Object oldCell = pane.getDiagramModel().getGraphModel().getDiagramGraphCell(data.getTableModel().getTableForName("customer").getId());
        Object bounds = GraphConstants.getBounds(((DgmRelationCell) oldCell).getAttributes());
        // The second import runs while the cells from the first are still in the graph.
        importSchema();
        // Still four roots: the replacing customer cell is not added alongside the old one.
        assertEquals(4, pane.getDiagramModel().getGraphModel().getRootCount());
        DgmRelationCell newCell = (DgmRelationCell) pane.getDiagramModel().getGraphModel().getDiagramGraphCell(data.getTableModel().getTableForName("customer").getId());
        assertTrue(newCell != oldCell);
        // The new cell has the old cell's bounds, so the table keeps its place.
        assertEquals(bounds, GraphConstants.getBounds(newCell.getAttributes()));
    }

    @Test
    public void diagramIsExportedAsSvg() throws Exception
    {
        importSchema();
        Session.click(pane, "Export as SVG...");
        File svg = new File(folder, "shop.svg");
        choose(svg);
        // Waits for the closing tag, so the assertions see the whole file.
        String text = written(svg, "</svg>");
        assertTrue(text, text.contains("<svg") && text.contains("customer") && text.contains("orders") && text.contains("big_orders"));
        // The edge is drawn with its constraint name as text, and the cell class name does not
        // appear in the SVG.
        assertTrue(text, text.contains(">orders_customer<") && !text.contains("DgmReferenceEdge"));
    }

    @Test
    public void savedDiagramOpensWithItsCellsAndEdges() throws Exception
    {
        importSchema();
        // PostgreSQL reports no view dependencies; one is added as the import adds them.
        final DiagramDataModel data = pane.getDiagramModel().getDataModel();
        final DiagramGraphModel model = pane.getDiagramModel().getGraphModel();
        Session.edt(new Callable()
        {
            public Object call()
            {
                // The dependency runs from the view big_orders to the table orders and gets a
                // fresh data id. It goes into the data model first, and then an edge for it goes
                // into the graph model.
                DdmDependency dependency = new DdmDependency(data, data.createDataId(), "Dependency",
                    data.getViewModel().getViewForName("big_orders").getId(), data.getTableModel().getTableForName("orders").getId());
                data.getDependencyModel().addDependency(dependency);
                DgmDependencyEdge edge = new DgmDependencyEdge(dependency);
                Hashtable attributes = new Hashtable();
                attributes.put(edge, new AttributeMap());
                ConnectionSet connections = new ConnectionSet();
                // The edge joins the first child of the source's relation cell to the first child
                // of the target's.
                connections.connect(edge, ((DgmRelationCell) model.getDiagramGraphCell(dependency.getSourceRefId())).getChildAt(0),
                    ((DgmRelationCell) model.getDiagramGraphCell(dependency.getTargetRefId())).getChildAt(0));
                // The edge is inserted with its empty attribute map and the connection set; the
                // last two arguments are null.
                model.insert(new Object[] {edge}, attributes, connections, null, null);
                return null;
            }
        });
        // Taken after the dependency edge is in, so there are five names: the four from the import
        // and the dependency edge.
        List before = cellNames(pane);
        File file = new File(folder, "shop.dgm");
        Session.click(pane, "Save Diagram...");
        choose(file);
        // Waiting for the closing tag means the save is finished before the file is opened.
        written(file, "</dgm:diagram>");

        DiagramPane opened = open("openDiagram", file);
        assertEquals(before, cellNames(opened));
        assertEquals(5, before.size());
        DiagramGraphModel openedModel = opened.getDiagramModel().getGraphModel();
        DiagramDataModel openedData = opened.getDiagramModel().getDataModel();
        // The import made only the reference orders_customer, so the first reference is that one,
        // and its edge's source must have the orders cell as parent.
        Object reference = openedModel.getDiagramGraphCell(((DdmReference) openedData.getReferenceModel().getReferences().iterator().next()).getId());
        assertEquals(openedModel.getDiagramGraphCell(openedData.getTableModel().getTableForName("orders").getId()),
            openedModel.getParent(openedModel.getSource(reference)));
        // The orders cell has the same bounds in the saved diagram and the reopened one.
        assertEquals(GraphConstants.getBounds(((DgmRelationCell) model.getDiagramGraphCell(data.getTableModel().getTableForName("orders").getId())).getAttributes()),
            GraphConstants.getBounds(((DgmRelationCell) openedModel.getDiagramGraphCell(openedData.getTableModel().getTableForName("orders").getId())).getAttributes()));
        assertEquals("[id int4(10), customer_id int4(10)]", openedData.getTableModel().getTableForName("orders").getColumns().toString());
    }
}
