/*
 * Writes a diagram's data model and graph cells to an XML file and rebuilds them from one. save
 * builds a DOM tree: a root with the program version, a data section with tables and views (their
 * columns and primary keys), then references with their column joins, then dependencies. A graph
 * section follows, where each cell marshals itself. open parses the file and checks the root. It
 * then walks the data children in document order, adding objects to the data model, and then the
 * graph children, letting each cell unmarshal itself. Both directions rely on the namespace and
 * the local element names written here.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
import com.prirodor.sqldeveloper.diagram.data.object.DdmObject;
import com.prirodor.sqldeveloper.diagram.data.object.DdmPrimaryKey;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReferenceJoin;
import com.prirodor.sqldeveloper.diagram.data.object.DdmRelation;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableColumn;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewColumn;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.graph.object.DdmDomHelper;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmGraphCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmRelationCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Saves a diagram to a diagram file and opens it again. The file is XML: the data model's tables,
 * views, references and dependencies, then the cells that show them, tables and views before the
 * edges between them.
 */
public class DiagramIoManager {
    /**
     * Offered by the save dialog of DiagramPane; it accepts files with the dgm extension.
     */
    public static final FileFilter FILE_FILTER = new FileChooserUtilities.ExtenderFileFilter(
        DiagramResources.getInstance().getText("DiagramIoManager.fileFilter"), new String[] {"dgm"});

    /**
     * Every element save writes is in this namespace, and open and children() ignore elements
     * outside it.
     */
    private static final String NS = DdmDomHelper.NAMESPACE;

    private final DiagramModel _diagramModel;
    /**
     * Set only at the very end of a save or open, so a failed call leaves the previous file in
     * place.
     */
    private File _file;

    public DiagramIoManager(DiagramModel diagramModel) {
        _diagramModel = diagramModel;
    }

    /**
     * The file the diagram was last saved to or opened from, or null.
     */
    public File getFile() {
        return _file;
    }

