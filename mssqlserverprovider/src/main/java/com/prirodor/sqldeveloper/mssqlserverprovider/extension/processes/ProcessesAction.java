/*
 * Action that opens the processes window for the adapter currently selected in the IDE. It listens
 * for "selectedAdapter" changes and is enabled only while the selection is a SqlServerAdapter. The
 * constructor runs the same check once, so the starting state matches the current selection.
 * actionPerformed constructs a ProcessesFrame with the environment and that adapter, and shows any
 * SQLException in an error dialog over the IDE frame.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes;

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
import javax.swing.Action;

public class ProcessesAction
	extends AbstractAction
	{

	private final Environment environment;
	private final AdapterSelectionModel adapterSelectionModel;


	public ProcessesAction( final Environment environment)
		{
		super( SqlServerResources.getInstance().getText("ProcessesAction.name")+"...", environment.getIDEContext().getIcon("sessions"));
		// The tooltip is the plain name, without the "..." added to the menu label.
		super.putValue( Action.SHORT_DESCRIPTION, SqlServerResources.getInstance().getText("ProcessesAction.name")); // ToolTip

		this.environment = environment;
		this.adapterSelectionModel = environment.getIDEContext().getAdapterSelectionModel();

		this.adapterSelectionModel.addPropertyChangeListener(
				"selectedAdapter",
				new PropertyChangeListener()	{
					public void propertyChange(
							final PropertyChangeEvent evt)
						{
						// Re-checks enablement after every change to the selected adapter.
						ProcessesAction.refreshEnabled( ProcessesAction.this);
						}
					}
				);

		// The listener reacts only to later changes; without this call the action would start in
		// AbstractAction's default enabled state, even with no SqlServerAdapter selected.
		updateEnabledState();
		}


	private void updateEnabledState()
		{
		boolean newState = false;

		if( this.adapterSelectionModel.getSelectedAdapter() instanceof SqlServerAdapter)
			{
			newState = true;
			}

		// Compares first, so setEnabled is called only when the state actually changes.
		if( super.isEnabled() != newState)
			{ super.setEnabled(newState); }
		}


	public void actionPerformed(
			final ActionEvent e)
		{
		// The action can be invoked directly as well as from an enabled menu item, so a disabled
		// action does nothing here.
		if( isEnabled())
			{
			try	{
				new ProcessesFrame( this.environment, this.adapterSelectionModel.getSelectedAdapter());
				}
			catch( SQLException ex)
				{ ErrorPane.showErrorDialog( this.environment.getIDEContext().getFrame(), (String) super.getValue( Action.NAME), ex); }
			}
		}


	static void refreshEnabled(
			final ProcessesAction actionObject)
		{
		actionObject.updateEnabledState();
		}

	} // end: class ProcessesAction
