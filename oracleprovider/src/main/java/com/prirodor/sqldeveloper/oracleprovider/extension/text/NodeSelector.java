/*
 * Shows the Oracle Text catalog as a tree in a panel, with a toolbar and a popup menu that share
 * the same create, drop, collapse, expand and refresh actions. The tree's model is TextNodes, and
 * refresh rebuilds it from a new OracleTextCatalog built on the connection and OwnerSource. It
 * then maps the old selection onto the rebuilt nodes and reselects and expands it. Both user
 * selections and refreshes go through fireSelectionChanged, which stores the node in selectedNode
 * and fires a "selectedNode" property change for listeners. The inner renderer picks icons, bold
 * folder labels and text colours by node class.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.IconFactory;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.CollapseSubtreeAction;
import com.prirodor.sqldeveloper.base.ui.ExpandSubtreeAction;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.oracleprovider.OracleIconFactory;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.ToolBarSeparator;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree view on the Oracle Text catalog (Schemas, Indexes, Section Groups, Stoplists and
 * Preferences).
 * 
 */
class NodeSelector extends JPanel {
 private final Environment environment;

 private final Adapter adapter;

 private final Connection connection;

 private final OwnerSource installation;

 private final TextNodes treeModel;

 private final JTree tree;

 /**
  * Last node reported through the "selectedNode" property; null when nothing is selected, and
  * compared against the tree's selection so unchanged selections fire nothing.
  */
 private TextNodes.Node selectedNode;

