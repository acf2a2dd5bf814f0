/*
 * Menu action that is enabled only while the IDE's adapter selection model has a selected adapter,
 * and that opens a new comparison frame when fired. The constructor registers a listener on the
 * "selectedAdapter" property and then calls refresh once. That way the enabled state matches the
 * selection from the start and follows every later change.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Comparison action.
 * 
 */
public class ComparisonAction extends AbstractAction {

    private final Environment _environment;
    private final AdapterSelectionModel _adapterSelectionModel;

    /**
     * Create a new <tt>ComparisonAction</tt> instance.
     *
     * @param environment {@link Environment} instance.
     */
    public ComparisonAction(Environment environment) {
        // The menu label ends with "..." while the tooltip set next uses the bare name, both from
        // the same resource key.
        super(new StringBuffer().append(BasicResources.getInstance().getText("ComparisonAction.name")).append("...").toString(), BasicIconFactory.getInstance().getIcon("comparison"));
        putValue(SHORT_DESCRIPTION, BasicResources.getInstance().getText("ComparisonAction.name"));

        _environment = environment;

        // Listen to the adapter selection model
        _adapterSelectionModel = _environment.getIDEContext().getAdapterSelectionModel();
        _adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                refresh();
            }
        });

        // Init the state of the action
        refresh();
    }

    private void refresh() {
        boolean shouldBeEnabled = false;
        if (_adapterSelectionModel.getSelectedAdapter() != null) {
            shouldBeEnabled = true;
        }
        if (isEnabled() != shouldBeEnabled) {
            super.setEnabled(shouldBeEnabled);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (isEnabled()) {
            // The frame adds and shows itself in its own constructor, so the new instance need not
            // be kept here.
            new ComparisonFrame(_environment);
        }
    }
}
