/*
 * A diagram cell for a database view: the view is kept as the cell's relation and cast back by
 * getView, isShown answers true only for view objects, and the cell is written under the XML
 * element name "view".
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;

/**
 * The cell of a view, drawn with its columns.
 */
public class DgmViewCell extends DgmRelationCell {
    public static final String XML_ELEMENT_NAME = "view";

    public DgmViewCell() {
        this(null);
    }

    public DgmViewCell(DdmView view) {
        super(view);
    }

    public DdmView getView() {
        return (DdmView) getRelation();
    }

    protected boolean isShown(DdmObject object) {
        return object instanceof DdmView;
    }

    public String getXmlElementName() {
        return XML_ELEMENT_NAME;
    }
}
