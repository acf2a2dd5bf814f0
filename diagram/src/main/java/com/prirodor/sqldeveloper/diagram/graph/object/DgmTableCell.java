/*
 * Cell for a table; loading accepts only refIds that name a table, and the no-argument constructor
 * leaves the table unset until unmarshalType.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;

/**
 * The cell of a table, drawn with its columns.
 */
public class DgmTableCell extends DgmRelationCell {
    public static final String XML_ELEMENT_NAME = "table";

    public DgmTableCell() {
        this(null);
    }

    public DgmTableCell(DdmTable table) {
        super(table);
    }

    public DdmTable getTable() {
        // The cast holds because the constructor takes a DdmTable and loading accepts only tables.
        return (DdmTable) getRelation();
    }

    protected boolean isShown(DdmObject object) {
        return object instanceof DdmTable;
    }

    public String getXmlElementName() {
        return XML_ELEMENT_NAME;
    }
}
