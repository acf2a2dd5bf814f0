package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * A view's use of a table or of another view: it leads from the view (the source) to the
 * relation it reads (the target).
 */
public class DdmDependency extends DdmObject implements DiagramDataModel.DdmRelationship {
    private final DataId _sourceRefId;
    private final DataId _targetRefId;

    /**
     * The source is the view and the target the table or view it reads. The data model drops the
     * dependency when either end is removed.
     */
    public DdmDependency(DiagramDataModel owner, DataId id, String name, DataId sourceRefId, DataId targetRefId) {
        super(owner, id, name);
        _sourceRefId = sourceRefId;
        _targetRefId = targetRefId;
    }

    public DataId getSourceRefId() {
        return _sourceRefId;
    }

    public DataId getTargetRefId() {
        return _targetRefId;
    }
}
