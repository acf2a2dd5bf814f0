/*
 * Imports the chosen database tables and views into the open diagram, replacing any diagram object
 * of the same name while keeping that object's cell geometry and style. The run method first saves
 * edge attributes keyed by constraint, source and target name, and the cell attributes of objects
 * about to be replaced. It then builds data-model entries and graph cells for each object from the
 * adapter's low-level service, placing new cells in a grid below the existing diagram. A second
 * phase turns collected foreign keys into reference edges and view dependencies into dependency
 * edges. Everything goes into the graph model in one insert, and failed key or dependency lookups
 * are reported afterwards as an SQLWarning.
 */
package com.prirodor.sqldeveloper.diagram.imp;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKey;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericJoinColumn;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKey;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.diagram.DiagramModel;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
import com.prirodor.sqldeveloper.diagram.data.object.DdmPrimaryKey;
import com.prirodor.sqldeveloper.diagram.data.object.DdmRefIdModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReferenceJoin;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReferenceJoinModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmRelation;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableColumn;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableColumnModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewColumn;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewColumnModel;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraphUtilities;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmRelationCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableRenderer;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.GraphConstants;

/**
 * Background task that performs one import into the given pane; all work happens in run, which
 * reads and changes the pane's diagram model.
 */
class ImportWorker extends Worker {

    /**
     * Spacing in pixels between grid cells, and between the existing diagram's bounds and the
     * first new row.
     */
    private static final int GAP = 50;

    private final DiagramPane _diagramPane;
    private final Adapter _adapter;
    /**
     * Objects to import; only GenericTable and GenericView entries are handled, and any other kind
     * is skipped in every loop.
     */
    private final GenericObject[] _objects;

    public ImportWorker(DiagramPane diagramPane,
                        Adapter adapter,
                        GenericObject[] objects) {
        super(3, 32);

        _diagramPane = diagramPane;
        _adapter = adapter;
        _objects = objects;
    }

