/*
 * Provides an internal desktop frame that runs Oracle EXPLAIN PLAN for the SQL typed into its
 * editor and shows the result as a tree table. The execute action writes the plan into the table
 * named by the owner and name fields. queryPlan then builds a hierarchical query over that table,
 * and readPlan turns each row into an ExplainPlanNode. The tree-table model rebuilds parent-child
 * lists from the rows' levels. The create action issues CREATE TABLE under the same name and then
 * reads it back the same way, while two renderers draw the tree column and the nine data columns.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.explainplan;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.IDEContext;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.TransferAction;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditorHost;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ExtendedSplitPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.ToolBarSeparator;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.tree.Trees;
import com.prirodor.swing.treetable.AbstractTreeTableModel;
import com.prirodor.swing.treetable.JTreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Creating an instance is enough to show it, because the constructor adds the frame to the IDE
 * desktop and makes it visible. The adapter supplies the editor host, the title suffix, the
 * default owner and every connection the actions use.
 */
class ExplainPlanFrame extends AbstractInternalFrame {

    private final Environment environment;
    /**
     * Each action run asks this adapter for a connection and closes that connection itself in a
     * finally block.
     */
    private final Adapter adapter;

    private SQLEditorHost editorHost;
    private ExtendedSplitPane splitPane;
    /**
     * Shared by the constructor, the tree cell renderer (which copies its colors) and both actions
     * (which expand its tree after each load).
     */
    private JTreeTable planTree;
    /**
     * The only model the frame ever uses; readPlan swaps in new contents through setNodes instead
     * of replacing the object.
     */
    private ExplainPlanTreeTableModel planModel;
    private JTextField statementIdField;
    /**
     * The owner and name fields are read on every action run. An empty owner is left out of the
     * qualified name, and an empty name falls back to PLAN_TABLE.
     */
    private JTextField planTableOwnerField;
    private JTextField planTableNameField;

    // Lazily loaded column classes of the plan tree table
    static Class treeTableModelClass;
    static Class objectClass;


    public ExplainPlanFrame(Environment environment, Adapter adapter) throws SQLException {
        super(OracleResources.getInstance().getText("ExplainPlanFrame.title") + " - " + adapter.getAdapterName(), true, true, true, true);
        setFrameIcon(environment.getIDEContext().getIcon("optimizer/optimizer"));

        this.environment = environment;
        this.adapter = adapter;

        // The editor host supplies both the editor pane, which the popup and the transfer actions
        // work on, and the host component placed in the top half.
        editorHost = this.environment.getIDEContext().createSQLEditorHost(adapter);

        statementIdField = new JTextField(12);

        planTableOwnerField = new JTextField(12);
        // The owner defaults to the adapter's user name, so the plan table is qualified with that
        // schema unless the user edits it.
        planTableOwnerField.setText(this.adapter.getAdapterMetaData().getUserName());

        planTableNameField = new JTextField(12);
        planTableNameField.setText("PLAN_TABLE");

        planModel = new ExplainPlanTreeTableModel();
        planTree = new JTreeTable(planModel, new ExplainPlanTableColumnModel());
        // With auto-resize off, the fixed widths from ExplainPlanTableColumnModel hold and wide
        // plans scroll horizontally.
        planTree.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        planTree.getTree().setCellRenderer(new ExplainPlanTreeCellRenderer());
        planTree.getTree().putClientProperty("JTree.lineStyle", "Angled");

        ExplainPlanTableCellRenderer cellRenderer = new ExplainPlanTableCellRenderer();
        TableColumnModel tcm = planTree.getColumnModel();
        // The loop starts at 1 so column 0, which holds the tree, keeps the tree renderer; the
        // remaining nine columns share one alignment-aware renderer.
        for (int colIndex = 1; colIndex < tcm.getColumnCount(); ++colIndex) {
            TableColumn tc = tcm.getColumn(colIndex);
            tc.setCellRenderer(cellRenderer);
        }

        JScrollPane planScrollPane = new JScrollPane(planTree);
        planScrollPane.setRowHeaderView(new RowHeader(planTree));
        // Painting the viewport in the table's background keeps the empty area below the last plan
        // row the same color as the rows.
        planScrollPane.getViewport().setBackground(planTree.getBackground());

        Action executeAction = new ExecuteAction();
        TransferAction.Cut cutAction = new TransferAction.Cut(this.environment, editorHost.getEditorPane());
        TransferAction.Copy copyAction = new TransferAction.Copy(this.environment, editorHost.getEditorPane());
        TransferAction.Paste pasteAction = new TransferAction.Paste(this.environment, editorHost.getEditorPane());

        JPopupMenu popupMenu = new JPopupMenu();
        // The F9 accelerator is set on this menu item, so the shortcut runs the same execute
        // action as the toolbar button.
        popupMenu.add(new JMenuItem(executeAction)).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(cutAction));
        popupMenu.add(new JMenuItem(copyAction));
        popupMenu.add(new JMenuItem(pasteAction));

