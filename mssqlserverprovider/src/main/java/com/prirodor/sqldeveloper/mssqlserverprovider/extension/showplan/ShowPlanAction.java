/*
 * Offers a menu or toolbar action that opens a show-plan window for the selected connection. The
 * action is enabled only while the IDE's selected adapter is a SQL Server adapter. It re-checks
 * this whenever the adapter selection model reports a new "selectedAdapter". Invoking it builds a
 * ShowPlanFrame, which places and shows itself, for the adapter selected at that moment.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.showplan;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterSelectionModel;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.SqlServerAdapter;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;

public class ShowPlanAction extends AbstractAction
{
    private final Environment         environment;
    private final AdapterSelectionModel   adapterSelectionModel;

    public ShowPlanAction (Environment environment)
    {
        // The visible name gets a trailing "..." because invoking the action opens a window, while
        // the tooltip uses the bare resource text.
        super (SqlServerResources.getInstance ().getText ("ShowPlanAction.name") + "...",
            environment.getIDEContext ().getIcon ("optimizer/optimizer"));
        this.putValue (AbstractAction.SHORT_DESCRIPTION,
            SqlServerResources.getInstance ().getText ("ShowPlanAction.name"));
        this.environment = environment;
        this.adapterSelectionModel = this.environment.getIDEContext ().getAdapterSelectionModel ();
        // Only changes of the "selectedAdapter" property re-evaluate the enabled state, so the
        // action follows whichever connection the IDE currently has selected.
        this.adapterSelectionModel.addPropertyChangeListener ("selectedAdapter",
            new PropertyChangeListener ()
            {
                public void propertyChange (PropertyChangeEvent evt)
                {
                    updateEnabled ();
                }
            }
        );
        this.updateEnabled ();
    }

    /**
     * Enabled is true only when the selected adapter is a SqlServerAdapter. A null selection fails
     * the instanceof test and disables the action. The setter is called only when the state
     * actually differs.
     */
    private void updateEnabled ()
    {
        boolean enabled = false;
        if (this.adapterSelectionModel.getSelectedAdapter () instanceof SqlServerAdapter)
        {
            enabled = true;
        }
        if (this.isEnabled () != enabled)
        {
            super.setEnabled (enabled);
        }
    }

    /**
    *
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
    public void actionPerformed (ActionEvent event)
    {
        // The action re-checks its enabled state because actionPerformed can be reached by calling
        // it directly, not only through a Swing control.
        if (this.isEnabled ())
        {
            try
            {
                new ShowPlanFrame (this.environment, this.adapterSelectionModel.getSelectedAdapter ());
            }
            catch (SQLException ex)
            {
                // A SQLException from building the frame is shown as an error dialog titled with
                // the action's name, including its "..." suffix.
                ErrorPane.showErrorDialog (this.environment.getIDEContext ().getFrame (),
                    (String) this.getValue (AbstractAction.NAME), ex);
            }
        }
    }
}