 /**
  * @param connection
  *          a connection
  */
 public NodeSelector(final Environment environment, final Adapter adapter,
   final Connection connection, final OwnerSource installation) {
  super(new BorderLayout(0, 0));

  this.environment = environment;
  this.adapter = adapter;
  this.connection = connection;
  this.installation = installation;

  selectedNode = null;
  treeModel = new TextNodes();
  tree = new JTree(this.treeModel);
  tree.setCellRenderer(new OracleTextTreeCellRenderer());
  tree.putClientProperty("JTree.lineStyle", "Angled");
  // With the root hidden but its handles shown, schema nodes appear as the top level and can still
  // be expanded.
  tree.setRootVisible(false);
  tree.setShowsRootHandles(true);
  tree.addKeyListener(KeySelectionManager.getTreeKeySelectionManager(tree,
    new IncrementalTypeFinder()));
  // Single selection lets fireSelectionChanged treat the one selection path's last component as
  // the whole selection.
  tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
   public void valueChanged(final TreeSelectionEvent evt) {
    // User selections pass false, so an event follows only when the node differs by equals, which
    // the node classes base on object keys.
    fireSelectionChanged(false);
   } // valueChanged()
  });

  // The same action instances go into both the popup menu and the toolbar; create and drop also
  // receive this panel.
  final CreateAction createAction = new CreateAction(this.environment, this.adapter,
    this.installation, this);
  final DropAction dropAction = new DropAction(this.environment, this.adapter,
    this.installation, this);
  final CollapseSubtreeAction collapseAction = new CollapseSubtreeAction(this.environment,
    tree);
  final ExpandSubtreeAction expandAction = new ExpandSubtreeAction(this.environment, tree);
  final RefreshAction refreshAction = new RefreshAction();

  final JPopupMenu menu = new JPopupMenu();
  menu.add(new JMenuItem(createAction));
  menu.add(new JMenuItem(dropAction)).setAccelerator(
    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
  menu.addSeparator();
  menu.add(new JMenuItem(collapseAction)).setAccelerator(
    KeyStroke.getKeyStroke(KeyEvent.VK_MULTIPLY, 0));
  menu.add(new JMenuItem(expandAction)).setAccelerator(
    KeyStroke.getKeyStroke(KeyEvent.VK_DIVIDE, 0));
  menu.add(new JMenuItem(refreshAction)).setAccelerator(
    KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
  new PopupInvokerManager(menu).addPopupInvoker(tree);

  final JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
  toolBar.setFloatable(false);
  toolBar.add(new ToolBarButton(createAction, true));
  toolBar.add(new ToolBarButton(dropAction, true));
  toolBar.add(new ToolBarSeparator());
  toolBar.add(new ToolBarButton(collapseAction, true));
  toolBar.add(new ToolBarButton(expandAction, true));
  toolBar.add(new ToolBarButton(refreshAction, true));

  add(toolBar, BorderLayout.NORTH);
  add(new JScrollPane(tree), BorderLayout.CENTER);
 } // NodeSelector()

 /**
  * Loads and refreshes the data.
  * 
  * @param synchronously
  *          <code>true</code> to refresh in the calling thread; <code>false</code> to refresh
  *          within a worker dialog
  * @throws SQLException
  *           any SQL error
  */
 public void refresh(final boolean synchronously) throws SQLException {
  if (synchronously) {
   // The path is taken before the model refresh because the refresh replaces every node under the
   // root, so the old path no longer points into the model.
   final TreePath selectionPath = tree.getSelectionPath();
   treeModel.refresh(new OracleTextCatalog(connection, installation));
   if (selectionPath != null) {
    // resolvePath matches the old path element by element and stops at the first element missing
    // from the new model; if INDEX2 was dropped, Root/SCHEMA1/Indexes/INDEX2 becomes
    // Root/SCHEMA1/Indexes, and that folder is selected and expanded.
    final TreePath newSelectionPath = treeModel.resolvePath(selectionPath);
    tree.setSelectionPath(newSelectionPath);
    tree.expandPath(newSelectionPath);
   } // if

   // Passing true skips the equality test, so selectedNode is replaced by the rebuilt node object,
   // carrying the freshly loaded data, even when it equals the old node by key.
   fireSelectionChanged(true);
  } else {
   // The same steps as the synchronous branch, wrapped in a Worker so WorkerDialog can run them
   // while its dialog, titled with the adapter name, is shown.
   final Worker refreshWorker = new Worker() {
    @Override
    public void run() throws Exception {
     final TreePath selectionPath = tree.getSelectionPath();
     treeModel.refresh(new OracleTextCatalog(connection, installation));
     if (selectionPath != null) {
      final TreePath newSelectionPath = treeModel.resolvePath(selectionPath);
      tree.setSelectionPath(newSelectionPath);
      tree.expandPath(newSelectionPath);
     } // if

     fireSelectionChanged(true);
    } // run()
   }; // refreshWorker

   try {
    WorkerDialog.invoke(environment.getIDEContext().getFrame(), OracleResources
      .getInstance().getText("OracleTextFrame.msg.worker", adapter.getAdapterName()),
      environment.getIDEContext().getIcon("remoteLarge"), refreshWorker);
   } catch (final SQLException e) {
    // An SQLException from the worker passes through unchanged.
    throw e;
   } catch (final Exception e) {
    // Any other exception is turned into an SQLException that keeps only its message, so callers
    // handle a single exception type.
    throw new SQLException(e.getMessage());
   } // catch
  } // else
 } // refresh()

 /**
  * Takes the last component of the current selection, or null, and compares it null-safely with
  * the stored node: null to null and equal keys both fire nothing unless force is set, while
  * SCHEMA1 to SCHEMA2 or null to a node fires with old and new values.
  */
 private void fireSelectionChanged(final boolean force) {
  final TreePath selectionPath = tree.getSelectionPath();
  final TextNodes.Node selectedNode = (selectionPath != null) ? (TextNodes.Node) selectionPath
    .getLastPathComponent() : null;
  if (force || (this.selectedNode == null ? selectedNode != null : !this.selectedNode
    .equals(selectedNode))) {
   final TextNodes.Node oldValue = this.selectedNode;
   this.selectedNode = selectedNode;
   firePropertyChange("selectedNode", oldValue, this.selectedNode);
  } // if
 } // fireSelectionChanged()

 /**
  * @return the selected node or <tt>null</tt>
  */
 public TextNodes.Node getSelectedNode() {
  return selectedNode;
 } // getSelectedNode()

 // -------------------------------------------------------------------------
 // INNER CLASSES
 // -------------------------------------------------------------------------

 /** A custom tree cell renderer */
 private class OracleTextTreeCellRenderer extends DefaultTreeCellRenderer {
  private final Icon schemaIcon;

  private final Icon indexIcon;

  private final Icon sectionGroupIcon;

  private final Icon sectionIcon;

  private final Icon stoplistIcon;

  private final Icon preferenceIcon;

  /**
   * The icons are looked up once here and reused for every cell painted.
   */
  public OracleTextTreeCellRenderer() {
   super();
   schemaIcon = environment.getIDEContext().getIcon("object/schema");
   indexIcon = environment.getIDEContext().getIcon("object/index");
   sectionGroupIcon = OracleIconFactory.getInstance().getIcon("sectionGroup");
   sectionIcon = OracleIconFactory.getInstance().getIcon("section");
   stoplistIcon = OracleIconFactory.getInstance().getIcon("stoplist");
   preferenceIcon = OracleIconFactory.getInstance().getIcon("preference");
  } // OracleTextTreeCellRenderer()

  public Component getTreeCellRendererComponent(final JTree tree, final Object value,
    final boolean selected, final boolean expanded, final boolean leaf, final int row,
    final boolean hasFocus) {
   // The superclass sets the text from the node's toString and the default state; the icon, font
   // and colours are overridden below.
   super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

   Object node = value;
   // The value may arrive as a TreePath, so its last component is used as the node.
   if (node instanceof TreePath) {
    node = ((TreePath) value).getLastPathComponent();
   } // if

   // Folder nodes add BOLD to the tree font's own style, so a plain font becomes bold and an
   // italic one becomes bold italic.
   int fontStyle = tree.getFont().getStyle();
   boolean hasChildren = false;
   boolean visible = true;

   if (node instanceof TextNodes.SchemaNode) {
    setIcon(schemaIcon);
   } else if (node instanceof TextNodes.IndexesNode) {
    fontStyle |= Font.BOLD;
    setIcon(indexIcon);
   } else if (node instanceof TextNodes.IndexNode) {
    final OracleTextObject.Index index = ((TextNodes.IndexNode) node).index;
    // An index whose pndDocidCount is above zero is drawn in blue, as long as it isn't selected.
    hasChildren = index.pndDocidCount.longValue() > 0;
    // A non-null lastErrTimestamp layers the warning overlay over the index icon.
    if (index.lastErrTimestamp != null) {
     setIcon(new IconFactory.OverlayIcon(new Icon[] { indexIcon,
       environment.getIDEContext().getIcon("warningOverlay") }));
    } else {
     setIcon(indexIcon);
    } // else
   } else if (node instanceof TextNodes.SectionGroupsNode) {
    fontStyle |= Font.BOLD;
    setIcon(sectionGroupIcon);
   } else if (node instanceof TextNodes.SectionGroupNode) {
    setIcon(sectionGroupIcon);
   } else if (node instanceof TextNodes.SectionNode) {
    // Any secVisible other than "Y", including null, marks the section as hidden, and it is drawn
    // in gray.
    visible = "Y".equals(((TextNodes.SectionNode) node).section.secVisible);
    setIcon(sectionIcon);
   } else if (node instanceof TextNodes.StoplistsNode) {
    fontStyle |= Font.BOLD;
    setIcon(stoplistIcon);
   } else if (node instanceof TextNodes.StoplistNode) {
    setIcon(stoplistIcon);
   } else if (node instanceof TextNodes.PreferencesNode) {
    fontStyle |= Font.BOLD;
    setIcon(preferenceIcon);
   } else if (node instanceof TextNodes.PreferenceNode) {
    setIcon(preferenceIcon);
   } else { // everything else
    setIcon(null);
   } // else

   setFont(tree.getFont().deriveFont(fontStyle));
   // Colours are read from UIManager on every call, so they follow the current look and feel.
   setBorderSelectionColor(UIManager.getColor("Tree.borderSelectionColor"));
   // Selection wins over the other colours, then blue, then gray; a selected index with
   // pndDocidCount 3 uses the selection foreground, not blue.
   if (selected) {
    setForeground(UIManager.getColor("Tree.selectionForeground"));
   } else if (hasChildren) {
    setForeground(Color.BLUE);
   } else if (!visible) {
    setForeground(Color.GRAY);
   } else {
    setForeground(UIManager.getColor("Tree.textForeground"));
   } // else
   setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
   setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));

   return this;
  } // getTreeCellRendererComponent()
 } // OracleTextTreeCellRenderer

 private class RefreshAction extends AbstractAction {
  private final NodeSelector panel;

  public RefreshAction() {
   super(OracleResources.getInstance().getText("OracleTextFrame.RefreshAction.name"),
     environment.getIDEContext().getIcon("refresh"));
   this.panel = NodeSelector.this;
   // The tooltip repeats the resource-based action name.
   putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
  } // RefreshAction()

  public void actionPerformed(final ActionEvent evt) {
   try {
    // Refreshes through the worker dialog; an SQLException is shown in an error dialog titled with
    // the action name instead of being thrown to the caller.
    panel.refresh(false);
   } catch (final SQLException e) {
    ErrorPane.showErrorDialog(panel, (String) getValue(Action.NAME), e);
   } // catch
  } // actionPerformed()
 } // RefreshAction
} // NodeSelector
