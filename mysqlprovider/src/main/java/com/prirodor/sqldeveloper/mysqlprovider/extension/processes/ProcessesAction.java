/*
 * Menu action that opens a process-list frame for the currently selected adapter. It listens to
 * the IDE's adapter selection model and is enabled only while the selected adapter is a
 * MySQLAdapter. Opening a ProcessesFrame activates it, and that frame then sets its own adapter as
 * the selected one.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension.processes;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLResources;
import com.prirodor.sqldeveloper.mysqlprovider.adapter.MySQLAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;

/**
 * An action to display the MySQL processes.
 */
public class ProcessesAction extends AbstractAction {

    private final Environment environment;
    private final AdapterSelectionModel selectionModel;

    public ProcessesAction(Environment environment) {
        super(MySQLResources.getInstance().getText("ProcessesAction.name") + "...",
              environment.getIDEContext().getIcon("sessions"));

        putValue(SHORT_DESCRIPTION, MySQLResources.getInstance().getText("ProcessesAction.name"));

        this.environment = environment;
        selectionModel = this.environment.getIDEContext().getAdapterSelectionModel();
        // The listener reacts only to the "selectedAdapter" property and goes through the static
        // helper to recompute the enabled state. It is registered before updateEnabled runs, so
        // the initial state and later changes are computed the same way.
        selectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                onSelectionChanged(ProcessesAction.this);
            }
        });
        updateEnabled();
    }

    /**
     * A null or non-MySQL selection disables the action. setEnabled is called only when the value
     * actually changes.
     */
    private void updateEnabled() {
        boolean newEnabled = false;
        if (selectionModel.getSelectedAdapter() instanceof MySQLAdapter) {
            newEnabled = true;
        }
        if (isEnabled() != newEnabled) {
            super.setEnabled(newEnabled);
        }
    }

    /**
     * Checks isEnabled again, so an invocation that arrives while disabled does nothing. An
     * SQLException from the frame constructor, which occurs only when getting the adapter
     * connection, is shown in a dialog titled with the action's name, and no frame opens.
     */
    public void actionPerformed(ActionEvent event) {
        if (isEnabled()) {
            try {
                new ProcessesFrame(environment, selectionModel.getSelectedAdapter());
            } catch (SQLException e) {
                ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(), (String) getValue(NAME), e);
            }
        }
    }

    static void onSelectionChanged(ProcessesAction action) {
        action.updateEnabled();
    }
}
