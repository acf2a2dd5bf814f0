package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphCell;
import org.w3c.dom.Node;

/**
 * A cell of a diagram: it shows one object of the diagram's data model, has a default style and
 * is saved to and loaded from a diagram file as an XML element of its own name.
 */
public interface DgmGraphCell extends GraphCell {
    /**
     * Puts this kind of cell's default colours and font into the given attributes, which are
     * changed in place.
     */
    void configureDefaultStyle(AttributeMap attributes);

    /**
     * Text for the cell's tool tip; the shown implementations read it from the data object, so
     * that object must be set.
     */
    String getToolTipText();

    /**
     * Element name the cell is saved under and read back by.
     */
    String getXmlElementName();

    /**
     * Reads the cell from its element, finds its data object by the element's reference id and
     * inserts the cell into the model.
     */
    void unmarshalType(Node node, DiagramGraphModel diagramGraphModel) throws XmlUnmarshalException;

    /**
     * Appends the cell's element to the node.
     */
    void marshalNode(Node node) throws XmlMarshalException;

    /**
     * Writes the cell's reference id and style into its element.
     */
    void marshalType(Node node) throws XmlMarshalException;
}