    /**
     * Builds the whole document in memory before any byte reaches the file; an exception while
     * building leaves the file untouched.
     */
    public void save(File file) throws Exception {
        Document document = newDocumentBuilderFactory().newDocumentBuilder().newDocument();
        // With the document as parent, element() does not append, so the root is attached by hand
        // on the next lines.
        Element root = element(document, "diagram", null);
        root.setAttribute("version", String.valueOf(_diagramModel.getVersion()));
        document.appendChild(root);
        DiagramDataModel dataModel = _diagramModel.getDataModel();
        Element data = element(root, "data", null);
        // Copies the table list first because getTables returns the model's own list; adding the
        // views to it directly would put them into the table model.
        List relations = new ArrayList(dataModel.getTableModel().getTables());
        relations.addAll(dataModel.getViewModel().getViews());
        for (Iterator i = relations.iterator(); i.hasNext();) {
            DdmRelation relation = (DdmRelation) i.next();
            Element element = element(data, relation instanceof DdmTable ? "table" : "view", relation);
            for (Iterator j = relation.getColumns().iterator(); j.hasNext();) {
                // View columns pass through the same cast, since a DdmViewColumn is returned as a
                // DdmTableColumn by column() below.
                DdmTableColumn column = (DdmTableColumn) j.next();
                Element columnElement = element(element, "column", column);
                // Null values write no attribute at all; attribute() and integer() turn a missing
                // attribute back into null on reading.
                setAttribute(columnElement, "type", column.getTypeName());
                setAttribute(columnElement, "size", column.getSize());
                setAttribute(columnElement, "scale", column.getScale());
                setAttribute(columnElement, "default", column.getDefaultValue());
                // Always written, unlike the attributes above, as it comes from a primitive
                // boolean.
                columnElement.setAttribute("nullable", String.valueOf(column.isNullable()));
            }
            // Only a table can carry a primary key; a view always takes the null branch.
            DdmPrimaryKey primaryKey = relation instanceof DdmTable ? ((DdmTable) relation).getPrimaryKey() : null;
            if (primaryKey != null) {
                Element keyElement = element(element, "primaryKey", primaryKey);
                for (Iterator j = primaryKey.getRefIdModel().getRefIds().iterator(); j.hasNext();) {
                    // A key column is stored only as the id of a column of the same table, not as
                    // a copy of it.
                    element(keyElement, "column", null).setAttribute("refId", ((DataId) j.next()).getValue());
                }
            }
        }
        for (Iterator i = dataModel.getReferenceModel().getReferences().iterator(); i.hasNext();) {
            DdmReference reference = (DdmReference) i.next();
            // The source and target hold the ids of the two relations; each join below pairs a
            // source column id with a target column id.
            Element element = relationship(data, "reference", reference, reference.getSourceRefId(), reference.getTargetRefId());
            for (Iterator j = reference.getReferenceJoinModel().getReferenceJoins().iterator(); j.hasNext();) {
                DdmReferenceJoin join = (DdmReferenceJoin) j.next();
                Element joinElement = element(element, "join", null);
                joinElement.setAttribute("source", join.getSourceColumnId().getValue());
                joinElement.setAttribute("target", join.getTargetColumnId().getValue());
            }
        }
        for (Iterator i = dataModel.getDependencyModel().getDependencies().iterator(); i.hasNext();) {
            DdmDependency dependency = (DdmDependency) i.next();
            relationship(data, "dependency", dependency, dependency.getSourceRefId(), dependency.getTargetRefId());
        }
        Element graph = element(root, "graph", null);
        DiagramGraphModel graphModel = _diagramModel.getGraphModel();
        // Two passes over the roots: pass 0 writes the relation cells (tables and views), pass 1
        // everything else. open rebuilds cells in document order, so relation cells come before
        // any edge.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < graphModel.getRootCount(); i++) {
                Object cell = graphModel.getRootAt(i);
                // Example: a table cell in pass 0 gives true == true and is written; in pass 1,
                // true == false, so it is skipped. An edge is written only in pass 1, where false
                // == false. Roots that are not DgmGraphCell are never written.
                if (cell instanceof DgmGraphCell && (cell instanceof DgmRelationCell) == (pass == 0)) {
                    ((DgmGraphCell) cell).marshalNode(graph);
                }
            }
        }
        // The output is indented UTF-8 written straight to the file.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(new DOMSource(document), new StreamResult(file));
        _file = file;
    }

    /**
     * Reads the diagram of the file into this manager's diagram, which must be empty.
     */
    public void open(File file) throws Exception {
        // Uses the namespace-aware factory, without which getNamespaceURI and getLocalName below
        // would give null for parsed elements.
        Element root = newDocumentBuilderFactory().newDocumentBuilder().parse(file).getDocumentElement();
        // A well-formed XML file of another kind is refused here before anything is added to the
        // model.
        if (!NS.equals(root.getNamespaceURI()) || !"diagram".equals(root.getLocalName())) {
            throw new XmlUnmarshalException(file + " is not a diagram");
        }
        DiagramDataModel dataModel = _diagramModel.getDataModel();
        List data = children(root, "data");
        // Only the first data element is read; with none, the loop runs over an empty list. Any
        // child in the namespace is taken, and an unknown one stops the load at the else branch.
        for (Iterator i = data.isEmpty() ? data.iterator() : children((Element) data.get(0), null).iterator(); i.hasNext();) {
            Element element = (Element) i.next();
            String name = element.getLocalName();
            DataId id = new DataId(element.getAttribute("id"));
            if ("table".equals(name)) {
                // The table is filled before it joins the table model, so one that fails while
                // reading its columns is left out. Objects added earlier stay in the model,
                // though.
                DdmTable table = new DdmTable(dataModel, id, element.getAttribute("name"));
                for (Iterator j = children(element, "column").iterator(); j.hasNext();) {
                    table.getTableColumnModel().addTableColumn(column(dataModel, (Element) j.next(), false));
                }
                // Every primaryKey child is read and passed to setPrimaryKey in order.
                for (Iterator j = children(element, "primaryKey").iterator(); j.hasNext();) {
                    Element key = (Element) j.next();
                    DdmPrimaryKey primaryKey = new DdmPrimaryKey(dataModel, new DataId(key.getAttribute("id")), key.getAttribute("name"));
                    for (Iterator k = children(key, "column").iterator(); k.hasNext();) {
                        primaryKey.getRefIdModel().addRefId(new DataId(((Element) k.next()).getAttribute("refId")));
                    }
                    table.setPrimaryKey(primaryKey);
                }
                dataModel.getTableModel().addTable(table);
            } else if ("view".equals(name)) {
                DdmView view = new DdmView(dataModel, id, element.getAttribute("name"));
                for (Iterator j = children(element, "column").iterator(); j.hasNext();) {
                    // The cast holds because ofView is true, so column() builds a DdmViewColumn.
                    view.getViewColumnModel().addViewColumn((DdmViewColumn) column(dataModel, (Element) j.next(), true));
                }
                dataModel.getViewModel().addView(view);
            } else if ("reference".equals(name)) {
                // The source and target ids are taken as written; nothing here checks that
                // relations of those ids were read.
                DdmReference reference = new DdmReference(dataModel, id, element.getAttribute("name"),
                    new DataId(element.getAttribute("source")), new DataId(element.getAttribute("target")));
                for (Iterator j = children(element, "join").iterator(); j.hasNext();) {
                    Element join = (Element) j.next();
                    reference.getReferenceJoinModel().addReferenceJoin(new DdmReferenceJoin(dataModel,
                        new DataId(join.getAttribute("source")), new DataId(join.getAttribute("target"))));
                }
                dataModel.getReferenceModel().addReference(reference);
            } else if ("dependency".equals(name)) {
                dataModel.getDependencyModel().addDependency(new DdmDependency(dataModel, id, element.getAttribute("name"),
                    new DataId(element.getAttribute("source")), new DataId(element.getAttribute("target"))));
            } else {
                throw new XmlUnmarshalException("unknown data element " + name);
            }
        }
        List graph = children(root, "graph");
        // Same pattern as the data section: the first graph element only, any namespace child, and
        // unknown names rejected.
        for (Iterator i = graph.isEmpty() ? graph.iterator() : children((Element) graph.get(0), null).iterator(); i.hasNext();) {
            Element element = (Element) i.next();
            String name = element.getLocalName();
            DgmGraphCell cell;
            if (DgmTableCell.XML_ELEMENT_NAME.equals(name)) {
                cell = new DgmTableCell();
            } else if (DgmViewCell.XML_ELEMENT_NAME.equals(name)) {
                cell = new DgmViewCell();
            } else if (DgmReferenceEdge.XML_ELEMENT_NAME.equals(name)) {
                cell = new DgmReferenceEdge();
            } else if (DgmDependencyEdge.XML_ELEMENT_NAME.equals(name)) {
                cell = new DgmDependencyEdge();
            } else {
                throw new XmlUnmarshalException("unknown cell element " + name);
            }
            // Each cell reads its own attributes and children from the element against the graph
            // model, one after another in document order.
            cell.unmarshalType(element, _diagramModel.getGraphModel());
        }
        _file = file;
    }

    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Required for the NS and local-name checks in open and children().
        factory.setNamespaceAware(true);
        // A diagram file reads no external DTD or entity.
        factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        return factory;
    }

    /**
     * Appends an element of the diagram namespace; for an object, with its id and name.
     */
    private static Element element(Node parent, String name, DdmObject object) {
        // The parent is either the document itself, for the root, or an element of it.
        Document document = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        // Every element gets the dgm prefix bound to NS, so files read back with the namespace
        // checks in open.
        Element element = document.createElementNS(NS, "dgm:" + name);
        if (object != null) {
            element.setAttribute("id", object.getId().getValue());
            element.setAttribute("name", object.getName());
        }
        // A document takes only one element child, and save attaches the root itself, so only
        // element parents are appended to here.
        if (parent != document) {
            parent.appendChild(element);
        }
        return element;
    }

    /**
     * Writes an object's id and name and the ids of the two relations it joins; save uses it for
     * references and dependencies.
     */
    private static Element relationship(Element parent, String name, DdmObject object, DataId source, DataId target) {
        Element element = element(parent, name, object);
        element.setAttribute("source", source.getValue());
        element.setAttribute("target", target.getValue());
        return element;
    }

    private static void setAttribute(Element element, String name, Object value) {
        if (value != null) {
            element.setAttribute(name, value.toString());
        }
    }

    private static DdmTableColumn column(DiagramDataModel dataModel, Element column, boolean ofView) {
        DataId id = new DataId(column.getAttribute("id"));
        String name = column.getAttribute("name");
        // Boolean.valueOf gives true only for "true" in any letter case; any other value reads as
        // false.
        boolean nullable = Boolean.valueOf(column.getAttribute("nullable")).booleanValue();
        // Both branches pass the same values; only the class differs, chosen by whether the column
        // belongs to a view.
        return ofView
            ? new DdmViewColumn(dataModel, id, name, attribute(column, "type"), integer(column, "size"), integer(column, "scale"), nullable, attribute(column, "default"))
            : new DdmTableColumn(dataModel, id, name, attribute(column, "type"), integer(column, "size"), integer(column, "scale"), nullable, attribute(column, "default"));
    }

    private static String attribute(Element element, String name) {
        // Returns null where the attribute is absent, the counterpart of setAttribute skipping
        // nulls on save.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static Integer integer(Element element, String name) {
        // A value that is not a decimal int makes Integer.valueOf throw NumberFormatException,
        // which ends open.
        return element.hasAttribute(name) ? Integer.valueOf(element.getAttribute(name)) : null;
    }

    /**
     * The child elements of the diagram namespace, all of them or those of a name.
     */
    private static List children(Element parent, String name) {
        // Looks only at direct children, not deeper descendants; text nodes and elements of other
        // namespaces are skipped, and a null name takes every element in NS.
        List children = new ArrayList();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && NS.equals(node.getNamespaceURI()) && (name == null || name.equals(node.getLocalName()))) {
                children.add(node);
            }
        }
        return children;
    }
}
