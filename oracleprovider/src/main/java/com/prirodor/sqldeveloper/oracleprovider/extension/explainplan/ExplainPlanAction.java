/*
 * Provides a Swing action that opens an ExplainPlanFrame for the currently selected adapter. The
 * action is enabled only while that adapter is an OracleAdapter. The constructor listens for
 * "selectedAdapter" changes on the IDE's AdapterSelectionModel and routes each change through
 * refreshEnabled to updateEnabled. It then calls updateEnabled once, so the starting state matches
 * whatever selection exists at construction. actionPerformed checks the enabled flag again, builds
 * the frame and reports a SQLException in an error dialog titled with the action name.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.explainplan;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ExplainPlanAction extends AbstractAction {
    private final Environment environment;
    private final AdapterSelectionModel adapterSelectionModel;

    public ExplainPlanAction(Environment environment) {
        // The menu name gets a trailing "..." while the tooltip below uses the bare text, so both
        // come from the same resource key.
        super(OracleResources.getInstance().getText("ExplainPlanAction.name") + "...", environment.getIDEContext().getIcon("optimizer/optimizer"));
        this.putValue(Action.SHORT_DESCRIPTION, OracleResources.getInstance().getText("ExplainPlanAction.name"));

        this.environment = environment;
        adapterSelectionModel = this.environment.getIDEContext().getAdapterSelectionModel();
        // Only the "selectedAdapter" property is watched, so changes to other properties of the
        // selection model leave the enabled state as it is.
        adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                refreshEnabled(ExplainPlanAction.this);
            }
        });
        this.updateEnabled();
    }

    private void updateEnabled() {
        boolean enable = false;
        if (this.adapterSelectionModel.getSelectedAdapter() instanceof OracleAdapter) {
            enable = true;
        }
        // setEnabled is called only when the computed state differs from the current one, e.g.
        // moving between two OracleAdapter selections makes no call.
        if (this.isEnabled() != enable) {
            super.setEnabled(enable);
        }
    }

    public void actionPerformed(ActionEvent event) {
        // A call made while the action is disabled, for instance a direct call, does nothing.
        if (this.isEnabled()) {
            try {
                // The new frame is neither stored nor shown here; constructing it is the whole
                // action, and a SQLException thrown during construction goes to a dialog parented
                // to the IDE frame.
                ExplainPlanFrame frame = new ExplainPlanFrame(environment, adapterSelectionModel.getSelectedAdapter());
            } catch (SQLException sqle) {
                ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(), (String) getValue(Action.NAME), sqle);
            }
        }
    }

    /**
     * Updates the enabled state of the given action from the current adapter selection.
     */
    static void refreshEnabled(ExplainPlanAction explainPlanAction) {
        explainPlanAction.updateEnabled();
    }
}
