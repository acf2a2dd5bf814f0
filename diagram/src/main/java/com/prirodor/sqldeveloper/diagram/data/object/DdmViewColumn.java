package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

/**
 * A column of a view of a diagram; it has a table column's parts.
 */
public class DdmViewColumn extends DdmTableColumn {
    /**
     * Being a DdmTableColumn, a view column also passes checks for table columns. Test for
     * DdmViewColumn first where the two differ.
     */
    public DdmViewColumn(DiagramDataModel owner, DataId id, String name, String typeName, Integer size, Integer scale,
                         boolean nullable, String defaultValue) {
        super(owner, id, name, typeName, size, scale, nullable, defaultValue);
    }
}
