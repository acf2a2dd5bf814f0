/*
 * Holds a view's data: its ordered columns, kept in a column model that the view owns.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.List;

/**
 * A view of a diagram, with its columns.
 */
public class DdmView extends DdmRelation {
    private final DdmViewColumnModel _viewColumnModel = new DdmViewColumnModel();

    public DdmView(DiagramDataModel owner, DataId id, String name) {
        super(owner, id, name);
    }

    public DdmViewColumnModel getViewColumnModel() {
        return _viewColumnModel;
    }

    /**
     * Returns the column model's own list, so columns added later show here too.
     */
    public List getColumns() {
        return _viewColumnModel.getViewColumns();
    }
}
