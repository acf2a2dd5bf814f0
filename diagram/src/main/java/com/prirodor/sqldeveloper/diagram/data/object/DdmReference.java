package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * A foreign key: it leads from the referencing table (the source) to the referenced one (the
 * target) and joins their columns.
 */
public class DdmReference extends DdmObject implements DiagramDataModel.DdmRelationship {
    private final DataId _sourceRefId;
    private final DataId _targetRefId;
    private final DdmReferenceJoinModel _referenceJoinModel = new DdmReferenceJoinModel();

    /**
     * The source is the referencing table and the target the referenced one. The data model drops
     * the reference when either table is removed. Column pairs are added afterwards through the
     * join model.
     */
    public DdmReference(DiagramDataModel owner, DataId id, String name, DataId sourceRefId, DataId targetRefId) {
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

    public DdmReferenceJoinModel getReferenceJoinModel() {
        return _referenceJoinModel;
    }
}
