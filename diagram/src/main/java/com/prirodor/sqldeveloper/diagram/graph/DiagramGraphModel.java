package com.prirodor.sqldeveloper.diagram.graph;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmGraphCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmRelationCell;

import org.jgraph.graph.DefaultGraphModel;

/**
 * The cells of a diagram: one per table, view, reference and dependency of its data model.
 */
public class DiagramGraphModel extends DefaultGraphModel {
    private final DiagramDataModel _dataModel;

    public DiagramGraphModel(DiagramDataModel dataModel) {
        _dataModel = dataModel;
    }

    public DdmObject getDiagramDataObject(DataId id) {
        return _dataModel.getObject(id);
    }

    /**
     * The cell that shows the data object of the id, or null.
     */
    public DgmGraphCell getDiagramGraphCell(DataId id) {
        // Only root cells are searched, one by one, and the first that shows an object with this
        // id is returned. The id must not be null.
        for (int i = 0; i < getRootCount(); i++) {
            DdmObject object = getDataObject(getRootAt(i));
            if (object != null && id.equals(object.getId())) {
                return (DgmGraphCell) getRootAt(i);
            }
        }
        return null;
    }

    /**
     * The data object that a cell shows, or null for another cell.
     */
    public static DdmObject getDataObject(Object cell) {
        // Relation cells stand for tables and views, and the edges for references and
        // dependencies. Any other cell gives null.
        if (cell instanceof DgmRelationCell) {
            return ((DgmRelationCell) cell).getRelation();
        } else if (cell instanceof DgmReferenceEdge) {
            return ((DgmReferenceEdge) cell).getReference();
        } else if (cell instanceof DgmDependencyEdge) {
            return ((DgmDependencyEdge) cell).getDependency();
        }
        return null;
    }
}