    /**
     * Changes are applied even when lookups fail; the SQLWarning at the end is thrown only after
     * the insert and zoom, so a caller receiving it still has a completed import.
     */
    public void run() throws Exception {
        // Counts failed lookups of primary keys, imported keys, exported keys and view
        // dependencies; any nonzero value turns into the final warning.
        int traceCount = 0;

        DiagramModel diagramModel = _diagramPane.getDiagramModel();
        DiagramDataModel diagramDataModel = diagramModel.getDataModel();
        DiagramGraphModel diagramGraphModel = diagramModel.getGraphModel();

        // New cells are laid out below and to the right of the left edge of this rectangle, so
        // they never overlap what is already drawn.
        Rectangle boundings = BaseGraphUtilities.getCellBounds(_diagramPane.getDiagramGraph().getRoots());

        // Existing edge attributes are captured before any object is removed below, because
        // resolving an edge's source and target names needs those relations to still be in the
        // diagram model.
        Map diagramReferences = new HashMap();
        Map diagramDependencies = new HashMap();
        Object[] cells = _diagramPane.getDiagramGraph().getRoots();
        if ((cells != null) && (cells.length > 0)) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] instanceof DgmReferenceEdge) {
                    DgmReferenceEdge edge = (DgmReferenceEdge) cells[i];
                    DdmReference reference = edge.getReference();
                    // Names are used instead of ids because re-imported tables get fresh ids from
                    // createDataId, so only names can match an old edge to its replacement.
                    String sourceName = ((DdmRelation) diagramModel.getObject(reference.getSourceRefId())).getName();
                    String targetName = ((DdmRelation) diagramModel.getObject(reference.getTargetRefId())).getName();
                    diagramReferences.put(new CompoundSourceTargetKey(reference.getName(), sourceName, targetName), edge.getAttributes());
                } else if (cells[i] instanceof DgmDependencyEdge) {
                    DgmDependencyEdge edge = (DgmDependencyEdge) cells[i];
                    DdmDependency dependency = edge.getDependency();
                    String sourceName = ((DdmRelation) diagramModel.getObject(dependency.getSourceRefId())).getName();
                    String targetName = ((DdmRelation) diagramModel.getObject(dependency.getTargetRefId())).getName();
                    diagramDependencies.put(new CompoundSourceTargetKey(dependency.getName(), sourceName, targetName), edge.getAttributes());
                }
            }
        }

        // Maps an object name to a copy of its old cell's attributes; the copy is taken before
        // removeObject, so a re-imported table or view keeps its position and size.
        Map objectExistingAttributes = new HashMap();
        for (int i = 0; i < _objects.length; i++) {
            if (_objects[i] instanceof GenericTable) {
                GenericTable table = (GenericTable) _objects[i];
                DdmTable ddmTable = diagramDataModel.getTableModel().getTableForName(table.getTableId().getTableName());
                if (ddmTable != null) {
                    DgmTableCell cell = (DgmTableCell) diagramGraphModel.getDiagramGraphCell(ddmTable.getId());
                    if (cell != null) {
                        objectExistingAttributes.put(table.getTableId().getTableName(), new AttributeMap(cell.getAttributes()));
                    }
                    // The old object is removed even when it had no graph cell, so the import
                    // always replaces rather than duplicates a same-named object.
                    diagramModel.removeObject(ddmTable.getId());
                }
            } else if (_objects[i] instanceof GenericView) {
                GenericView view = (GenericView) _objects[i];
                DdmView ddmView = diagramDataModel.getViewModel().getViewForName(view.getViewId().getViewName());
                if (ddmView != null) {
                    DgmViewCell cell = (DgmViewCell) diagramGraphModel.getDiagramGraphCell(ddmView.getId());
                    if (cell != null) {
                        objectExistingAttributes.put(view.getViewId().getViewName(), new AttributeMap(cell.getAttributes()));
                    }
                    diagramModel.removeObject(ddmView.getId());
                }
            }
        }

        // cellMap maps a data id to each new cell or edge; it supplies the insert list and lets
        // the edge phase find cells not yet in the graph model. attributesMap holds each cell's
        // attributes, and conditionSet collects edge connections.
        Map cellMap = new HashMap();
        Map attributesMap = new Hashtable();
        ConnectionSet conditionSet = new ConnectionSet();

        // x and y are the next free grid position; xs counts cells placed in the current row and
        // ysMax is the tallest cell in that row.
        int x = boundings.x + GAP;
        int y = boundings.y + boundings.height + GAP;
        int xs = 0;
        int ysMax = 0;

        Map objectForeignKeys = new HashMap();
        Map objectDependencies = new HashMap();

        // Grid width is the rounded-up square root of the object count, e.g. 10 objects gives
        // ceil(3.16) = 4 columns, so rows of 4, 4 and 2; objects reusing old attributes still
        // count toward this width.
        int colCount = (int) Math.ceil(Math.sqrt(_objects.length));

        for (int i = 0; i < _objects.length; i++) {
            GenericObject object = _objects[i];

            // On abort the loop stops, but objects already processed stay in the data model and
            // their cells are still inserted below.
            if (isAborted()) {
                break;
            }

            // Integer percentage of objects processed, e.g. with 4 objects the first gives 25 and
            // the last gives 100.
            setProgress(100 * (i + 1) / _objects.length, 100);

            if (object instanceof GenericTable) {
                GenericTable table = (GenericTable) object;

                setText(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.worker.table",
                                              table.getTableId().getTableName()));
                DdmTable ddmTable = new DdmTable(diagramDataModel,
                                                 diagramDataModel.createDataId(),
                                                 table.getTableId().getTableName());

                // Column retrieval is not guarded, so an exception here ends run before any cell
                // is inserted, while tables and views from earlier iterations are already in the
                // data model.
                GenericTableColumn[] tableColumns = _adapter.getLowLevelService().getTableColumns(table.getTableId());
                DdmTableColumnModel ddmTableColumnModel = ddmTable.getTableColumnModel();
                for (int j = 0; j < tableColumns.length; j++) {
                    GenericTableColumn tableColumn = tableColumns[j];
                    ddmTableColumnModel.addTableColumn(new DdmTableColumn(diagramDataModel,
                                                                          diagramDataModel.createDataId(),
                                                                          tableColumn.getTableColumnId().getColumnName(),
                                                                          tableColumn.getTypeName(),
                                                                          tableColumn.getSize(),
                                                                          tableColumn.getScale(),
                                                                          Boolean.TRUE.equals(tableColumn.isNullable()),
                                                                          tableColumn.getDefaultValue()));
                }

                // The table is registered before keys are handled, so the reference phase can find
                // it by name in the table model.
                diagramDataModel.getTableModel().addTable(ddmTable);

                GenericPrimaryKey primaryKey;
                try {
                    // A failed primary-key lookup is counted and treated like a table with no
                    // primary key.
                    primaryKey = _adapter.getLowLevelService().getPrimaryKey(table.getTableId());
                } catch (Throwable e) {
                    primaryKey = null;
                    traceCount++;
                }
                DdmPrimaryKey primaryKeyToBeSet;
                if (primaryKey != null) {
                    primaryKeyToBeSet = new DdmPrimaryKey(diagramDataModel,
                                                          diagramDataModel.createDataId(),
                                                          primaryKey.getKeyId().getKeyName());
                    GenericTableColumnId[] primaryTableColumnIds = primaryKey.getTableColumnIds();
                    DdmRefIdModel refIdModel = primaryKeyToBeSet.getRefIdModel();
                    for (int j = 0; j < primaryTableColumnIds.length; j++) {
                        String columnName = primaryTableColumnIds[j].getColumnName();
                        DdmTableColumn tableColumn = ddmTable.getTableColumnModel().getTableColumnForName(columnName);
                        // Stops at the first key column with no matching table column, so the
                        // primary key keeps only the columns matched before it.
                        if (tableColumn == null) {
                            break;
                        }
                        refIdModel.addRefId(tableColumn.getId());
                    }
                } else {
                    primaryKeyToBeSet = null;
                }
                ddmTable.setPrimaryKey(primaryKeyToBeSet);

                GenericForeignKey[] importedKeys;
                try {
                    importedKeys = _adapter.getLowLevelService().getImportedKeys(table.getTableId());
                } catch (Throwable e) {
                    importedKeys = new GenericForeignKey[0];
                    traceCount++;
                }
                GenericForeignKey[] exportedKeys;
                try {
                    exportedKeys = _adapter.getLowLevelService().getExportedKeys(table.getTableId());
                } catch (Throwable e) {
                    exportedKeys = new GenericForeignKey[0];
                    traceCount++;
                }
                // Imported keys come first, then exported keys, e.g. 2 imported and 3 exported
                // give a 5-element array with exported keys at indexes 2 to 4. A key between two
                // imported tables appears in both tables' arrays and is de-duplicated by name
                // later.
                GenericForeignKey[] foreignKeys = new GenericForeignKey[importedKeys.length + exportedKeys.length];
                System.arraycopy(importedKeys, 0, foreignKeys, 0, importedKeys.length);
                System.arraycopy(exportedKeys, 0, foreignKeys, importedKeys.length, exportedKeys.length);
                // Keys are resolved only after every object has been added, so a reference between
                // two tables of the same import can find both ends.
                objectForeignKeys.put(table, foreignKeys);

                DgmTableCell cell = new DgmTableCell(ddmTable);
                // A replaced table reuses its saved attributes and does not advance the grid
                // position.
                if (objectExistingAttributes.containsKey(table.getTableId().getTableName())) {
                    attributesMap.put(cell, (AttributeMap) objectExistingAttributes.get(table.getTableId().getTableName()));
                    cellMap.put(cell.getTable().getId(), cell);
                } else {
                    AttributeMap attributes = new AttributeMap();
                    cell.configureDefaultStyle(attributes);
                    // Size comes from the renderer with the pane's graphics, so the cell fits its
                    // rendered columns before any layout.
                    Dimension rendererSize = DgmTableRenderer.getPreferredRendererSize(cell, attributes, _diagramPane.getGraphics());
                    GraphConstants.setBounds(attributes, new Rectangle(new Point(x, y), rendererSize));
                    attributesMap.put(cell, attributes);
                    cellMap.put(cell.getTable().getId(), cell);

                    ysMax = Math.max(ysMax, rendererSize.height);

                    // lay new cells out in a grid of colCount columns
                    xs++;
                    // Columns are not aligned across rows, because x advances by each cell's own
                    // width.
                    if (xs < colCount) {
                        x += rendererSize.width + GAP;
                    } else {
                        xs = 0;
                        x = boundings.x + GAP;
                        y += ysMax + GAP;
                        ysMax = 0;
                    }
                }
            } else if (object instanceof GenericView) {
                GenericView view = (GenericView) object;

                setText(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.worker.view",
                                              view.getViewId().getViewName()));
                DdmView ddmView = new DdmView(diagramDataModel,
                                              diagramDataModel.createDataId(),
                                              view.getViewId().getViewName());

                // As with table columns, a failure here ends the whole run with an exception.
                GenericViewColumn[] viewColumns = _adapter.getLowLevelService().getViewColumns(view.getViewId());
                DdmViewColumnModel ddmViewColumnModel = ddmView.getViewColumnModel();
                for (int j = 0; j < viewColumns.length; j++) {
                    GenericViewColumn viewColumn = viewColumns[j];
                    ddmViewColumnModel.addViewColumn(new DdmViewColumn(diagramDataModel,
                                                                       diagramDataModel.createDataId(),
                                                                       viewColumn.getViewColumnId().getColumnName(),
                                                                       viewColumn.getTypeName(),
                                                                       viewColumn.getSize(),
                                                                       viewColumn.getScale(),
                                                                       Boolean.TRUE.equals(viewColumn.isNullable()),
                                                                       viewColumn.getDefaultValue()));
                }

                diagramDataModel.getViewModel().addView(ddmView);

                try {
                    // If dependency lookup fails, the view gets no entry in objectDependencies and
                    // so gets no dependency edges.
                    objectDependencies.put(view, _adapter.getLowLevelService().getViewDependencies(view.getViewId()));
                } catch (Throwable e) {
                    traceCount++;
                }

                DgmViewCell cell = new DgmViewCell(ddmView);
                // Same layout rules as for tables: a replaced view keeps its saved attributes and
                // does not take a grid slot.
                if (objectExistingAttributes.containsKey(view.getViewId().getViewName())) {
                    attributesMap.put(cell, (AttributeMap) objectExistingAttributes.get(view.getViewId().getViewName()));
                    cellMap.put(cell.getView().getId(), cell);
                } else {
                    AttributeMap attributes = new AttributeMap();
                    cell.configureDefaultStyle(attributes);
                    Dimension rendererSize = DgmViewRenderer.getPreferredRendererSize(cell, attributes, _diagramPane.getGraphics());
                    GraphConstants.setBounds(attributes, new Rectangle(new Point(x, y), rendererSize));
                    attributesMap.put(cell, attributes);
                    cellMap.put(cell.getView().getId(), cell);

                    ysMax = Math.max(ysMax, rendererSize.height);

                    // The same grid stepping as for tables, sharing x, y, xs and ysMax, so tables
                    // and views fill one common grid in input order.
                    xs++;
                    if (xs < colCount) {
                        x += rendererSize.width + GAP;
                    } else {
                        xs = 0;
                        x = boundings.x + GAP;
                        y += ysMax + GAP;
                        ysMax = 0;
                    }
                }
            }
        }

        // Collects every edge created below so they can be placed behind the table and view cells
        // after the insert.
        List onEdges = new ArrayList();

        // Edges are built only if the object loop was not aborted; on abort only the cells are
        // inserted.
        if (!isAborted()) {
            setText(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.worker.references"));
            // Key names already handled across all tables, so a constraint listed both as an
            // imported and as an exported key becomes one reference.
            Set identifiers = new HashSet();
            for (Iterator i = objectForeignKeys.entrySet().iterator(); i.hasNext(); ) {
                if (isAborted()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) i.next();
                GenericObject object = (GenericObject) entry.getKey();
                if (object instanceof GenericTable) {
                    GenericForeignKey[] foreignKeys = (GenericForeignKey[]) entry.getValue();
                    for (int j = 0; j < foreignKeys.length; j++) {
                        GenericForeignKey foreignKey = foreignKeys[j];
                        if (!identifiers.contains(foreignKey.getKeyId().getKeyName())) {
                            identifiers.add(foreignKey.getKeyId().getKeyName());
                            // Both ends are looked up by name in the whole table model, so a key
                            // to a table that was already in the diagram is drawn as well.
                            DdmTable sourceTable = diagramDataModel.getTableModel().getTableForName(foreignKey.getSourceTableId().getTableName());
                            DdmTable targetTable = diagramDataModel.getTableModel().getTableForName(foreignKey.getTargetTableId().getTableName());
                            // Keys whose other end is neither imported nor already in the diagram
                            // are skipped, but their name stays in identifiers.
                            if ((sourceTable != null) && (targetTable != null)) {
                                DdmReference reference = new DdmReference(diagramDataModel,
                                                                          diagramDataModel.createDataId(),
                                                                          foreignKey.getKeyId().getKeyName(),
                                                                          sourceTable.getId(),
                                                                          targetTable.getId());
                                GenericJoinColumn[] joinColumns = foreignKey.getJoinColumns();
                                DdmReferenceJoinModel referenceJoinModel = reference.getReferenceJoinModel();
                                for (int k = 0; k < joinColumns.length; k++) {
                                    GenericJoinColumn joinColumn = joinColumns[k];
                                    DdmTableColumn sourceTableColumn = sourceTable.getTableColumnModel().getTableColumnForName(joinColumn.getSourceTableColumnId().getColumnName());
                                    DdmTableColumn targetTableColumn = targetTable.getTableColumnModel().getTableColumnForName(joinColumn.getTargetTableColumnId().getColumnName());
                                    // Stops at the first join column that cannot be matched on
                                    // either side, so the reference keeps only the joins before
                                    // it.
                                    if ((sourceTableColumn == null) || (targetTableColumn == null)) {
                                        break;
                                    }
                                    referenceJoinModel.addReferenceJoin(new DdmReferenceJoin(diagramDataModel,
                                                                                             sourceTableColumn.getId(),
                                                                                             targetTableColumn.getId()));
                                }

                                // The reference is added to the data model even if no edge can be
                                // drawn below.
                                diagramDataModel.getReferenceModel().addReference(reference);

                                // Cells already in the graph model are found there first; new
                                // cells are not inserted yet, so they come from cellMap.
                                DgmTableCell sourceTableCell = (DgmTableCell) diagramGraphModel.getDiagramGraphCell(sourceTable.getId());
                                if (sourceTableCell == null) {
                                    sourceTableCell = (DgmTableCell) cellMap.get(sourceTable.getId());
                                }
                                DgmTableCell targetTableCell = (DgmTableCell) diagramGraphModel.getDiagramGraphCell(targetTable.getId());
                                if (targetTableCell == null) {
                                    targetTableCell = (DgmTableCell) cellMap.get(targetTable.getId());
                                }
                                if ((sourceTableCell != null) && (targetTableCell != null)) {
                                    DgmReferenceEdge edge = new DgmReferenceEdge(reference);
                                    CompoundSourceTargetKey compoundSourceTargetKey = new CompoundSourceTargetKey(reference.getName(),
                                                                                                                    sourceTableCell.getTable().getName(),
                                                                                                                    targetTableCell.getTable().getName());
                                    // An edge matching a saved key name, source name and target
                                    // name gets its old attributes back, so routing and style
                                    // survive a re-import; otherwise it gets the default style.
                                    if (diagramReferences.containsKey(compoundSourceTargetKey)) {
                                        attributesMap.put(edge, (AttributeMap) diagramReferences.get(compoundSourceTargetKey));
                                        // Both branches connect the edge to the first child of the
                                        // source and target cells; the connection takes effect in
                                        // the single insert at the end.
                                        conditionSet.connect(edge, sourceTableCell.getChildAt(0), targetTableCell.getChildAt(0));
                                        cellMap.put(edge.getReference().getId(), edge);
                                    } else {
                                        AttributeMap attributes = new AttributeMap();
                                        edge.configureDefaultStyle(attributes);
                                        attributesMap.put(edge, attributes);
                                        conditionSet.connect(edge, sourceTableCell.getChildAt(0), targetTableCell.getChildAt(0));
                                        cellMap.put(edge.getReference().getId(), edge);
                                    }
                                    onEdges.add(edge);
                                }
                            }
                        }
                    }
                }
            }

            for (Iterator i = objectDependencies.entrySet().iterator(); i.hasNext(); ) {
                if (isAborted()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) i.next();
                GenericObject object = (GenericObject) entry.getKey();
                if (object instanceof GenericView) {
                    GenericId[] dependencies = (GenericId[]) entry.getValue();
                    for (int j = 0; j < dependencies.length; j++) {
                        GenericId dependency = dependencies[j];
                        // The source view is looked up by name, which finds the view just added
                        // for this object.
                        DdmView sourceView = diagramDataModel.getViewModel().getViewForName(((GenericView) object).getViewId().getViewName());
                        DdmRelation targetRelation;
                        if (dependency instanceof GenericTableId) {
                            targetRelation = diagramDataModel.getTableModel().getTableForName(((GenericTableId) dependency).getTableName());
                        } else if (dependency instanceof GenericViewId) {
                            targetRelation = diagramDataModel.getViewModel().getViewForName(((GenericViewId) dependency).getViewName());
                        } else {
                            targetRelation = null;
                        }
                        if ((sourceView != null) && (targetRelation != null)) {
                            // A view listed as depending on itself gets no dependency.
                            if (!sourceView.equals(targetRelation)) {
                                DdmDependency ddmDependency = new DdmDependency(diagramDataModel,
                                                                                diagramDataModel.createDataId(),
                                                                                "Dependency", sourceView.getId(), targetRelation.getId());
                                diagramDataModel.getDependencyModel().addDependency(ddmDependency);

                                // As with references, the graph model is checked first, then
                                // cellMap for cells created in this run.
                                DgmViewCell sourceViewCell = (DgmViewCell) diagramGraphModel.getDiagramGraphCell(sourceView.getId());
                                if (sourceViewCell == null) {
                                    sourceViewCell = (DgmViewCell) cellMap.get(sourceView.getId());
                                }
                                DgmRelationCell targetRelationCell = (DgmRelationCell) diagramGraphModel.getDiagramGraphCell(targetRelation.getId());
                                if (targetRelationCell == null) {
                                    targetRelationCell = (DgmRelationCell) cellMap.get(targetRelation.getId());
                                }
                                if ((sourceViewCell != null) && (targetRelationCell != null)) {
                                    DgmDependencyEdge edge = new DgmDependencyEdge(ddmDependency);
                                    CompoundSourceTargetKey compoundSourceTargetKey = new CompoundSourceTargetKey(ddmDependency.getName(),
                                                                                                                    sourceViewCell.getView().getName(),
                                                                                                                    targetRelationCell.getRelation().getName());
                                    // Reuses saved attributes for a matching dependency edge,
                                    // otherwise applies the default style; either way the edge is
                                    // connected through conditionSet.
                                    if (diagramDependencies.containsKey(compoundSourceTargetKey)) {
                                        attributesMap.put(edge, (AttributeMap) diagramDependencies.get(compoundSourceTargetKey));
                                        conditionSet.connect(edge, sourceViewCell.getChildAt(0), targetRelationCell.getChildAt(0));
                                        cellMap.put(edge.getDependency().getId(), edge);
                                    } else {
                                        AttributeMap attributes = new AttributeMap();
                                        edge.configureDefaultStyle(attributes);
                                        attributesMap.put(edge, attributes);
                                        conditionSet.connect(edge, sourceViewCell.getChildAt(0), targetRelationCell.getChildAt(0));
                                        cellMap.put(edge.getDependency().getId(), edge);
                                    }
                                    onEdges.add(edge);
                                }
                            }
                        }
                    }
                }
            }
        }

        // One insert adds all new cells and edges with their attributes and connections; existing
        // cells are not in cellMap, but edges to them still attach through conditionSet.
        diagramGraphModel.insert(cellMap.values().toArray(), attributesMap, conditionSet, null, null);

        if (!onEdges.isEmpty()) {
            // Moves the new edges behind the cells so lines do not cover table and view boxes.
            diagramGraphModel.toBack(onEdges.toArray());
        }

        DiagramGraph diagramGraph = _diagramPane.getDiagramGraph();
        // Zooms to fit every root cell, old and new, with the default margin.
        BaseGraphUtilities.zoomCells(diagramGraph, diagramGraph.getRoots(), BaseGraphUtilities.DEFAULT_ZOOM_MARGIN);

        if (traceCount > 0) {
            // Raised only after the diagram has been updated, as a warning rather than a failure
            // of the import.
            throw new SQLWarning(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.keysRetrievalErrors"));
        }
    }

    /**
     * Value key made of a constraint name, a source name and a target name, used to match saved
     * edge attributes to re-created edges; all three names must be non-null, since hashCode and
     * equals call methods on them.
     */
    private static class CompoundSourceTargetKey {
        private final String _keyName, _sourceName, _targetName;

        public CompoundSourceTargetKey(String keyName, String sourceName, String targetName) {
            _keyName = keyName;
            _sourceName = sourceName;
            _targetName = targetName;
        }

        /**
         * XOR of the three hashes; swapping source and target gives the same hash, but equals
         * still tells them apart.
         */
        public int hashCode() {
            return _keyName.hashCode() ^_sourceName.hashCode() ^ _targetName.hashCode();
        }

        /**
         * Two keys are equal only when all three names are equal, compared case-sensitively.
         */
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (object == this) {
                return true;
            }
            if (object instanceof CompoundSourceTargetKey) {
                CompoundSourceTargetKey sourceTargetKey = (CompoundSourceTargetKey) object;
                return _keyName.equals(sourceTargetKey._keyName) && _sourceName.equals(sourceTargetKey._sourceName) && _targetName.equals(sourceTargetKey._targetName);
            }
            return false;
        }
    }

}
