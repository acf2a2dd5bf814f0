package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.util.Version;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jgraph.graph.DefaultGraphModel;

/**
 * A diagram: its data model and the graph model of the cells that show the data.
 */
public class DiagramModel {
    private final Version _version;
    private final DiagramDataModel _dataModel = new DiagramDataModel();
    /**
     * Fields initialise in the order written, so the data model exists before the graph model is
     * given it. Moving this line above the data model would pass null.
     */
    private final DiagramGraphModel _graphModel = new DiagramGraphModel(_dataModel);

    /**
     * @param version the version of the program that makes the diagram
     */
    public DiagramModel(Version version) {
        _version = version;
    }

    public Version getVersion() {
        return _version;
    }

    public DiagramDataModel getDataModel() {
        return _dataModel;
    }

    public DiagramGraphModel getGraphModel() {
        return _graphModel;
    }

    public DdmObject getObject(DataId id) {
        return _dataModel.getObject(id);
    }

    /**
     * Removes the object of the id with the references and dependencies that lead to or from it,
     * from the data and from the graph.
     */
    public void removeObject(DataId id) {
        // The data goes first. Each removed id is then mapped to its cell, which reads its data
        // object from itself. Ids without a cell are skipped.
        List cells = new ArrayList();
        for (Iterator i = _dataModel.removeObject(id).iterator(); i.hasNext();) {
            Object cell = _graphModel.getDiagramGraphCell((DataId) i.next());
            if (cell != null) {
                cells.add(cell);
            }
        }
        // Descendants go with their cells. An id that matched nothing leaves an empty array and
        // removes nothing.
        _graphModel.remove(DefaultGraphModel.getDescendants(_graphModel, cells.toArray()).toArray());
    }
}
