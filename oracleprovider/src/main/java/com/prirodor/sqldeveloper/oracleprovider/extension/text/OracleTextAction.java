/*
 * Menu action that opens the Oracle Text window for the adapter selected in the IDE. It listens to
 * the "selectedAdapter" property of the IDE's selection model and recomputes its enabled state on
 * every change. When it is performed, it builds an OracleTextFrame over that adapter, and any
 * SQLException becomes an error dialog over the IDE frame.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.oracleprovider.OracleIconFactory;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Menu action that opens the Oracle Text window; it is enabled only while the selected adapter is an
 * OracleAdapter.
 */
public class OracleTextAction extends AbstractAction {
    private final Environment environment;
    private final AdapterSelectionModel adapterSelectionModel;

    public OracleTextAction(Environment environment) {
        // The menu name gets "..." because the action opens a window, while the tooltip set below
        // uses the bare name.
        super(OracleResources.getInstance().getText("OracleTextAction.name") + "...", OracleIconFactory.getInstance().getIcon("oracleText"));
        this.putValue(Action.SHORT_DESCRIPTION, OracleResources.getInstance().getText("OracleTextAction.name"));

        this.environment = environment;
        adapterSelectionModel = this.environment.getIDEContext().getAdapterSelectionModel();
        // The listener is an anonymous class, so it reaches this action through
        // OracleTextAction.this and the static refreshEnabled.
        adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                refreshEnabled(OracleTextAction.this);
            }
        });
        // The listener reacts only to later changes, so the state for the adapter already selected
        // is set here.
        this.updateEnabled();
    }

    private void updateEnabled() {
        boolean enable = false;
        // A null selection fails instanceof, so with no adapter selected the action stays
        // disabled.
        if (this.adapterSelectionModel.getSelectedAdapter() instanceof OracleAdapter) {
            enable = true;
        }
        // setEnabled is called only when the computed state differs from the current one.
        if (this.isEnabled() != enable) {
            super.setEnabled(enable);
        }
    }

    public void actionPerformed(ActionEvent event) {
        // A call that arrives while the action is disabled does nothing.
        if (this.isEnabled()) {
            try {
                new OracleTextFrame(environment, adapterSelectionModel.getSelectedAdapter());
            } catch (SQLException sqle) {
                // The dialog's title is the action's NAME value, which includes the trailing
                // "...".
                ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(), (String) getValue(Action.NAME), sqle);
            }
        }
    }

    /**
     * Updates the enabled state of the given action from the current adapter selection.
     */
    static void refreshEnabled(OracleTextAction textAction) {
        textAction.updateEnabled();
    }
}
