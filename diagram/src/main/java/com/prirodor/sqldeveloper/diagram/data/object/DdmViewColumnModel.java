package com.prirodor.sqldeveloper.diagram.data.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a view, in their order.
 */
public class DdmViewColumnModel {
    private final List _columns = new ArrayList();

    public void addViewColumn(DdmViewColumn column) {
        _columns.add(column);
    }

    public List getViewColumns() {
        // The live list, in the order the columns were added.
        return _columns;
    }
}
