/*
 * Two tests of the diagram model. The first builds a data model with two tables joined by a
 * reference, puts matching cells and an edge into the graph model, removes one table, and checks
 * that the reference and its edge go with it. The second writes malformed diagram files to
 * temporary files. It then checks that opening each one throws an XML unmarshal error and leaves
 * the manager with no current file.
 */
package com.prirodor.sqldeveloper.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirodor.sqldeveloper.base.util.Version;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.junit.Test;

/**
 * Removing an object of a diagram with what leads to it, and diagram files that cannot be read.
 */
public class DiagramModelTest {

    /**
     * Data objects are added to their models before cells for them are inserted into the graph.
     */
    @Test
    public void removingATableRemovesItsReferencesAndTheirCells() {
        DiagramModel model = new DiagramModel(new Version(1, 0, 0));
        DiagramDataModel data = model.getDataModel();
        DdmTable customer = new DdmTable(data, data.createDataId(), "customer");
        DdmTable orders = new DdmTable(data, data.createDataId(), "orders");
        data.getTableModel().addTable(customer);
        data.getTableModel().addTable(orders);
        // The reference runs from orders (source) to customer (target), so removing customer must
        // also remove it.
        DdmReference reference = new DdmReference(data, data.createDataId(), "orders_customer", orders.getId(), customer.getId());
        data.getReferenceModel().addReference(reference);
        DgmTableCell customerCell = new DgmTableCell(customer);
        DgmTableCell ordersCell = new DgmTableCell(orders);
        DgmReferenceEdge edge = new DgmReferenceEdge(reference);
        Hashtable attributes = new Hashtable();
        attributes.put(edge, new AttributeMap());
        ConnectionSet connections = new ConnectionSet();
        // The edge is joined to the first child of each cell, with orders as its source and
        // customer as its target.
        connections.connect(edge, ordersCell.getChildAt(0), customerCell.getChildAt(0));
        model.getGraphModel().insert(new Object[] {customerCell, ordersCell, edge}, attributes, connections, null, null);

        // Removes by data id; the model must find and remove the table's cell and the reference's
        // edge as well.
        model.removeObject(customer.getId());
        assertNull(model.getObject(customer.getId()));
        assertNull(model.getObject(reference.getId()));
        assertTrue(data.getReferenceModel().getReferences().isEmpty());
        // Only the orders cell is left as a root: both the customer cell and the reference edge
        // are gone.
        assertEquals(1, model.getGraphModel().getRootCount());
        assertEquals(ordersCell, model.getGraphModel().getRootAt(0));
    }

    @Test
    public void unreadableDiagramFilesAreRefused() throws Exception {
        String ns = "xmlns:dgm=\"http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel\"";
        // In order: a root that is not a diagram element; an index element in the data section; a
        // graph table whose refId names no data object; and a reference drawn in the graph while
        // its table has no cell there.
        String[] files = {
            "<other/>",
            "<dgm:diagram " + ns + "><dgm:data><dgm:index id=\"1\" name=\"i\"/></dgm:data></dgm:diagram>",
            "<dgm:diagram " + ns + "><dgm:graph><dgm:table refId=\"missing\"/></dgm:graph></dgm:diagram>",
            "<dgm:diagram " + ns + "><dgm:data><dgm:table id=\"1\" name=\"t\"/>"
                + "<dgm:reference id=\"2\" name=\"r\" source=\"1\" target=\"1\"/></dgm:data>"
                + "<dgm:graph><dgm:reference refId=\"2\"/></dgm:graph></dgm:diagram>"};
        for (int i = 0; i < files.length; i++) {
            File file = File.createTempFile("diagram", ".dgm");
            file.deleteOnExit();
            FileWriter writer = new FileWriter(file);
            writer.write(files[i]);
            writer.close();
            // A fresh model and manager are made for each file, so one failed open cannot affect
            // the next.
            DiagramIoManager manager = new DiagramIoManager(new DiagramModel(new Version(1, 0, 0)));
            try {
                manager.open(file);
                fail(files[i]);
            } catch (XmlUnmarshalException expected) {
                // A refused file must never become the manager's current file.
                assertNull(manager.getFile());
            }
        }
    }
}