        // The popup opens from the SQL editor pane, and its cut, copy and paste actions were built
        // on that same pane.
        new PopupInvokerManager(popupMenu).addPopupInvoker(editorHost.getEditorPane());

        JPanel topPanel = new JPanel(new BorderLayout(0, 0));

        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.add(new ToolBarButton(executeAction, true));
        toolBar.add(new ToolBarSeparator());

        // A fixed-size panel, so the toolbar neither stretches nor squeezes the owner and name
        // fields.
        JPanel planTablePanel = new PlanTablePanel(this, new BarLayout(0, 2, 0, 4));
        planTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        planTablePanel.add(new JLabel(OracleResources.getInstance().getText("ExplainPlanFrame.field.planTable") + ":"));
        planTablePanel.add(planTableOwnerField);
        planTablePanel.add(new JLabel("."));
        planTablePanel.add(planTableNameField);

        toolBar.add(planTablePanel);
        toolBar.add(new ToolBarButton(new CreatePlanTableAction(), true));
        toolBar.add(new ToolBarSeparator());

        JPanel statementIdPanel = new StatementIdPanel(this, new BarLayout(0, 2, 0, 4));
        statementIdPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        statementIdPanel.add(new JLabel(OracleResources.getInstance().getText("ExplainPlanFrame.field.statementId") + ":"));
        statementIdPanel.add(statementIdField);

        toolBar.add(statementIdPanel);

