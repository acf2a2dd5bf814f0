package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * An object of a diagram's data model, known by its id and named; its owner is the data model
 * it is made for.
 */
public abstract class DdmObject {
    private final DataId _id;
    private final String _name;

    protected DdmObject(DiagramDataModel owner, DataId id, String name) {
        _id = id;
        _name = name;
    }

    public DataId getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    /**
     * Only the name, so lists and cells that print an object show its name.
     */
    public String toString() {
        return _name;
    }
}
