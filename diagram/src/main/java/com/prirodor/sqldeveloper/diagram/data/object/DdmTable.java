/*
 * Holds a table's data: its ordered columns, in a column model the table owns, and an optional
 * primary key that stays null until it is set.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

import java.util.List;

/**
 * A table of a diagram, with its columns and its primary key, if it has one.
 */
public class DdmTable extends DdmRelation {
    private final DdmTableColumnModel _tableColumnModel = new DdmTableColumnModel();
    private DdmPrimaryKey _primaryKey;

    public DdmTable(DiagramDataModel owner, DataId id, String name) {
        super(owner, id, name);
    }

    public DdmTableColumnModel getTableColumnModel() {
        return _tableColumnModel;
    }

    /**
     * Returns the column model's own list, not a copy, so columns added through
     * getTableColumnModel show here at once.
     */
    public List getColumns() {
        return _tableColumnModel.getTableColumns();
    }

    public DdmPrimaryKey getPrimaryKey() {
        return _primaryKey;
    }

    public void setPrimaryKey(DdmPrimaryKey primaryKey) {
        _primaryKey = primaryKey;
    }
}
