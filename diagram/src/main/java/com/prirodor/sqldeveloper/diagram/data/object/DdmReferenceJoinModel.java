package com.prirodor.sqldeveloper.diagram.data.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The column pairs of a reference, in their order.
 */
public class DdmReferenceJoinModel {
    private final List _joins = new ArrayList();

    public void addReferenceJoin(DdmReferenceJoin join) {
        _joins.add(join);
    }

    /**
     * The live list; pairs keep the order they were added in.
     */
    public List getReferenceJoins() {
        return _joins;
    }
}
