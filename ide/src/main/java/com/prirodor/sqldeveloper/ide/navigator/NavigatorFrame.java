/*
 * Builds an internal frame around a JTree of one adapter's database objects, with a toolbar and a
 * popup menu that share one CommandAction per command name. Each tree selection change goes to
 * SelectionModel, which notifies listeners, and to updateActions, which asks the adapter's command
 * service and DDL factory what the selected object allows. Each action runs command, which
 * dispatches by name; a successful change re-reads the affected subtree. Errors roll back the
 * adapter's shared connection before a dialog shows them. The tree model reads children through
 * nodes that may throw SQLException and turns failures into empty answers. Activating the frame
 * selects its adapter, and closing it goes through disconnect.
 */
package com.prirodor.sqldeveloper.ide.navigator;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDynamicTreeNode;
import com.prirodor.sqldeveloper.base.adapter.AbstractTreeNode;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectTreeNode;
import com.prirodor.sqldeveloper.base.extension.DatabaseNavigatorExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.ui.CollapseSubtreeAction;
import com.prirodor.sqldeveloper.base.ui.ExpandSubtreeAction;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditor;
import com.prirodor.sqldeveloper.ide.DocumentFrame;
import com.prirodor.sqldeveloper.ide.IDEResources;
import com.prirodor.swing.AbstractPropertyChangeModel;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;
import com.prirodor.swing.tree.AbstractTreeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The navigator of one adapter: the tree of its database objects, and the commands on the
 * selected object, each enabled where the adapter supports it. After a command the tree is read
 * again where it changed. Disconnect closes the adapter, and with it this frame.
 */
public class NavigatorFrame extends AbstractInternalFrame
{
    private final Environment _environment;
    private final Adapter _adapter;
    private final NavigatorTreeModel _treeModel;
    private final JTree _tree;
    private final SelectionModel _selectionModel = new SelectionModel();
    /**
     * Maps each command name to the one action used by both the toolbar and the popup, so enabling
     * it changes both; updateActions relies on each name it uses being in the names array below.
     */
    private final Map _actions = new HashMap();

