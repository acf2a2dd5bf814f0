/*
 * Draws a DdmDependency as a dashed, non-editable edge labelled with the dependency's name.
 * unmarshalType reads a "dependency" element and resolves its refId to the dependency in the model
 * data. It applies any style child and connects the edge between the source and target cells
 * already present in DiagramGraphModel. It then inserts the edge into that model. marshalNode and
 * marshalType write the same element back, with refId and style, so the two directions mirror each
 * other.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DgmDependencyEdge 
extends DefaultEdge 
implements DgmGraphCell
{
    public static final String XML_ELEMENT_NAME = "dependency";

    private DdmDependency _dependency;

    /**
     * Leaves the dependency null; unmarshalType must set it before getToolTipText, marshalType or
     * toString's dependency value is used.
     */
    public DgmDependencyEdge() {
        this(null);
    }

    public DgmDependencyEdge(DdmDependency dependency) {
        _dependency = dependency;
        AttributeMap attributes = getAttributes();
        GraphConstants.setEditable(attributes, false);
        GraphConstants.setLabelAlongEdge(attributes, true);
        GraphConstants.setLineEnd(attributes, 2);
        // The arrow end is drawn hollow, and the 4/2 dash pattern marks the edge as a dependency
        // rather than a solid link.
        GraphConstants.setEndFill(attributes, false);
        GraphConstants.setDashPattern(attributes, new float[] {4, 2});
        if (_dependency != null) {
            GraphConstants.setValue(attributes, _dependency.getName());
	}
    }

    public void configureDefaultStyle(AttributeMap attributes) {
        GraphConstants.setForeground(attributes, Color.BLACK);
        GraphConstants.setFont(attributes, new Font("SansSerif", Font
		.PLAIN, 12));
    }

    public DdmDependency getDependency() {
        return _dependency;
    }

    public String getToolTipText() {
        return getDependency().getName();
    }

    public String getXmlElementName() {
        return XML_ELEMENT_NAME;
    }

    public void unmarshalType(Node node,
                              DiagramGraphModel diagramGraphModel) throws XmlUnmarshalException {
        Element element = (Element)node;
        // A missing refId or an object that is not a DdmDependency both lead to the "not found"
        // exception below.
        DdmObject dependency =
            diagramGraphModel.getDiagramDataObject(new DataId(element.getAttribute("refId")));
        if (!(dependency instanceof DdmDependency)) {
            throw new XmlUnmarshalException(XML_ELEMENT_NAME + " " + element.getAttribute("refId") + " not found");
        } else {
            _dependency = (DdmDependency)dependency;
            // labels
            AttributeMap labelAttributeMap = new AttributeMap();
            GraphConstants.setValue(labelAttributeMap, _dependency.getName());
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node childNode = children.item(i);
                if (childNode instanceof Element) {
                    Element childElement = (Element)childNode;
                    String localName =
                        childElement.getLocalName();
                    // Only "style" children in the diagram graph model namespace are read, and all
                    // other children are ignored. getLocalName returns null unless the DOM was
                    // parsed namespace-aware.
                    if ("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel".equals(childElement.getNamespaceURI()) &&
                        "style".equals(localName)) {
                        DdmDomHelper.unmarshalStyleType(childElement, 
			getAttributes());
		    }
                }
            }
            List cells = new ArrayList();
            Map allAttributes = new Hashtable();
            ConnectionSet cs = new ConnectionSet();
            cells.add(this);
            allAttributes.put(this, labelAttributeMap);
            DefaultGraphCell sourceCell =
                (DefaultGraphCell)diagramGraphModel.getDiagramGraphCell(_dependency.getSourceRefId());
            if (sourceCell == null) {
                throw new XmlUnmarshalException("source cell not found by reference " +
                                                element.getAttribute("refId"));
            } else {
                DefaultGraphCell targetCell =
                    (DefaultGraphCell)diagramGraphModel.getDiagramGraphCell(_dependency.getTargetRefId());
                if (targetCell == null) 
                    throw new XmlUnmarshalException("target cell not found by reference " + 
					    element.getAttribute("refId"));

                // Uses each vertex's first child as the port the edge attaches to.
                cs.connect(this,
                           sourceCell.getChildAt(0),
                           targetCell.getChildAt(0));


                // Inserts the edge, its label attributes and its connections in one model call,
                // with no parent map or undoable edits.
                diagramGraphModel.insert(cells.toArray(), 
                                         allAttributes, 
                                         cs, 
                                         null, 
                                         null);
            }
        }
    }

    public void marshalNode(Node node) throws XmlMarshalException {
        Document ownerDocument =
            node instanceof Document ? (Document)node : node.getOwnerDocument();
        Element element =
            ownerDocument.createElementNS("http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel",
                                          "dgm" +
                                          ":" +
                                          XML_ELEMENT_NAME);
        node.appendChild(element);
        marshalType(element);
    }

    public void marshalType(Node node) throws XmlMarshalException {
        Element element = (Element)node;

        // The refId written here is the id that unmarshalType later looks up in the diagram data.
        element.setAttribute("refId", 
			     _dependency.getId().getValue());

        // Writes the edge's current attributes as a style child, which unmarshalType reads back
        // into the edge's attributes.
        DdmDomHelper.marshalStyleNode(element, getAttributes());
    }

    /**
     * Prints the class name and the dependency, e.g. DgmDependencyEdge[dependency=...], with
     * "null" before unmarshalling.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // class
        buffer.append(getClass().getName());
        buffer.append("[");
        buffer.append("dependency");
        buffer.append("=");
        buffer.append(getDependency());
        buffer.append("]");
        return buffer.toString();
    }
}
