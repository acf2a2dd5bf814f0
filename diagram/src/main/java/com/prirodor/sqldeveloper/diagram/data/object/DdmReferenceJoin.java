package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * A pair of columns that a reference joins: one of the referencing table, one of the referenced.
 */
public class DdmReferenceJoin {
    private final DataId _sourceColumnId;
    private final DataId _targetColumnId;

    /**
     * Columns are named by id, not by name. The source column is of the referencing table, the
     * target of the referenced one.
     */
    public DdmReferenceJoin(DiagramDataModel owner, DataId sourceColumnId, DataId targetColumnId) {
        _sourceColumnId = sourceColumnId;
        _targetColumnId = targetColumnId;
    }

    public DataId getSourceColumnId() {
        return _sourceColumnId;
    }

    public DataId getTargetColumnId() {
        return _targetColumnId;
    }
}