    public NavigatorFrame(Environment environment, Adapter adapter) throws SQLException
    {
        super(adapter.getAdapterName(), true, true, true, true);
        _environment = environment;
        _adapter = adapter;
        setFrameIcon(adapter.getIcon(Adapter.SMALL_ICON));
        // The close button only fires internalFrameClosing; the listener below then calls
        // disconnect, which disposes the frame after closing the adapter.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        DatabaseObject root = adapter.getDatabaseObjectFactory().createRootDatabaseObject();
        // The root node wraps the factory's root object and has no parent node.
        _treeModel = new NavigatorTreeModel(new DatabaseObjectTreeNode(environment, null, adapter, root));
        _tree = new JTree(_treeModel);
        _tree.setShowsRootHandles(true);
        _tree.setCellRenderer(new DatabaseObjectRenderer());
        _tree.addKeyListener(KeySelectionManager.getTreeKeySelectionManager(_tree, new IncrementalTypeFinder()));
        _tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // Runs on every selection change, including clearing the selection, in which case
                // both see a null object.
                _selectionModel.changed();
                updateActions();
            }
        });

        JPopupMenu popupMenu = new JPopupMenu();
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // Each null entry puts a separator in both the menu and the toolbar. Each name also forms
        // the resource key and icon name in CommandAction, for example "refresh" gives
        // "NavigatorFrame.refresh".
        String[] names = {"refresh", "create", "alter", "rename", "drop", "createDDL", "dropDDL", null,
            "statementEditor", "scriptEditor", "output", null, "disconnect"};
        for (int i = 0; i < names.length; i++)
        {
            if (names[i] == null)
            {
                popupMenu.addSeparator();
                toolBar.addSeparator();
                continue;
            }
            Action action = new CommandAction(names[i]);
            _actions.put(names[i], action);
            popupMenu.add(action);
            toolBar.add(new ToolBarButton(action, true));
        }
        popupMenu.addSeparator();
        popupMenu.add(new ExpandSubtreeAction(environment, _tree));
        popupMenu.add(new CollapseSubtreeAction(environment, _tree));
        // Extension items come after expand and collapse, each contributing factory starting with
        // a separator.
        addExtensionItems(popupMenu);
        new PopupInvokerManager(popupMenu).addPopupInvoker(_tree);
        // Nothing is selected yet, so this first call disables the six object commands.
        updateActions();

        JPanel content = new JPanel(new BorderLayout(0, 0));
        content.add(toolBar, BorderLayout.NORTH);
        content.add(new JScrollPane(_tree), BorderLayout.CENTER);
        setContentPane(content);

        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameActivated(InternalFrameEvent e)
            {
                // Activating this frame makes its adapter the IDE's selected adapter.
                _environment.getIDEContext().getAdapterSelectionModel().setSelectedAdapter(_adapter);
            }

            public void internalFrameClosing(InternalFrameEvent e)
            {
                disconnect();
            }
        });

        DesktopComponent desktop = environment.getIDEContext().getDesktopComponent();
        Point location = desktop.getNextCascadingLocation();
        // Each new navigator starts at the desktop's next cascade position with a fixed size of
        // 320 by 480.
        setBounds(location.x, location.y, 320, 480);
        desktop.add(this, DesktopComponent.CONNECTION_LAYER);
        setVisible(true);
        try
        {
            setSelected(true);
        }
        catch (PropertyVetoException e)
        {
            // stays unselected
        }
    }

    public Adapter getAdapter()
    {
        return _adapter;
    }

    public JTree getTree()
    {
        return _tree;
    }

    public Action getAction(String name)
    {
        // Returns null for a name that was never registered.
        return (Action) _actions.get(name);
    }

    public DatabaseObjectSelectionModel getSelectionModel()
    {
        return _selectionModel;
    }

    private void addExtensionItems(JPopupMenu popupMenu)
    {
        // Extensions get this frame's adapter and the same selection model that getSelectionModel
        // returns.
        DatabaseNavigatorExtensionPoint point = new DatabaseNavigatorExtensionPoint()
        {
            public Adapter getAdapter()
            {
                return _adapter;
            }

            public DatabaseObjectSelectionModel getSelectionModel()
            {
                return _selectionModel;
            }
        };
        ExtensionFactory[] factories = _environment.getBaseContext().getExtensionFactories();
        for (int i = 0; i < factories.length; i++)
        {
            ExtensionMenuItem[] items = factories[i].createExtensionMenuItems(_environment, point);
            // A null array adds nothing; any other array, even an empty one, starts with a
            // separator, and items that are not ExtensionMenuAction become separators.
            if (items != null)
            {
                popupMenu.addSeparator();
                for (int j = 0; j < items.length; j++)
                {
                    if (items[j] instanceof ExtensionMenuAction)
                    {
                        popupMenu.add(((ExtensionMenuAction) items[j]).getAction());
                    }
                    else
                    {
                        popupMenu.addSeparator();
                    }
                }
            }
        }
    }

    private DatabaseObject getSelectedObject()
    {
        TreePath path = _tree.getSelectionPath();
        // Returns null when nothing is selected.
        return path == null ? null : ((DatabaseObjectTreeNode) path.getLastPathComponent()).getDatabaseObject();
    }

    /**
     * Enables each command where the adapter supports it for the selected object.
     */
    private void updateActions()
    {
        DatabaseObject object = getSelectedObject();
        // Flags start false, so with no selection all six commands are disabled. If a query throws
        // partway, flags set before the failure keep their values and the rest stay false.
        boolean create = false, alter = false, rename = false, drop = false, createDDL = false, dropDDL = false;
        if (object != null)
        {
            try
            {
                CommandService commandService = _adapter.getCommandService();
                DDLFactory ddlFactory = _adapter.getDDLFactory();
                create = commandService.supportsCreate(object);
                alter = commandService.supportsAlter(object);
                rename = commandService.supportsRename(object);
                drop = commandService.supportsDrop(object);
                createDDL = ddlFactory.isDDLSupported(object, DDLFactory.CREATE);
                dropDDL = ddlFactory.isDDLSupported(object, DDLFactory.DROP);
            }
            catch (SQLException e)
            {
                // A failure here is only logged as a warning; no dialog interrupts the selection.
                _environment.getBaseContext().getLogger().warning("commands not known: " + e);
            }
        }
        getAction("create").setEnabled(create);
        getAction("alter").setEnabled(alter);
        getAction("rename").setEnabled(rename);
        getAction("drop").setEnabled(drop);
        getAction("createDDL").setEnabled(createDDL);
        getAction("dropDDL").setEnabled(dropDDL);
    }

    /**
     * Reads the children of the selected node, or of the root, again.
     */
    public void refresh()
    {
        TreePath path = _tree.getSelectionPath();
        refresh(path != null ? path : new TreePath(_treeModel.getRoot()));
    }

    private void refresh(TreePath path)
    {
        // Only dynamic nodes read their children from the database; for others only the event
        // below is fired.
        AbstractTreeNode node = (AbstractTreeNode) path.getLastPathComponent();
        if (node instanceof AbstractDynamicTreeNode)
        {
            // The rollback comes first so the new read starts a fresh transaction. A failure rolls
            // back again so the connection can be used afterwards.
            rollback();
            node.clear();
            try
            {
                ((AbstractDynamicTreeNode) node).initialize();
            }
            catch (SQLException e)
            {
                rollback();
                ErrorPane.showErrorDialog(this, getTitle(), e);
            }
        }
        // The structure event makes the JTree drop its cached rows below the path and ask the
        // model again. The path is then expanded, and the actions are updated because the selected
        // object may have been replaced.
        _treeModel.structureChanged(path);
        _tree.expandPath(path);
        updateActions();
    }

    /**
     * Ends the transaction of the adapter's shared connection, which runs with autocommit off:
     * after an error it would fail every read, and a new one sees what the database holds now.
     */
    private void rollback()
    {
        try
        {
            _adapter.getSharedConnection().rollback();
        }
        catch (SQLException e)
        {
            // the next read reports it
        }
    }

    /**
     * Closes the adapter, takes it out of the program and closes the frame.
     */
    public void disconnect()
    {
        try
        {
            // A close error is shown, but the adapter is still removed and the frame disposed.
            _adapter.close();
        }
        catch (SQLException e)
        {
            ErrorPane.showErrorDialog(this, getTitle(), e);
        }
        _environment.getIDEContext().getAdapterModel().removeAdapter(_adapter);
        // When this adapter was selected, the selection moves to the first remaining adapter, or
        // to null if none remain: with adapters A and B and A selected, disconnecting A selects B.
        if (_environment.getIDEContext().getAdapterSelectionModel().getSelectedAdapter() == _adapter)
        {
            Iterator adapters = _environment.getIDEContext().getAdapterModel().getAdapters().iterator();
            _environment.getIDEContext().getAdapterSelectionModel().setSelectedAdapter(adapters.hasNext() ? (Adapter) adapters.next() : null);
        }
        dispose();
    }

    private void command(String name) throws SQLException
    {
        // Both are read before dispatching; refresh, the editors, output and disconnect work
        // without a selection, and the object commands are enabled only with one.
        DatabaseObject object = getSelectedObject();
        TreePath path = _tree.getSelectionPath();
        if ("refresh".equals(name))
        {
            refresh();
        }
        else if ("create".equals(name))
        {
            // the new object is a child of the selected node
            if (_adapter.getCommandService().create(object))
            {
                // Refreshing the selected node re-reads its children, which now include the new
                // object.
                refresh(path);
            }
        }
        else if ("alter".equals(name))
        {
            if (_adapter.getCommandService().alter(object))
            {
                // An altered object is re-read through its parent; the root has no parent, so it
                // refreshes itself.
                refresh(path.getParentPath() != null ? path.getParentPath() : path);
            }
        }
        else if ("rename".equals(name) || "drop".equals(name))
        {
            boolean done = "rename".equals(name) ? _adapter.getCommandService().rename(object) : _adapter.getCommandService().drop(object);
            if (done)
            {
                // Rename and drop change the parent's list of children, so the parent is re-read,
                // or the node itself at the root.
                refresh(path.getParentPath() != null ? path.getParentPath() : path);
            }
        }
        else if ("createDDL".equals(name) || "dropDDL".equals(name))
        {
            List statements = _adapter.getDDLFactory().createDDL(object, "createDDL".equals(name) ? DDLFactory.CREATE : DDLFactory.DROP);
            StringBuffer script = new StringBuffer();
            for (Iterator i = statements.iterator(); i.hasNext();)
            {
                // Each statement is followed by a line holding "/": two statements give
                // "s1\n/\ns2\n/\n".
                script.append(i.next()).append("\n/\n");
            }
            // The script editor is titled with the object's identifier and receives the whole
            // script as its text.
            SQLEditor editor = _environment.getIDEContext().createScriptSQLEditor(_adapter, object.getObjectIdentifier());
            editor.getEditorPane().setText(script.toString());
        }
        else if ("statementEditor".equals(name))
        {
            _environment.getIDEContext().createStatementSQLEditor(_adapter, _adapter.getAdapterName());
        }
        else if ("scriptEditor".equals(name))
        {
            _environment.getIDEContext().createScriptSQLEditor(_adapter, _adapter.getAdapterName());
        }
        else if ("output".equals(name))
        {
            // The adapter's output document is cast to StyledDocument and shown in a new document
            // frame.
            new DocumentFrame(_environment, _adapter.getAdapterName(), _adapter.getIcon(Adapter.SMALL_ICON), (StyledDocument) _adapter.getOutputDocument());
        }
        else if ("disconnect".equals(name))
        {
            disconnect();
        }
    }

    /**
     * A command of the navigator, named after its key in the resources.
     */
    private class CommandAction extends AbstractAction
    {
        private final String _name;

        CommandAction(String name)
        {
            // The display name comes from the resources under "NavigatorFrame." plus the command
            // name, and the icon is looked up by the bare name.
            super(IDEResources.getInstance().getText("NavigatorFrame." + name), _environment.getIDEContext().getIcon(name));
            // The tooltip repeats the display name.
            putValue(SHORT_DESCRIPTION, getValue(NAME));
            _name = name;
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                command(_name);
            }
            catch (Exception ex)
            {
                // Any exception, including runtime ones, rolls back the shared connection first so
                // that later reads are not stuck in a failed transaction.
                rollback();
                ErrorPane.showErrorDialog(NavigatorFrame.this, (String) getValue(NAME), ex);
            }
        }
    }

    /**
     * The selected database object; every change of the tree selection is told as the property
     * "selectedDatabaseObject".
     */
    private class SelectionModel extends AbstractPropertyChangeModel implements DatabaseObjectSelectionModel
    {
        private DatabaseObject _selected;

        public DatabaseObject getSelectedDatabaseObject()
        {
            // Reads the tree's selection live; _selected is kept only as the old value for the
            // next event.
            return getSelectedObject();
        }

        void changed()
        {
            // The old and new values let listeners compare what was selected before and after each
            // change.
            DatabaseObject old = _selected;
            _selected = getSelectedObject();
            firePropertyChange("selectedDatabaseObject", old, _selected);
        }
    }

    /**
     * The tree of the adapter's objects. A node that cannot read its children shows none, and
     * the error is shown once.
     */
    private class NavigatorTreeModel extends AbstractTreeModel
    {
        private final AbstractTreeNode _root;

        NavigatorTreeModel(AbstractTreeNode root)
        {
            _root = root;
        }

        public Object getRoot()
        {
            return _root;
        }

        public Object getChild(Object parent, int index)
        {
            try
            {
                // On failure, getChild answers null, getChildCount 0 and getIndexOfChild -1, so a
                // node that cannot be read looks empty to the JTree.
                return ((AbstractTreeNode) parent).getChild(index);
            }
            catch (SQLException e)
            {
                showError(e);
                return null;
            }
        }

        public int getChildCount(Object parent)
        {
            try
            {
                return ((AbstractTreeNode) parent).getChildCount();
            }
            catch (SQLException e)
            {
                showError(e);
                return 0;
            }
        }

        public int getIndexOfChild(Object parent, Object child)
        {
            try
            {
                return ((AbstractTreeNode) parent).getIndexOfChild(child);
            }
            catch (SQLException e)
            {
                showError(e);
                return -1;
            }
        }

        public boolean isLeaf(Object node)
        {
            // Leaf status comes from the node alone, without a database read, so no error is
            // possible here.
            return ((AbstractTreeNode) node).isLeaf();
        }

        public void valueForPathChanged(TreePath path, Object newValue)
        {
        }

        void structureChanged(TreePath path)
        {
            // Null child indices and children mean the whole subtree under the path changed.
            fireTreeStructureChanged(this, path.getPath(), null, null);
        }

        private void showError(final SQLException e)
        {
            // The rollback happens at once so the next read starts a new transaction. The dialog
            // is deferred so the JTree first finishes the model call it is in.
            rollback();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ErrorPane.showErrorDialog(NavigatorFrame.this, getTitle(), e);
                }
            });
        }
    }

    /**
     * Shows each object with its icon, emphasized objects in bold.
     */
    private static class DatabaseObjectRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus)
        {
            // The base class sets text and selection colors; icon and font are then set for each
            // row.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DatabaseObject object = ((DatabaseObjectTreeNode) value).getDatabaseObject();
            setIcon(object.getIcon());
            // The font is derived from the tree's font on each call because the renderer component
            // is reused, so a plain row after a bold one is not left bold.
            setFont(tree.getFont().deriveFont(object.isEmphasized() ? Font.BOLD : Font.PLAIN));
            return this;
        }
    }
}
