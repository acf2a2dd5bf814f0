package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * The primary key of a table; it names its columns by their ids.
 */
public class DdmPrimaryKey extends DdmObject {
    private final DdmRefIdModel _refIdModel = new DdmRefIdModel();

    public DdmPrimaryKey(DiagramDataModel owner, DataId id, String keyName) {
        super(owner, id, keyName);
    }

    /**
     * Ids of the key's columns, in key order; the columns themselves belong to the table.
     */
    public DdmRefIdModel getRefIdModel() {
        return _refIdModel;
    }
}
