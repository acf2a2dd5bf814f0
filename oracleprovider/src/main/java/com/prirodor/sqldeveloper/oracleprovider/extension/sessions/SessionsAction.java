/*
 * Provides a Swing action that opens a SessionsFrame for the selected adapter, and it is enabled
 * only while that adapter is an OracleAdapter. The constructor subscribes to "selectedAdapter"
 * changes on the IDE's AdapterSelectionModel, and each change reaches updateEnabled through
 * refreshEnabled. An initial updateEnabled call sets the starting state. actionPerformed builds
 * the frame and shows any SQLException in an error dialog.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.sessions;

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

public class SessionsAction extends AbstractAction {
    private final Environment environment;
    private final AdapterSelectionModel adapterSelectionModel;

    public SessionsAction(Environment environment) {
        // The action name is the resource text followed by "...", while the tooltip set below
        // omits the dots.
        super(OracleResources.getInstance().getText("SessionsAction.name") + "...", environment.getIDEContext().getIcon("sessions"));
        this.putValue(Action.SHORT_DESCRIPTION, OracleResources.getInstance().getText("SessionsAction.name"));

        this.environment = environment;
        adapterSelectionModel = this.environment.getIDEContext().getAdapterSelectionModel();
        // Only "selectedAdapter" events affect this action, so the enabled state follows the
        // adapter selection and nothing else.
        adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                refreshEnabled(SessionsAction.this);
            }
        });
        this.updateEnabled();
    }

    private void updateEnabled() {
        boolean enable = false;
        if (this.adapterSelectionModel.getSelectedAdapter() instanceof OracleAdapter) {
            enable = true;
        }
        // setEnabled runs only when the state really changes, e.g. moving from one OracleAdapter
        // to another makes no call.
        if (this.isEnabled() != enable) {
            super.setEnabled(enable);
        }
    }

    public void actionPerformed(ActionEvent event) {
        // A disabled action ignores the event, so no frame is built for an adapter that is not an
        // OracleAdapter.
        if (this.isEnabled()) {
            try {
                // Constructing the frame is the entire action, since the reference is dropped; a
                // SQLException goes to a dialog parented to the IDE frame and titled with the
                // action name.
                SessionsFrame frame = new SessionsFrame(environment, adapterSelectionModel.getSelectedAdapter());
            } catch (SQLException sqle) {
                ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(), (String) getValue(Action.NAME), sqle);
            }
        }
    }

    /**
     * Updates the enabled state of the given action from the current adapter selection.
     */
    static void refreshEnabled(SessionsAction sessionsAction) {
        sessionsAction.updateEnabled();
    }
}
