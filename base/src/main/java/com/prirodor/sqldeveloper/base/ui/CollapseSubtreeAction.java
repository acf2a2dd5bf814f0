package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDynamicTreeNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Action collapsing all nodes starting from a given parent. This
 * action is enabled only if a single selection exists.
 *
 **/
public class CollapseSubtreeAction extends AbstractAction
{
    // Private data
    private final JTree _tree;
    
    // Constructors -----------------------------------------------------
    
    /**
     * Basic constructor.
     *
     * @param environment environment containing a valid IDE context
     * @param tree tree holding the nodes to collapse
     **/
    public CollapseSubtreeAction(Environment environment, JTree tree)
    {
        // The localized name also serves as the tooltip through SHORT_DESCRIPTION.
        super(BaseResources.getInstance().getText("CollapseSubtreeAction.name"),
                environment.getIDEContext().getIcon("collapse"));
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        _tree = tree;
        _tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                refresh();
            }
        });
        refresh();
    }

    /**
     * Enabled only for exactly one selected path, since collapsing uses getSelectionPath.
     */
    private void refresh()
    {
        // Zero or several selected paths both disable the action.
        boolean enabled = (_tree.getSelectionCount() == 1);
        // setEnabled is called only on a real change, which avoids redundant property change
        // events.
        if (isEnabled() != enabled) {
            setEnabled(enabled);
        }
    }
    
    /**
     * @override
     **/
    public void actionPerformed(ActionEvent evt)
    {
        // Rechecked because the action can be invoked directly while disabled.
        if (isEnabled()) {
            collapseSubtree(_tree.getSelectionPath());
        }
    }
    
    /**
     * Collapses children before their parent, so nested nodes are collapsed too and not just
     * hidden.
     */
    private void collapseSubtree(TreePath path)
    {
        Object node = path.getLastPathComponent();
        
        // Nodes whose children were never loaded are skipped
        if (node instanceof AbstractDynamicTreeNode
                && !((AbstractDynamicTreeNode)node).isInitialized()) {
            // Checking isInitialized keeps the walk from asking the model for children that were
            // never loaded.
            return;
        }
        
        TreeModel model = _tree.getModel();
        if (!model.isLeaf(node)) {
            int childCount = model.getChildCount(node);
            for (int i = 0; i < childCount; i++) {
                collapseSubtree(path.pathByAddingChild(model.getChild(node, i)));
            }
            if (!_tree.isCollapsed(path)) {
                _tree.collapsePath(path);
            }
        }
    }
}
