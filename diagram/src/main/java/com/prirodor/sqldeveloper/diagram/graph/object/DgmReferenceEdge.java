/*
 * Edge cell that shows one reference of the data model and joins the cells of its two tables. It
 * gets its reference either through the constructor or, on loading, through unmarshalType. That
 * method finds the reference by id, applies any saved style, looks up both table cells in the
 * graph model and inserts the edge connected to their ports. Saving writes only the reference id
 * and the style, so the data model must hold the same reference ids when the file is read back.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.awt.Color;
import java.awt.Font;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Diagram edge for a reference: a solid line from the referencing table with a filled arrow at
 * the referenced one, not editable, and saved to XML by reference id together with its style.
 */
public class DgmReferenceEdge extends DefaultEdge implements DgmGraphCell {
    public static final String XML_ELEMENT_NAME = "reference";

    private DdmReference _reference;

    /**
     * Used when loading: the reference stays null until unmarshalType sets it, and the tooltip and
     * the saving methods need it set.
     */
    public DgmReferenceEdge() {
        this(null);
    }

    public DgmReferenceEdge(DdmReference reference) {
        _reference = reference;
        AttributeMap attributes = getAttributes();
        GraphConstants.setEditable(attributes, false);
        GraphConstants.setLabelAlongEdge(attributes, true);
        GraphConstants.setLineEnd(attributes, GraphConstants.ARROW_CLASSIC);
        GraphConstants.setEndFill(attributes, true);
        // The value attribute becomes the edge's label through DiagramGraph.convertValueToString.
        if (_reference != null) {
            GraphConstants.setValue(attributes, _reference.getName());
        }
    }

    public void configureDefaultStyle(AttributeMap attributes) {
        GraphConstants.setForeground(attributes, Color.BLACK);
        GraphConstants.setFont(attributes, new Font("SansSerif", Font.PLAIN, 12));
    }

    public DdmReference getReference() {
        return _reference;
    }

    public String getToolTipText() {
        return getReference().getName();
    }

    public String getXmlElementName() {
        return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node, DiagramGraphModel diagramGraphModel) throws XmlUnmarshalException {
        Element element = (Element) node;
        DdmObject reference = diagramGraphModel.getDiagramDataObject(new DataId(element.getAttribute("refId")));
        // Rejects an unknown id as well as an id that names a table or any other kind of object.
        if (!(reference instanceof DdmReference)) {
            throw new XmlUnmarshalException(XML_ELEMENT_NAME + " " + element.getAttribute("refId") + " not found");
        }
        _reference = (DdmReference) reference;
        GraphConstants.setValue(getAttributes(), _reference.getName());
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Only child elements named style in the diagram namespace are read; other children
            // are ignored, and several style elements are applied in order.
            if (children.item(i) instanceof Element && DdmDomHelper.NAMESPACE.equals(children.item(i).getNamespaceURI())
                && "style".equals(children.item(i).getLocalName())) {
                DdmDomHelper.unmarshalStyleType((Element) children.item(i), getAttributes());
            }
        }
        // Both tables must be loaded before their references.
        DefaultGraphCell sourceCell = (DefaultGraphCell) diagramGraphModel.getDiagramGraphCell(_reference.getSourceRefId());
        DefaultGraphCell targetCell = (DefaultGraphCell) diagramGraphModel.getDiagramGraphCell(_reference.getTargetRefId());
        if (sourceCell == null || targetCell == null) {
            throw new XmlUnmarshalException("table not found by reference " + element.getAttribute("refId"));
        }
        // Child 0 of each table cell is the port that DgmRelationCell adds in its constructor, so
        // the edge is attached at the ports rather than at the cells.
        ConnectionSet cs = new ConnectionSet();
        cs.connect(this, sourceCell.getChildAt(0), targetCell.getChildAt(0));
        diagramGraphModel.insert(new Object[] {this}, null, cs, null, null);
    }

    public void marshalNode(Node node) throws XmlMarshalException {
        // A Document has no owner document, so it serves as its own factory when the edge is
        // written straight under it.
        Document ownerDocument = node instanceof Document ? (Document) node : node.getOwnerDocument();
        Element element = ownerDocument.createElementNS(DdmDomHelper.NAMESPACE, "dgm:" + XML_ELEMENT_NAME);
        node.appendChild(element);
        marshalType(element);
    }

    public void marshalType(Node node) throws XmlMarshalException {
        ((Element) node).setAttribute("refId", _reference.getId().getValue());
        DdmDomHelper.marshalStyleNode((Element) node, getAttributes());
    }

    public String toString() {
        return getClass().getName() + "[reference=" + getReference() + "]";
    }
}
