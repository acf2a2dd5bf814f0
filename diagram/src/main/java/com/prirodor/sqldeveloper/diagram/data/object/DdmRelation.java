package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.List;

/**
 * A table or a view of a diagram.
 */
public abstract class DdmRelation extends DdmObject {
    /**
     * Tables and views alike answer getColumns, so callers can list columns without knowing which
     * kind they hold.
     */
    protected DdmRelation(DiagramDataModel owner, DataId id, String name) {
        super(owner, id, name);
    }

    /**
     * The relation's columns, in their order.
     */
    public abstract List getColumns();
}
