/*
 * Provides an internal desktop window where the user types SQL and sees the server's estimated
 * execution plan as a tree. Running the execute action switches the connection into a show-plan
 * mode chosen by server version. It then submits the editor text, reads the first result set row
 * by row into immutable ShowPlanNode objects and switches the mode off again. loadNodes gives each
 * row a depth from its parent id. ShowPlanTreeModel then rebuilds the parent–child lists from the
 * row order and depths. The cell renderer picks an icon per node from its depth and physical
 * operator name.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.showplan;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.TransferAction;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditorHost;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ExtendedSplitPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;
import com.prirodor.swing.tree.AbstractTreeModel;
import com.prirodor.swing.tree.Trees;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The constructor builds the whole window, adds it to the IDE desktop and shows it, so callers
 * need not keep the instance. The editor, tree and model fields are shared with the inner action
 * and renderer.
 */
class ShowPlanFrame extends AbstractInternalFrame
{
    private final Environment       environment;
    private final Adapter     adapter;
    private SQLEditorHost  editorHost;
    private ShowPlanTreeModel treeModel;
    private JTree             tree;
    private ExtendedSplitPane splitPane;

    public ShowPlanFrame (Environment environment, Adapter adapter)
        throws SQLException
    {
        // The four true flags make the internal frame resizable, closable, maximizable and
        // iconifiable.
        super (SqlServerResources.getInstance ().getText ("ShowPlanFrame.title") + " - " + adapter.getAdapterName (),
            true, true, true, true);
        this.setFrameIcon (environment.getIDEContext ().getIcon ("optimizer/optimizer"));
        this.environment = environment;
        this.adapter = adapter;
        // The editor host is created for this adapter. Its editor pane is the target of the
        // clipboard actions and the popup menu, and it is the component reported to the IDE as
        // active.
        this.editorHost = this.environment.getIDEContext ().createSQLEditorHost (adapter);
        this.treeModel = new ShowPlanTreeModel ();
        this.tree = new JTree (this.treeModel);
        this.tree.setCellRenderer (new ShowPlanTreeCellRenderer ());
        this.tree.putClientProperty ("JTree.lineStyle", "Angled");
        this.tree.addKeyListener (KeySelectionManager.getTreeKeySelectionManager (this.tree, new IncrementalTypeFinder ()));
        ExecuteAction executeAction = new ExecuteAction ();
        TransferAction.Cut cutAction = new TransferAction.Cut (this.environment, this.editorHost.getEditorPane ());
        TransferAction.Copy copyAction = new TransferAction.Copy (this.environment, this.editorHost.getEditorPane ());
        TransferAction.Paste pasteAction = new TransferAction.Paste (this.environment, this.editorHost.getEditorPane ());
        JPopupMenu menu = new JPopupMenu ();
        // F9 is shown as the execute item's accelerator, and the same action object also backs the
        // toolbar button.
        menu.add (new JMenuItem (executeAction)).setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_F9, 0));
        menu.addSeparator ();
        menu.add (new JMenuItem (cutAction));
        menu.add (new JMenuItem (copyAction));
        menu.add (new JMenuItem (pasteAction));
        PopupInvokerManager manager = new PopupInvokerManager (menu);
        // The popup opens only over the editor pane, not over the plan tree.
        manager.addPopupInvoker (this.editorHost.getEditorPane ());
        JPanel p1 = new JPanel (new BorderLayout (0, 0));
        JToolBar toolBar = new JToolBar (JToolBar.HORIZONTAL);
        toolBar.setFloatable (false);
        toolBar.add (new ToolBarButton (executeAction, true));
        p1.add (toolBar, BorderLayout.NORTH);
        p1.add (this.editorHost.getHostComponent (), BorderLayout.CENTER);
        JPanel p2 = new JPanel (new BorderLayout (0, 0));
        p2.setBorder (BorderFactory.createCompoundBorder (
            BorderFactory.createTitledBorder (SqlServerResources.getInstance ().getText ("ShowPlanFrame.field.executionPlan")),
            BorderFactory.createEmptyBorder (0, 4, 4, 4)));
        p2.add (new JScrollPane (this.tree), BorderLayout.CENTER);
        // Small minimum sizes let the user drag the divider close to either edge without the
        // panels resisting.
        p1.setMinimumSize (new Dimension (20, 20));
        p2.setMinimumSize (new Dimension (20, 20));
        // The top half holds the toolbar and SQL editor, and the bottom half holds the titled plan
        // tree.
        this.splitPane = new ExtendedSplitPane (JSplitPane.VERTICAL_SPLIT, true, p1, p2);
        this.splitPane.setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));
        this.setContentPane (this.splitPane);
        this.addInternalFrameListener (new InternalFrameAdapter ()
        {
            public void internalFrameOpened (InternalFrameEvent evt)
            {
                // The proportional divider is set once the frame is opened, because a split pane
                // needs a real size before a 0.5 ratio can take effect.
                splitPane.setDividerLocation (0.5d);
            }

            public void internalFrameActivated (InternalFrameEvent evt)
            {
                // On activation the editor pane takes focus and is announced as the active
                // component. The window's adapter becomes the IDE's selected adapter, which also
                // keeps ShowPlanAction enabled for it.
                editorHost.getEditorPane ().requestFocus ();
                environment.getIDEContext ().getSelectedComponentModel ().notifyComponentActivated (editorHost.getEditorPane ());
                environment.getIDEContext ().getAdapterSelectionModel ().setSelectedAdapter (adapter);
            }

            public void internalFrameDeactivated (InternalFrameEvent evt)
            {
                environment.getIDEContext ().getSelectedComponentModel ().notifyComponentDeactivated (editorHost.getEditorPane ());
            }

            public void internalFrameClosed (InternalFrameEvent evt)
            {
                // Closing reports the editor pane as deactivated, just as deactivation does, so
                // the IDE does not go on treating a closed editor as active.
                environment.getIDEContext ().getSelectedComponentModel ().notifyComponentDeactivated (editorHost.getEditorPane ());
            }
        });
        Point cascadingLocation = this.environment.getIDEContext ().getDesktopComponent ().getNextCascadingLocation ();
        // Each new window starts at the desktop's next cascading position with a fixed 480 by 640
        // size.
        this.setBounds (cascadingLocation.x, cascadingLocation.y, 480, 640);
        this.environment.getIDEContext ().getDesktopComponent ().add (this, DesktopComponent.DOC_LAYER);
        try
        {
            this.setVisible (true);
            // If selection is vetoed, the frame stays visible but unselected, and the veto is
            // ignored.
            this.setSelected (true);
        }
        catch (PropertyVetoException ignored)
        {
        }
    }

    /**
     * Row order is kept: each row becomes one node, and the list is handed to the tree model in
     * the order the server returned it. A parent row must come before its children for the
     * children to get a depth below it.
     */
    private void loadNodes (ResultSet rs)
        throws SQLException
    {
        int ndxId;
        int ndxParent;
        int ndxPhysicalOp;
        int ndxLogicalOp;
        int ndxArgument;
        int ndxDefinedValues;
        int ndxEstimateRows;
        int ndxEstimateIO;
        int ndxEstimateCPU;
        int ndxAvgRowSize;
        int ndxTotalSubtreeCost;
        int ndxOutputList;
        int ndxWarnings;
        int ndxType;
        int ndxParallel;
        int ndxEstimateExecutions;
        List<ShowPlanNode> nodes = new ArrayList<ShowPlanNode> ();
        Map levelMap = new HashMap ();
        // Column positions are looked up once by name, and findColumn throws if the result set
        // lacks any of these sixteen columns.
        ndxId = rs.findColumn ("NodeId");
        ndxParent = rs.findColumn ("Parent");
        ndxPhysicalOp = rs.findColumn ("PhysicalOp");
        ndxLogicalOp = rs.findColumn ("LogicalOp");
        ndxArgument = rs.findColumn ("Argument");
        ndxDefinedValues = rs.findColumn ("DefinedValues");
        ndxEstimateRows = rs.findColumn ("EstimateRows");
        ndxEstimateIO = rs.findColumn ("EstimateIO");
        ndxEstimateCPU = rs.findColumn ("EstimateCPU");
        ndxAvgRowSize = rs.findColumn ("AvgRowSize");
        ndxTotalSubtreeCost = rs.findColumn ("TotalSubtreeCost");
        ndxOutputList = rs.findColumn ("OutputList");
        ndxWarnings = rs.findColumn ("Warnings");
        ndxType = rs.findColumn ("Type");
        ndxParallel = rs.findColumn ("Parallel");
        ndxEstimateExecutions = rs.findColumn ("EstimateExecutions");
        while (rs.next ())
        {
            int i = rs.getInt (ndxId);
            int p = rs.getInt (ndxParent);
            // wasNull is checked right after reading Parent, so a SQL NULL parent becomes a null
            // id rather than 0.
            Integer parentNodeId = rs.wasNull () ? null : new Integer (p);
            // a node's level is one deeper than its parent's; nodes without a known parent are top level
            int level = 1;
            if (parentNodeId != null)
            {
                // The level is looked up from rows already seen. For example, if row 2 was stored
                // at level 2 and row 3 names parent 2, row 3 gets level 3. A parent id that is
                // absent from the map leaves the row at level 1.
                Integer parentLevel = (Integer) levelMap.get (parentNodeId);
                if (parentLevel != null)
                {
                    level = parentLevel.intValue () + 1;
                }
            }
            // The row's own level is recorded so that later rows naming it as parent can be placed
            // one level deeper.
            levelMap.put (new Integer (i), new Integer (level));
            nodes.add (new ShowPlanNode (i, parentNodeId, level,
                getStringOrNull (rs, ndxPhysicalOp),
                getStringOrNull (rs, ndxLogicalOp),
                getStringOrNull (rs, ndxArgument),
                getStringOrNull (rs, ndxDefinedValues),
                getFloatOrNull (rs, ndxEstimateRows),
                getFloatOrNull (rs, ndxEstimateIO),
                getFloatOrNull (rs, ndxEstimateCPU),
                getIntegerOrNull (rs, ndxAvgRowSize),
                getFloatOrNull (rs, ndxTotalSubtreeCost),
                getStringOrNull (rs, ndxOutputList),
                getStringOrNull (rs, ndxWarnings),
                getStringOrNull (rs, ndxType),
                getBooleanOrNull (rs, ndxParallel),
                getFloatOrNull (rs, ndxEstimateExecutions)));
        }
        // Replacing the node list makes the model rebuild its structure and notify the tree.
        this.treeModel.setNodes (nodes);
    }

    /**
     * getString can return null itself, but wasNull is checked the same way as in the numeric
     * helpers for consistency.
     */
    private String getStringOrNull (ResultSet rs, int ndx)
        throws SQLException
    {
        String value = rs.getString (ndx);
        return rs.wasNull () ? null : value;
    }

    /**
     * These helpers turn SQL NULL into a Java null instead of the primitive default 0 or false.
     * wasNull has to be read immediately after the matching getter.
     */
    private Float getFloatOrNull (ResultSet rs, int ndx)
        throws SQLException
    {
        float value = rs.getFloat (ndx);
        return rs.wasNull () ? null : new Float (value);
    }

    private Integer getIntegerOrNull (ResultSet rs, int ndx)
        throws SQLException
    {
        int value = rs.getInt (ndx);
        return rs.wasNull () ? null : new Integer (value);
    }

    private Boolean getBooleanOrNull (ResultSet rs, int ndx)
        throws SQLException
    {
        boolean value = rs.getBoolean (ndx);
        return rs.wasNull () ? null : new Boolean (value);
    }

    /**
     * Holds one plan row, fixed at construction, plus a display label computed once. Identity is
     * the node id alone.
     */
    private static class ShowPlanNode
    {
        public final int        nodeId;
        public final Integer    parentId;
        public final int        level;
        public final String     physicalOp;
        public final String     logicalOp;
        public final String     argument;
        public final String     definedValues;
        public final Float      estimateRows;
        public final Float      estimateIO;
        public final Float      estimateCpu;
        public final Integer    avgRowSize;
        public final Float      totalSubtreeCost;
        public final String     outputList;
        public final String     warnings;
        public final String     type;
        public final Boolean    parallel;
        public final Float      estimateExecutions;
        private String          label;

        public ShowPlanNode (int nodeId, Integer parentId, int level, String physicalOp,
            String logicalOp, String argument, String definedValues, Float estimateRows,
            Float estimateIO, Float estimateCpu, Integer avgRowSize, Float totalSubtreeCost,
            String outputList, String warnings, String type, Boolean parallel, Float estimateExecutions)
        {
            this.nodeId = nodeId;
            this.parentId = parentId;
            this.level = level;
            this.physicalOp = physicalOp;
            this.logicalOp = logicalOp;
            this.argument = argument;
            this.definedValues = definedValues;
            this.estimateRows = estimateRows;
            this.estimateIO = estimateIO;
            this.estimateCpu = estimateCpu;
            this.avgRowSize = avgRowSize;
            this.totalSubtreeCost = totalSubtreeCost;
            this.outputList = outputList;
            this.warnings = warnings;
            this.type = type;
            this.parallel = parallel;
            this.estimateExecutions = estimateExecutions;
            // The label is the physical operator, followed by the logical operator in parentheses
            // when they differ, and then the subtree cost. For example "Hash Match", "Inner Join"
            // and 0.5 give "Hash Match (Inner Join) cost=0.5". With no physical operator, the type
            // column is used instead.
            StringBuffer buf = new StringBuffer ();
            if (physicalOp != null)
            {
                buf.append (physicalOp);
                if (! physicalOp.equals (logicalOp))
                {
                    buf.append (" (" + logicalOp + ")");
                }
            }
            else
            {
                buf.append (type);
            }
            if (totalSubtreeCost != null)
            {
                buf.append (" cost=" + totalSubtreeCost);
            }
            this.label = buf.toString ();
        }

        public int hashCode ()
        {
            // Masking with Integer.MAX_VALUE clears the sign bit, so the hash is never negative.
            // Nodes with equal ids still hash alike, which keeps it consistent with equals.
            return this.nodeId & Integer.MAX_VALUE;
        }

        public boolean equals (Object obj)
        {
            // Two nodes are equal when their ids match, which is what lets the model's hash map
            // find a node's children list from any instance with the same id.
            if (obj instanceof ShowPlanNode)
            {
                return this.nodeId == ((ShowPlanNode) obj).nodeId;
            }
            return false;
        }

        public String toString ()
        {
            return this.label;
        }
    }

    /**
     * Maps each node to the list of its children, which is built from the flat list's order and
     * levels. Nodes with no entry in the map are leaves. The walk through the list keeps its
     * position in the ndx field across recursive calls.
     */
    private static class ShowPlanTreeModel extends AbstractTreeModel
    {
        private Object      root;
        private Map    nodeMap;
        private int         ndx;

        public ShowPlanTreeModel ()
        {
            // An empty string serves as the root before any plan is loaded. It has no children
            // entry, so the tree shows a single empty leaf.
            this.root = "";
            this.nodeMap = new HashMap ();
        }

        /**
         * Resets the root, the child map and the position, then makes the first node the root and
         * attaches the nodes after it. An empty list leaves the empty-string root in place.
         */
        public synchronized void setNodes (List nodes)
            throws SQLException
        {
            this.root = "";
            this.nodeMap.clear ();
            this.ndx = 0;
            if (nodes.size () > 0)
            {
                // The post-increment leaves ndx at 1, so addChildren starts with the second node.
                this.root = nodes.get (this.ndx++);
                if (nodes.size () > 1)
                {
                    this.addChildren ((ShowPlanNode) this.root, nodes);
                }
            }
            // A structure-changed event rooted at the new root makes the JTree drop its cached
            // rows and redisplay the whole plan.
            this.fireTreeStructureChanged (this, new Object [ ] { this.root }, null, null);
        }

        // Attaches the following nodes one level below the parent, recursing into each;
        // returns false once the end of the list has been reached.
        private boolean addChildren (ShowPlanNode parent, List nodes)
        {
            // A child is any node one level deeper than the parent, and recursion collects that
            // child's own children before the loop tests the next node. Trace for levels 1,2,3,2:
            // nodes 2 and 3 attach below their predecessors. Node 4 at level 2 stops the level-3
            // and level-2 recursions, which return true, and is then attached to the root by the
            // root's loop.
            while (((ShowPlanNode) nodes.get (this.ndx)).level == parent.level + 1)
            {
                List children = (List) this.nodeMap.get (parent);
                if (children == null)
                {
                    children = new ArrayList ();
                    this.nodeMap.put (parent, children);
                }
                children.add (nodes.get (this.ndx));
                // When the child just added is the last node, the walk returns false, and every
                // enclosing call returns false too, ending the build.
                if (nodes.size () > this.ndx + 1)
                {
                    ++this.ndx;
                    if (! addChildren ((ShowPlanNode) nodes.get (this.ndx - 1), nodes))
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            // Returning true means the current node is not deeper than this parent, so the
            // caller's loop tests that same node against its own level.
            return true;
        }

        public Object getRoot ()
        {
            return this.root;
        }

        public Object getChild (Object parent, int index)
        {
            // This looks up the parent's list. It is only meaningful for parents that have a
            // children entry, which the tree asks for only when the child count is above zero.
            return ((List) this.nodeMap.get (parent)).get (index);
        }

        public int getChildCount (Object parent)
        {
            List children = (List) this.nodeMap.get (parent);
            // Nodes without an entry, including the empty-string root, report zero children.
            return children == null ? 0 : children.size ();
        }

        public int getIndexOfChild (Object parent, Object child)
        {
            return ((List) this.nodeMap.get (parent)).indexOf (child);
        }

        public boolean isLeaf (Object node)
        {
            // A node is a leaf exactly when addChildren never created a children list for it.
            return this.nodeMap.get (node) == null;
        }

        public void valueForPathChanged (TreePath path, Object newValue)
        {
            // The plan tree is read-only, so edits are rejected.
            throw new UnsupportedOperationException ();
        }
    }

    /**
     * Chooses an icon for each plan node and resets the label colours from the current look and
     * feel on every call.
     */
    private class ShowPlanTreeCellRenderer extends DefaultTreeCellRenderer
    {
        private final ShowPlanFrame owner;
        private final Map      iconMap;

        public ShowPlanTreeCellRenderer ()
        {
            super ();
            this.owner = ShowPlanFrame.this;
            this.iconMap = new HashMap ();
            // The icon map is keyed by exact physical operator names. The statement types share
            // one icon, and other operators are matched by prefix or suffix in
            // getTreeCellRendererComponent.
            this.iconMap.put ("DELETE", owner.environment.getIDEContext ().getIcon ("optimizer/statement"));
            this.iconMap.put ("INSERT", owner.environment.getIDEContext ().getIcon ("optimizer/statement"));
            this.iconMap.put ("SELECT", owner.environment.getIDEContext ().getIcon ("optimizer/statement"));
            this.iconMap.put ("UPDATE", owner.environment.getIDEContext ().getIcon ("optimizer/statement"));
            this.iconMap.put ("Compute Scalar", owner.environment.getIDEContext ().getIcon ("optimizer/viewOperation"));
            this.iconMap.put ("Sort", owner.environment.getIDEContext ().getIcon ("optimizer/sortOperation"));
            this.iconMap.put ("Bookmark Lookup", owner.environment.getIDEContext ().getIcon ("optimizer/indexOperation"));
            this.iconMap.put ("Filter", owner.environment.getIDEContext ().getIcon ("optimizer/filterOperation"));
            this.iconMap.put ("Row Count Spool", owner.environment.getIDEContext ().getIcon ("optimizer/countOperation"));
            this.iconMap.put ("Stream Aggregate", owner.environment.getIDEContext ().getIcon ("optimizer/streamOperation"));
            this.iconMap.put ("Sequence", owner.environment.getIDEContext ().getIcon ("optimizer/sequenceOperation"));
            this.iconMap.put ("Split", owner.environment.getIDEContext ().getIcon ("optimizer/splitStatement"));
            this.iconMap.put ("Top", owner.environment.getIDEContext ().getIcon ("optimizer/firstRowOperation"));
            this.iconMap.put ("Concatenation", owner.environment.getIDEContext ().getIcon ("optimizer/concatenationOperation"));
            this.iconMap.put ("Nested Loops", owner.environment.getIDEContext ().getIcon ("optimizer/nestedLoopsOperation"));
        }

        /**
         *
         * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent (final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus)
        {
            Component c = super.getTreeCellRendererComponent (tree, value, selected, expanded, leaf, row, hasFocus);
            // The default renderer normally returns itself. If it returns another component, that
            // component is returned unchanged, because setting icons and colours on this renderer
            // would have no visible effect.
            if (c != this)
            {
                System.err.println ("warning: getTreeCellRendererComponent() does not equal " + this.getClass ().getName ());
                return c;
            }
            Object obj = value;
            // A TreePath value is reduced to its last component so the node checks below still
            // apply.
            if (obj instanceof TreePath)
            {
                obj = ((TreePath) value).getLastPathComponent ();
            }
            Icon icon = null;
            if (obj instanceof ShowPlanNode)
            {
                ShowPlanNode node = (ShowPlanNode) obj;
                // Top-level rows always use the statement icon, whatever their operator.
                if (node.level == 1)
                {
                    icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/statement");
                }
                else
                {
                    // An exact name match is tried first. A null physical operator finds nothing
                    // here and skips the pattern checks as well.
                    icon = (Icon) this.iconMap.get (node.physicalOp);
                    if (icon == null && node.physicalOp != null)
                    {
                        // Patterns are tested in this order and the first match wins. For example,
                        // "Clustered Index Seek" gets the index icon, "Merge Join" ends with Join
                        // and gets the join icon, and "Table Scan" gets the table access icon.
                        if (node.physicalOp.startsWith ("Clustered Index"))
                        {
                            icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/indexOperation");
                        }
                        else if (node.physicalOp.startsWith ("Hash Match"))
                        {
                            icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/hashJoinOperation");
                        }
                        else if (node.physicalOp.startsWith ("Index"))
                        {
                            icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/indexOperation");
                        }
                        else if (node.physicalOp.endsWith ("Join"))
                        {
                            icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/joinOperation");
                        }
                        else if (node.physicalOp.startsWith ("Remote"))
                        {
                            icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/remoteOperation");
                        }
                        else if (node.physicalOp.startsWith ("Segment"))
                        {
                            icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/tableAccessOperation");
                        }
                        else if (node.physicalOp.startsWith ("Table"))
                        {
                            icon = this.owner.environment.getIDEContext ().getIcon ("optimizer/tableAccessOperation");
                        }
                    }
                    // Unmatched operators get the "empty" icon, so every row keeps the same icon
                    // width and labels stay aligned.
                    icon = icon != null ? icon : this.owner.environment.getIDEContext ().getIcon ("empty");
                }
            }
            else
            {
                icon = this.owner.environment.getIDEContext ().getIcon ("empty");
            }
            // Font and colours are reapplied on every call, so the renderer follows the tree's
            // font and the current look-and-feel colours.
            this.setFont (tree.getFont ());
            this.setBorderSelectionColor (UIManager.getColor ("Tree.borderSelectionColor"));
            if (selected)
            {
                this.setForeground (UIManager.getColor ("Tree.selectionForeground"));
            }
            else
            {
                this.setForeground (UIManager.getColor ("Tree.textForeground"));
            }
            this.setBackgroundSelectionColor (UIManager.getColor ("Tree.selectionBackground"));
            this.setBackgroundNonSelectionColor (UIManager.getColor ("Tree.textBackground"));
            this.setIcon (icon);
            return this;
        }
    }

    /**
     * Runs the editor text in show-plan mode on the frame's adapter connection and loads the
     * returned plan into the tree. Any SQLException ends in an error dialog.
     */
    private class ExecuteAction extends AbstractAction
    {
        private final ShowPlanFrame owner;

        public ExecuteAction ()
        {
            super (SqlServerResources.getInstance ().getText ("ShowPlanFrame.ExecuteAction.name"),
                ShowPlanFrame.this.environment.getIDEContext ().getIcon ("execute"));
            this.owner = ShowPlanFrame.this;
            this.putValue (SHORT_DESCRIPTION, this.getValue (NAME));
        }

        public void actionPerformed (ActionEvent evt)
        {
            String sql = this.owner.editorHost.getEditorPane ().getText ();
            try
            {
                // A connection is fetched for each run, and the finally blocks below commit and
                // close it.
                Connection conn = this.owner.adapter.getConnection ();
                try
                {
                    Statement stmt = conn.createStatement ();
                    try
                    {
                        // major server version; version 7 and later use SHOWPLAN_ALL, older ones SHOWPLAN
                        int dbv = 7;
                        // Only the text before the first dot is parsed. For example, "8.00.194"
                        // gives 8 and selects SHOWPLAN_ALL, and a version string with no dot is
                        // parsed whole. If parsing fails, dbv stays at 7.
                        String versionTokens = this.owner.adapter.getAdapterMetaData ().getDatabaseProductVersion ();
                        int ndx = versionTokens.indexOf ('.');
                        if (ndx >= 0)
                        {
                            versionTokens = versionTokens.substring (0, ndx);
                        }
                        try
                        {
                            dbv = Integer.parseInt (versionTokens);
                        }
                        catch (NumberFormatException ex)
                        {
                            System.err.println ("warning: cannot parse database product version - " + ex.getMessage ());
                        }
                        if (dbv >= 7)
                        {
                            // Each SET runs on its own through the same statement and session.
                            // With a show-plan option on, SQL Server returns plan rows for the
                            // following SQL instead of running it.
                            stmt.execute ("SET SHOWPLAN_ALL ON");
                        }
                        else
                        {
                            stmt.execute ("SET SHOWPLAN ON");
                        }
                        // Only the first result is used. If it is not a result set, the tree is
                        // left unchanged and the frame beeps.
                        if (stmt.execute (sql))
                        {
                            ResultSet rs = stmt.getResultSet ();
                            try
                            {
                                this.owner.loadNodes (rs);
                                // The tree is expanded fully after each load, because the
                                // structure-changed event leaves only the root showing.
                                Trees.expandTree (this.owner.tree);
                            }
                            finally
                            {
                                rs.close ();
                                rs = null;
                            }
                        }
                        else
                        {
                            this.owner.getToolkit ().beep ();
                        }
                        // The same version test picks the matching OFF statement, so the option
                        // set earlier is the one cleared.
                        if (dbv >= 7)
                        {
                            stmt.execute ("SET SHOWPLAN_ALL OFF");
                        }
                        else
                        {
                            stmt.execute ("SET SHOWPLAN OFF");
                        }
                    }
                    finally
                    {
                        stmt.close ();
                        stmt = null;
                    }
                }
                finally
                {
                    try
                    {
                        // The nested finally makes close run even if commit throws.
                        conn.commit ();
                    }
                    finally
                    {
                        conn.close ();
                        conn = null;
                    }
                }
            }
            catch (SQLException ex)
            {
                // The error dialog is parented to this frame and titled with the frame's title,
                // which includes the adapter name.
                ErrorPane.showErrorDialog (this.owner, this.owner.getTitle (), ex);
            }
        }
    }
}
