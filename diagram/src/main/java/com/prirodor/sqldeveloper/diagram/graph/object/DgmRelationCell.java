/*
 * Base cell for a table or a view; subclasses choose the element name and, through isShown, the
 * kind of data object they accept. Loading reads the refId, checks the object it names, takes the
 * relation's name as the user object, applies any saved style and inserts the cell with no
 * connections. Reference edges look the cell up afterwards and connect to its port.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmRelation;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.awt.Color;
import java.awt.Font;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The cell of a table or a view. Its one child is the port that the edges to and from it end
 * at.
 */
public abstract class DgmRelationCell extends DefaultGraphCell implements DgmGraphCell {
    private DdmRelation _relation;

    protected DgmRelationCell(DdmRelation relation) {
        super(relation == null ? null : relation.getName());
        _relation = relation;
        // This port is the cell's child 0, which reference edges connect to; removing or
        // reordering the children would break their loading.
        add(new DefaultPort());
    }

    public DdmRelation getRelation() {
        return _relation;
    }

    /**
     * Whether the object is of the relation type that this cell shows.
     */
    protected abstract boolean isShown(DdmObject object);

    /**
     * Sets an opaque fill with the given background, black border and text, and a plain 12-point
     * sans-serif font, which the table renderer reads when drawing.
     */
    public void configureDefaultStyle(AttributeMap attributes) {
        GraphConstants.setOpaque(attributes, true);
        GraphConstants.setBackground(attributes, new Color(255, 255, 224));
        GraphConstants.setForeground(attributes, Color.BLACK);
        GraphConstants.setBorderColor(attributes, Color.BLACK);
        GraphConstants.setFont(attributes, new Font("SansSerif", Font.PLAIN, 12));
    }

    public String getToolTipText() {
        return getRelation().getName();
    }

    public void unmarshalType(Node node, DiagramGraphModel diagramGraphModel) throws XmlUnmarshalException {
        Element element = (Element) node;
        DdmObject relation = diagramGraphModel.getDiagramDataObject(new DataId(element.getAttribute("refId")));
        // An unknown id yields null, which an instanceof test such as DgmTableCell's rejects, so a
        // missing object and a wrongly typed one both fail here.
        if (!isShown(relation)) {
            throw new XmlUnmarshalException(getXmlElementName() + " " + element.getAttribute("refId") + " not found");
        }
        _relation = (DdmRelation) relation;
        setUserObject(_relation.getName());
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element && DdmDomHelper.NAMESPACE.equals(children.item(i).getNamespaceURI())
                && "style".equals(children.item(i).getLocalName())) {
                DdmDomHelper.unmarshalStyleType((Element) children.item(i), getAttributes());
            }
        }
        // The cell is inserted alone, with no connection set; edges are connected when they are
        // loaded.
        diagramGraphModel.insert(new Object[] {this}, null, null, null, null);
    }

    public void marshalNode(Node node) throws XmlMarshalException {
        // When the element goes straight under a Document, that Document is the element factory,
        // since it has no owner document.
        Document ownerDocument = node instanceof Document ? (Document) node : node.getOwnerDocument();
        Element element = ownerDocument.createElementNS(DdmDomHelper.NAMESPACE, "dgm:" + getXmlElementName());
        node.appendChild(element);
        marshalType(element);
    }

    public void marshalType(Node node) throws XmlMarshalException {
        ((Element) node).setAttribute("refId", _relation.getId().getValue());
        DdmDomHelper.marshalStyleNode((Element) node, getAttributes());
    }
}
