package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of other objects of a diagram, in their order.
 */
public class DdmRefIdModel {
    private final List _refIds = new ArrayList();

    public void addRefId(DataId refId) {
        _refIds.add(refId);
    }

    /**
     * The live list, in the order added; duplicates are kept.
     */
    public List getRefIds() {
        return _refIds;
    }
}
