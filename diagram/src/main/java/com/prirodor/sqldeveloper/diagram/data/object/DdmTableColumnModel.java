/*
 * Keeps a table's columns in insertion order and finds one by its name.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The columns of a table, in their order.
 */
public class DdmTableColumnModel {
    private final List _columns = new ArrayList();

    public void addTableColumn(DdmTableColumn column) {
        _columns.add(column);
    }

    public List getTableColumns() {
        return _columns;
    }

    /**
     * Scans in order and returns the first column whose name equals the given one exactly, case
     * included; null when none matches or the name is null.
     */
    public DdmTableColumn getTableColumnForName(String name) {
        for (Iterator i = _columns.iterator(); i.hasNext();) {
            DdmTableColumn column = (DdmTableColumn) i.next();
            if (column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }
}