        topPanel.add(toolBar, BorderLayout.NORTH);
        topPanel.add(editorHost.getHostComponent(), BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));

        JLabel planLabel = new JLabel(OracleResources.getInstance().getText("ExplainPlanFrame.field.executionPlan"));
        planLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        bottomPanel.add(planLabel, BorderLayout.NORTH);
        bottomPanel.add(planScrollPane, BorderLayout.CENTER);

        // Small minimum sizes let the split divider move almost to either edge.
        topPanel.setMinimumSize(new Dimension(20, 20));
        bottomPanel.setMinimumSize(new Dimension(20, 20));

        splitPane = new ExtendedSplitPane(JSplitPane.VERTICAL_SPLIT, true, topPanel, bottomPanel);
        splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        setContentPane(splitPane);

        addInternalFrameListener(new InternalFrameAdapter() {

            public void internalFrameOpened(InternalFrameEvent e) {
                // The proportional divider location is set only after the frame opens, because
                // before that the split pane has no real height to divide; 0.5 gives the editor
                // and the plan equal halves.
                splitPane.setDividerLocation(0.5);
            }

            public void internalFrameActivated(InternalFrameEvent e) {
                // On activation, focus moves to the editor, and the IDE's selected-component and
                // adapter-selection models are told about this editor and this frame's adapter.
                editorHost.getEditorPane().requestFocus();
                environment.getIDEContext().getSelectedComponentModel()
                        .notifyComponentActivated(editorHost.getEditorPane());
                environment.getIDEContext().getAdapterSelectionModel()
                        .setSelectedAdapter(adapter);
            }

            public void internalFrameDeactivated(InternalFrameEvent frameEvent) {
                environment.getIDEContext().getSelectedComponentModel()
                        .notifyComponentDeactivated(editorHost.getEditorPane());
            }

            public void internalFrameClosed(InternalFrameEvent frameEvent) {
                // Closing sends the same deactivation notice as losing activation.
                environment.getIDEContext().getSelectedComponentModel()
                        .notifyComponentDeactivated(editorHost.getEditorPane());
            }
        });

        Point loc = this.environment.getIDEContext().getDesktopComponent().getNextCascadingLocation();
        // Each new frame opens at the desktop's next cascading position with a fixed size of 800
        // by 640.
        setBounds(loc.x, loc.y, 800, 640);

        this.environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
        // setSelected can be vetoed by a listener. A veto is ignored, and the frame then stays
        // visible but unselected.
        try {
            setVisible(true);
            setSelected(true);
        } catch (PropertyVetoException exc) {
        }
    }


    /**
     * Builds an Oracle hierarchical query over the given plan table and passes it to readPlan. The
     * query starts from the id 0 row with the newest timestamp among the id 0 rows and follows
     * parent_id links. A child must share its parent's statement_id, with nulls compared as a
     * single space, and must not be older than its parent. CONNECT BY returns rows depth-first
     * with a level pseudocolumn that starts at 1, and buildChildren relies on that order and
     * numbering. The table name is inserted twice: in the FROM clause and in the subquery.
     */
    private void queryPlan(Connection connection, String planTable) throws SQLException {
        StringBuffer queryBuf = new StringBuffer();
        queryBuf.append("select")
                .append("\tid ")
                .append("\t,\tparent_id ")
                .append("\t,\tlevel ")
                .append("\t,\toperation ")
                .append("\t,\toptions ")
                .append("\t,\tobject_owner ")
                .append("\t,\tobject_name ")
                .append("\t,\tobject_type ")
                .append("\t,\toptimizer ")
                .append("\t,\tcardinality ")
                .append("\t,\tbytes ")
                .append("\t,\tcost ")
                .append("\t,\tpartition_start ")
                .append("\t,\tpartition_stop ")
                .append("from")
                .append("\t").append(planTable)
                .append(" ")
                .append("start with id = 0 ")
                .append("\tand timestamp = (select max(timestamp) from ").append(planTable).append(" where id = 0) ")
                .append("connect by prior id = parent_id ")
                .append("\tand prior nvl(statement_id, ' ') = nvl(statement_id, ' ') ")
                .append("\tand prior timestamp <= timestamp ");

        readPlan(connection, queryBuf.toString());
    }


    /**
     * Runs the query and turns each row into an ExplainPlanNode in result order. The result set
     * and the statement are closed in finally blocks even if reading fails. The model is updated
     * only after every row has been read, so any SQLException leaves the previous plan on screen.
     */
    private void readPlan(Connection connection, String query) throws SQLException {
        List nodes = new ArrayList();

        Statement stmt = connection.createStatement();
        try {
            ResultSet rs = stmt.executeQuery(query);
            try {
                while (rs.next()) {
                    long id = rs.getLong("id");
                    long parentId = rs.getLong("parent_id");

                    // wasNull reports on the last column read, so it must be evaluated right after
                    // getLong("parent_id") and before any later getter. Java evaluates arguments
                    // left to right, which keeps that order. A null parent_id becomes a null Long
                    // instead of the 0 that getLong returns.
                    ExplainPlanNode node = new ExplainPlanNode(
                            id,
                            rs.wasNull() ? null : new Long(parentId),
                            rs.getInt("level"),
                            rs.getString("operation"),
                            rs.getString("options"),
                            rs.getString("object_owner"),
                            rs.getString("object_name"),
                            rs.getString("object_type"),
                            rs.getString("optimizer"),
                            rs.getBigDecimal("cardinality"),
                            rs.getBigDecimal("bytes"),
                            rs.getBigDecimal("cost"),
                            rs.getString("partition_start"),
                            rs.getString("partition_stop")
                    );

                    nodes.add(node);
                }
            } finally {
                rs.close();
                rs = null;
            }
        } finally {
            stmt.close();
            stmt = null;
        }

        planModel.setNodes(nodes);
    }


    /**
     * Immutable holder for one plan row. Its identity is the id alone, and the model's children
     * map uses that identity to find a node's child list.
     */
    private static class ExplainPlanNode {

        public final long id;
        public final Long parentId;
        public final int level;
        public final String displayName;
        public final String operation;
        public final String options;
        public final String objectOwner;
        public final String objectName;
        public final String objectType;
        public final String optimizer;
        public final BigDecimal cardinality;
        public final BigDecimal bytes;
        public final BigDecimal cost;
        public final String partitionStart;
        public final String partitionStop;

        public ExplainPlanNode(
                final long id,
                final Long parentId,
                final int level,
                final String operation,
                final String options,
                final String objectOwner,
                final String objectName,
                final String objectType,
                final String optimizer,
                final BigDecimal cardinality,
                final BigDecimal bytes,
                final BigDecimal cost,
                final String partitionStart,
                final String partitionStop

        ) {
            this.id = id;
            this.parentId = parentId;
            this.level = level;
            this.operation = operation;
            this.options = options;
            // For example, operation TABLE ACCESS with options FULL gives "TABLE ACCESS (FULL)",
            // while null options give the operation alone.
            this.displayName = this.options == null
                    ? this.operation
                    : this.operation + " (" + this.options + ")";
            this.objectOwner = objectOwner;
            this.objectName = objectName;
            this.objectType = objectType;
            this.optimizer = optimizer;
            this.cardinality = cardinality;
            this.bytes = bytes;
            this.cost = cost;
            this.partitionStart = partitionStart;
            this.partitionStop = partitionStop;
        }

        public int hashCode() {
            // Keeps only the low 31 bits, so id 5 hashes to 5 and id -1 gives 0x7fffffff, never a
            // negative value. This agrees with equals, which also compares only the id.
            return (int) (id & 0x7fffffff);
        }

        public boolean equals(Object object) {
            if (object instanceof ExplainPlanNode) {
                return this.id == ((ExplainPlanNode) object).id;
            }
            return false;
        }

        public String toString() {
            return new StringBuffer()
                    .append(getClass().getName()).append("[")
                    .append("id=").append(this.id).append(",")
                    .append("parentId=").append(this.parentId).append(",")
                    .append("name=").append(this.displayName).append("]")
                    .toString();
        }

    }


    /**
     * Defines ten columns whose model indexes 0 to 9 match the switch cases in getColumnName and
     * getValueAt. The second TableColumn argument is each column's initial width in pixels.
     */
    private static class ExplainPlanTableColumnModel extends DefaultTableColumnModel {

        public ExplainPlanTableColumnModel() {
            super();

            TableColumn tc = null;

            tc = new TableColumn(0, 260);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.operation"));
            addColumn(tc);

            tc = new TableColumn(1, 60);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.cost"));
            addColumn(tc);

            tc = new TableColumn(2, 80);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.objectOwner"));
            addColumn(tc);

            tc = new TableColumn(3, 120);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.objectName"));
            addColumn(tc);

            tc = new TableColumn(4, 80);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.objectType"));
            addColumn(tc);

            tc = new TableColumn(5, 80);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.optimizer"));
            addColumn(tc);

            tc = new TableColumn(6, 60);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.cardinality"));
            addColumn(tc);

            tc = new TableColumn(7, 60);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.bytes"));
            addColumn(tc);

            tc = new TableColumn(8, 80);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.partitionStart"));
            addColumn(tc);

            tc = new TableColumn(9, 80);
            tc.setHeaderValue(OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.partitionStop"));
            addColumn(tc);

        }

    }


    /**
     * Renderer for columns 1 to 9. Unfocused cells get an empty border as thick as the focus
     * border plus 2 pixels on each side, so the text does not shift when focus moves between
     * cells.
     */
    private static class ExplainPlanTableCellRenderer extends DefaultTableCellRenderer {

        private Border cellBorder;
        private Border focusedCellBorder;

        public ExplainPlanTableCellRenderer() {
            Border focusedBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
            // Look-and-feels without a focus border fall back to an empty one, which leaves both
            // borders as just the 2-pixel side padding.
            if (focusedBorder == null) {
                focusedBorder = BorderFactory.createEmptyBorder();
            }

            Insets focusedBorderInsets = focusedBorder.getBorderInsets(this);

            focusedCellBorder = BorderFactory.createCompoundBorder(
                    focusedBorder,
                    BorderFactory.createEmptyBorder(0, 2, 0, 2)
            );

            cellBorder = BorderFactory.createEmptyBorder(
                    focusedBorderInsets.top,
                    focusedBorderInsets.left + 2,
                    focusedBorderInsets.bottom,
                    focusedBorderInsets.right + 2
            );
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // One renderer component is reused for every cell, so alignment is reset on each call.
            // The BigDecimal cost, cardinality and bytes values are right-aligned, and strings and
            // nulls are left-aligned.
            if (value instanceof Number) {
                setHorizontalAlignment(SwingConstants.RIGHT);
            } else {
                setHorizontalAlignment(SwingConstants.LEFT);
            }

            if (hasFocus) {
                setBorder(focusedCellBorder);
            } else {
                setBorder(cellBorder);
            }

            return this;
        }

    }


    /**
     * An inner class because it takes its icons from the frame's environment and its colors from
     * planTree.
     */
    private class ExplainPlanTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Keyed by a row's operation string. The map is consulted only when neither the level-1
         * rule nor the full-table-access rule applies.
         */
        private final Map iconsByOperation;

        public ExplainPlanTreeCellRenderer() {
            super();

            IDEContext context = environment.getIDEContext();

            iconsByOperation = new HashMap();
            iconsByOperation.put("DELETE", context.getIcon("optimizer/statement"));
            iconsByOperation.put("INSERT", context.getIcon("optimizer/statement"));
            iconsByOperation.put("SELECT", context.getIcon("optimizer/statement"));
            iconsByOperation.put("UPDATE", context.getIcon("optimizer/statement"));
            iconsByOperation.put("AND-EQUAL", context.getIcon("optimizer/andEqualOperation"));
            iconsByOperation.put("BITMAP", context.getIcon("optimizer/bitmapOperation"));
            iconsByOperation.put("BUFFER", context.getIcon("optimizer/bufferOperation"));
            iconsByOperation.put("CONNECT BY", context.getIcon("optimizer/connectByOperation"));
            iconsByOperation.put("CONCATENATION", context.getIcon("optimizer/concatenationOperation"));
            iconsByOperation.put("COUNT", context.getIcon("optimizer/countOperation"));
            iconsByOperation.put("DOMAIN INDEX", context.getIcon("optimizer/domainIndexOperation"));
            iconsByOperation.put("FILTER", context.getIcon("optimizer/filterOperation"));
            iconsByOperation.put("FIRST ROW", context.getIcon("optimizer/firstRowOperation"));
            iconsByOperation.put("FOR UPDATE", context.getIcon("optimizer/forUpdateOperation"));
            iconsByOperation.put("HASH JOIN", context.getIcon("optimizer/hashJoinOperation"));
            iconsByOperation.put("INDEX", context.getIcon("optimizer/indexOperation"));
            iconsByOperation.put("INLIST ITERATOR", context.getIcon("optimizer/inlistIteratorOperation"));
            iconsByOperation.put("INTERSECTION", context.getIcon("optimizer/intersectionOperation"));
            iconsByOperation.put("MERGE JOIN", context.getIcon("optimizer/mergeJoinOperation"));
            iconsByOperation.put("MINUS", context.getIcon("optimizer/minusOperation"));
            iconsByOperation.put("NESTED LOOPS", context.getIcon("optimizer/nestedLoopsOperation"));
            iconsByOperation.put("PARTITION", context.getIcon("optimizer/partitionOperation"));
            iconsByOperation.put("REMOTE", context.getIcon("optimizer/remoteOperation"));
            iconsByOperation.put("SEQUENCE", context.getIcon("optimizer/sequenceOperation"));
            iconsByOperation.put("SORT", context.getIcon("optimizer/sortOperation"));
            iconsByOperation.put("TABLE ACCESS", context.getIcon("optimizer/tableAccessOperation"));
            iconsByOperation.put("UNION", context.getIcon("optimizer/unionOperation"));
            iconsByOperation.put("UNION-ALL", context.getIcon("optimizer/unionAllOperation"));
            iconsByOperation.put("VIEW", context.getIcon("optimizer/viewOperation"));
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
            // The colors come from planTree rather than the JTree, so the tree column matches the
            // other columns of the same row. They are set before the super call, which paints with
            // them.
            Color backgroundSelectionColor = isSelected
                    ? planTree.getSelectionBackground()
                    : planTree.getBackground();
            Color textSelectionColor = isSelected
                    ? planTree.getSelectionForeground()
                    : planTree.getForeground();

            if (isSelected) {
                setTextSelectionColor(textSelectionColor);
                setBackgroundSelectionColor(backgroundSelectionColor);
            } else {
                setTextNonSelectionColor(textSelectionColor);
                setBackgroundNonSelectionColor(backgroundSelectionColor);
            }

            super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

            Object node = value;
            // The value may arrive as a TreePath; in that case its last component is the plan
            // node.
            if (node instanceof TreePath) {
                node = ((TreePath) node).getLastPathComponent();
            }

            if (node instanceof ExplainPlanNode) {
                ExplainPlanNode execNode = (ExplainPlanNode) node;
                setText(execNode.displayName);

                // Checks run in this order: a level-1 row, which is the root of the hierarchy,
                // always gets the statement icon; TABLE ACCESS with FULL options gets its own
                // icon; every other row goes through the map.
                if (execNode.level == 1) {
                    setIcon(environment.getIDEContext().getIcon("optimizer/statement"));
                } else if ("TABLE ACCESS".equals(execNode.operation) && "FULL".equals(execNode.options)) {
                    setIcon(environment.getIDEContext().getIcon("optimizer/tableAccessOperationFull"));
                } else {
                    Icon icon = (Icon) iconsByOperation.get(execNode.operation);

                    // If the operation itself is not in the map, the text after the 7-character
                    // "BITMAP " prefix is tried, so "BITMAP INDEX" gets the INDEX icon. An
                    // operation found neither way gets the "empty" icon.
                    if (icon == null && execNode.operation.startsWith("BITMAP ")) {
                        icon = (Icon) iconsByOperation.get(execNode.operation.substring(7));
                    }
                    setIcon(icon != null ? icon : environment.getIDEContext().getIcon("empty"));
                }
            } else {
                // The empty-string root, used while no plan is loaded, is drawn here.
                setText("");
                setIcon(environment.getIDEContext().getIcon("empty"));
            }

            setFont(tree.getFont());
            setBorderSelectionColor(UIManager.getColor("Tree.borderSelectionColor"));

            return this;
        }

    }


    /**
     * Holds the plan as a root node plus a map from each parent to its ordered children; a node
     * with no map entry is a leaf. The root is the empty string before any plan is loaded and
     * after an empty result.
     */
    private static class ExplainPlanTreeTableModel extends AbstractTreeTableModel {

        private Object root = "";
        private Map childrenByNode = new HashMap();

        /**
         * A cursor into the node list, shared by the recursive buildChildren calls and meaningful
         * only during setNodes.
         */
        private int rowIndex;


        public ExplainPlanTreeTableModel() {
        }


        /**
         * The first row becomes the root, and buildChildren attaches each later row, so the list
         * must be in depth-first order with every child exactly one level below its parent. An
         * empty list leaves the root as "", and a single row leaves the root alone as a leaf. The
         * structure-change event on the root path tells listeners to reload the whole tree.
         */
        public synchronized void setNodes(List nodes) throws SQLException {
            root = "";
            childrenByNode.clear();

            rowIndex = 0;

            if (nodes.size() > 0) {
                root = nodes.get(rowIndex++);
                if (nodes.size() > 1) {
                    buildChildren((ExplainPlanNode) root, nodes);
                }
            }

            fireTreeStructureChanged(this, new Object[]{root}, null, null);
        }

        /**
         * Takes rows while the current row sits one level below parent, adds each to parent's
         * children and recurses for that row's subtree. It returns false once the last row is
         * taken, which stops every caller, and true when the current row belongs higher up. Trace
         * with levels 1,2,3,2: the root is L1 and rowIndex is 1. Row1 (L2) joins the root and
         * recurses. Row2 (L3) joins row1 and recurses. Row3 (L2) is not level 4, so true is
         * returned twice. Back at the root, row3 joins the root, is the last row, and false ends
         * the build.
         */
        private boolean buildChildren(ExplainPlanNode parent, List nodes) {
            while (((ExplainPlanNode) nodes.get(rowIndex)).level == parent.level + 1) {
                List children = (List) childrenByNode.get(parent);
                if (children == null) {
                    children = new ArrayList();
                    childrenByNode.put(parent, children);
                }

                children.add(nodes.get(rowIndex));

                // This check comes before the increment so that rowIndex never moves past the last
                // index.
                if (nodes.size() <= rowIndex + 1) {
                    return false;
                }

                rowIndex++;

                // rowIndex - 1 is the row just added, which becomes the parent for the next level
                // down.
                if (!buildChildren((ExplainPlanNode) nodes.get(rowIndex - 1), nodes)) {
                    return false;
                }
            }

            return true;
        }


        public Object getRoot() {
            return root;
        }

        public Object getChild(Object parent, int index) {
            return ((List) childrenByNode.get(parent)).get(index);
        }

        public int getChildCount(Object parent) {
            List children = (List) childrenByNode.get(parent);
            return children == null ? 0 : children.size();
        }

        public int getIndexOfChild(Object parent, Object child) {
            return ((List) childrenByNode.get(parent)).indexOf(child);
        }

        public boolean isLeaf(Object node) {
            // A node is a leaf exactly when buildChildren never made a list for it. Lists are
            // created only when a child is added, so no empty child lists exist.
            return childrenByNode.get(node) == null;
        }

        public int getColumnCount() {
            return 10;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.operation");
                case 1:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.cost");
                case 2:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.objectOwner");
                case 3:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.objectName");
                case 4:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.objectType");
                case 5:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.optimizer");
                case 6:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.cardinality");
                case 7:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.bytes");
                case 8:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.partitionStart");
                case 9:
                    return OracleResources.getInstance().getText("ExplainPlanFrame.planColumn.partitionStop");
                default:
                    throw new IndexOutOfBoundsException("column " + column);
            }
        }

        /**
         * Column 0 reports the tree-table model type, which sets the tree column apart from the
         * other columns, which report Object. Each class is loaded once and cached in the static
         * fields.
         */
        public Class getColumnClass(int column) {
            return column == 0
                    ? (treeTableModelClass == null
                    ? (treeTableModelClass = loadClass("com.prirodor.swing.treetable.TreeTableModel"))
                    : treeTableModelClass)
                    : (objectClass == null
                    ? (objectClass = loadClass("java.lang.Object"))
                    : objectClass);
        }

        /**
         * The empty-string root yields null in every column. Column 1 returns cost, following the
         * column model's order rather than the node's field order.
         */
        public Object getValueAt(Object node, int column) {
            if (!(node instanceof ExplainPlanNode)) {
                return null;
            }

            ExplainPlanNode execNode = (ExplainPlanNode) node;

            switch (column) {
                case 0:
                    return execNode.displayName;
                case 1:
                    return execNode.cost;
                case 2:
                    return execNode.objectOwner;
                case 3:
                    return execNode.objectName;
                case 4:
                    return execNode.objectType;
                case 5:
                    return execNode.optimizer;
                case 6:
                    return execNode.cardinality;
                case 7:
                    return execNode.bytes;
                case 8:
                    return execNode.partitionStart;
                case 9:
                    return execNode.partitionStop;
                default:
                    throw new IndexOutOfBoundsException("column " + column);
            }
        }

    }


    /**
     * Reads the editor text and the three fields when triggered and runs EXPLAIN PLAN into the
     * chosen plan table. It then reloads the tree from that table on the same connection and
     * expands every node.
     */
    private class ExecuteAction extends AbstractAction {

        public ExecuteAction() {
            super(
                    OracleResources.getInstance().getText("ExplainPlanFrame.ExecuteAction.name"),
                    environment.getIDEContext().getIcon("execute")
            );
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        }

        public void actionPerformed(ActionEvent e) {
            String statementText = editorHost.getEditorPane().getText();
            String planTableOwner = planTableOwnerField.getText();
            String planTableName = planTableNameField.getText();
            String statementId = statementIdField.getText();

            StringBuffer planTable = new StringBuffer();
            // For example, owner APP with an empty name gives APP.PLAN_TABLE, and an empty owner
            // with name PT gives just PT.
            if (planTableOwner != null && planTableOwner.length() > 0) {
                planTable.append(planTableOwner + ".");
            }
            if (planTableName != null && planTableName.length() > 0) {
                planTable.append(planTableName);
            } else {
                planTable.append("PLAN_TABLE");
            }

            try {
                Connection connection = adapter.getConnection();
                try {
                    Statement statement = connection.createStatement();
                    try {
                        // With escape processing off, the driver sends the SQL text as typed
                        // instead of rewriting JDBC escape sequences such as {fn ...}.
                        statement.setEscapeProcessing(false);

                        StringBuffer explain = new StringBuffer();
                        explain.append("EXPLAIN PLAN ");
                        if (statementId != null && statementId.length() > 0) {
                            // quotes are doubled to keep the literal intact
                            explain.append("SET STATEMENT_ID = '").append(statementId.replace("'", "''")).append("' ");
                        }
                        // For example, statement ID s1, table APP.PLAN_TABLE and text "select 1
                        // from dual" produce: EXPLAIN PLAN SET STATEMENT_ID = 's1' INTO
                        // APP.PLAN_TABLE FOR select 1 from dual.
                        explain.append("INTO ").append(planTable).append(" ")
                                .append("FOR ").append(statementText);

                        statement.execute(explain.toString());
                    } finally {
                        statement.close();
                    }

                    // The plan is read on the same connection before it is closed, so the rows
                    // EXPLAIN PLAN wrote are visible to the query without a commit.
                    queryPlan(connection, planTable.toString());
                    Trees.expandTree(planTree.getTree());
                } finally {
                    connection.close();
                }
            } catch (SQLException ex) {
                // Any SQLException, from connecting, explaining or reading, is shown in a dialog
                // titled with the frame's title, and the previous plan stays in the model.
                ErrorPane.showErrorDialog(ExplainPlanFrame.this, ExplainPlanFrame.this.getTitle(), ex);
            }
        }

    }


    /**
     * Creates a plan table under a qualified name built the same way as in the execute action,
     * then reads that table into the tree. A newly created table returns no rows, so the tree is
     * emptied.
     */
    private class CreatePlanTableAction extends AbstractAction {

        public CreatePlanTableAction() {
            super(
                    OracleResources.getInstance().getText("ExplainPlanFrame.CreateAction.name"),
                    environment.getIDEContext().getIcon("create")
            );
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        }

        public void actionPerformed(ActionEvent e) {
            String planTableOwner = planTableOwnerField.getText();
            String planTableName = planTableNameField.getText();

            StringBuffer planTable = new StringBuffer();
            if (planTableOwner != null && planTableOwner.length() > 0) {
                planTable.append(planTableOwner + ".");
            }
            if (planTableName != null && planTableName.length() > 0) {
                planTable.append(planTableName);
            } else {
                planTable.append("PLAN_TABLE");
            }

            try {
                Connection connection = adapter.getConnection();
                try {
                    Statement statement = connection.createStatement();
                    try {
                        StringBuffer create = new StringBuffer();
                        create.append("create table ").append(planTable).append(" ( ")
                                .append("statement_id varchar2(30), ")
                                .append("timestamp date, ")
                                .append("remarks varchar2(80), ")
                                .append("operation varchar2(30), ")
                                .append("options varchar2(30), ")
                                .append("object_node varchar2(128), ")
                                .append("object_owner varchar2(30), ")
                                .append("object_name varchar2(30), ")
                                .append("object_instance numeric, ")
                                .append("object_type varchar2(30), ")
                                .append("optimizer varchar2(255), ")
                                .append("search_columns number, ")
                                .append("id numeric, ")
                                .append("parent_id numeric, ")
                                .append("position numeric, ")
                                .append("cost numeric, ")
                                .append("cardinality numeric, ")
                                .append("bytes numeric, ")
                                .append("other_tag varchar2(255), ")
                                .append("partition_start varchar2(255), ")
                                .append("partition_stop varchar2(255), ")
                                .append("partition_id numeric, ")
                                .append("other long, ")
                                .append("distribution varchar2(30), ")
                                .append("cpu_cost numeric, ")
                                .append("io_cost numeric, ")
                                .append("temp_space numeric ")
                                .append(")");

                        statement.execute(create.toString());
                    } finally {
                        statement.close();
                    }

                    queryPlan(connection, planTable.toString());
                    Trees.expandTree(planTree.getTree());
                } finally {
                    // The rollback runs before close in the finally block, whether creating or
                    // reading succeeded or failed.
                    connection.rollback();
                    connection.close();
                }
            } catch (SQLException ex) {
                ErrorPane.showErrorDialog(ExplainPlanFrame.this, ExplainPlanFrame.this.getTitle(), ex);
            }
        }

    }


    /**
     * Turns a missing class into an unchecked NoClassDefFoundError that keeps the
     * ClassNotFoundException as its cause, so getColumnClass can call it inside a conditional
     * expression.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

}
