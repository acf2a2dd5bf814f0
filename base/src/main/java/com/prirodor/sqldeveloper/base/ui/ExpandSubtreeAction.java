/*
 * Tree action that expands the single selected node and every non-leaf node below it. A selection
 * listener keeps it enabled only while exactly one path is selected, and actionPerformed walks the
 * tree model depth-first from that path.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Action expanding all nodes starting from a given parent. This action
 * is enabled only if a single selection exists.
 *
 **/
public class ExpandSubtreeAction extends AbstractAction
{
    // Private data
    private final JTree _tree;
    
    // Constructors -----------------------------------------------------

    /**
     * Basic constructor.
     *
     * @param environment environment containing a valid IDE context
     * @param tree tree holding the nodes to expand
     **/
    public ExpandSubtreeAction(Environment environment, JTree tree)
    {
        super(BaseResources.getInstance().getText("ExpandSubtreeAction.name"),
                environment.getIDEContext().getIcon("expand"));
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        _tree = tree;
        _tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                refresh();
            }
        });
        // The listener only reacts to later selection changes, so this sets the state for the
        // selection the tree already has.
        refresh();
    }

    private void refresh()
    {
        boolean enabled = (_tree.getSelectionCount() == 1);
        if (isEnabled() != enabled) {
            setEnabled(enabled);
        }
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        // The check also covers direct calls while disabled, when getSelectionPath could be null
        // or just one of several selected paths.
        if (isEnabled()) {
            expandSubtree(_tree.getSelectionPath());
        }
    }
    
    private void expandSubtree(TreePath path)
    {
        Object node = path.getLastPathComponent();
        TreeModel model = _tree.getModel();
        if (!model.isLeaf(node)) {
            // The node is expanded before its child count is read, so the loop below uses the
            // children the model reports after expansion.
            if (!_tree.isExpanded(path)) {
                _tree.expandPath(path);
            }
            // There is no depth limit: every non-leaf descendant reported by the model is
            // expanded, so a large tree is walked in full.
            int childCount = model.getChildCount(node);
            for (int i = 0; i < childCount; i++) {
                expandSubtree(path.pathByAddingChild(model.getChild(node, i)));
            }
        }
    }
    
}
