/*
 * Provides the action that opens a server monitor window for the currently selected database
 * adapter. It listens to the IDE's shared adapter selection model and is enabled only while the
 * selected adapter is a SqlServerAdapter. Each invocation builds a new MonitorFrame, which queries
 * the server and shows itself on the desktop.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor;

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

public class MonitorAction extends AbstractAction
{
	private final Environment environment;
	private final AdapterSelectionModel adapterSelectionModel;

	public MonitorAction(Environment environment)
	{
		// The menu name gets a trailing "..." to show that a window opens, while the tooltip set
		// next uses the bare resource text.
		super(SqlServerResources.getInstance().getText("MonitorAction.name") + "...",
				environment.getIDEContext().getIcon("monitor"));
		putValue(SHORT_DESCRIPTION, SqlServerResources.getInstance().getText("MonitorAction.name"));
		this.environment = environment;

		adapterSelectionModel = this.environment.getIDEContext().getAdapterSelectionModel();
		// Re-evaluates the enabled state whenever another part of the IDE changes the selected
		// adapter, including a MonitorFrame that is being activated.
		adapterSelectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				updateEnabled();
			}
		});

		// The listener only fires on later changes, so the state is synced once here for the
		// selection that already exists.
		updateEnabled();
	}

	/**
	 * Any non-SQL Server adapter, or no selection (instanceof is false for null), disables the
	 * action.
	 */
	private void updateEnabled()
	{
		boolean enabled = false;
		if (adapterSelectionModel.getSelectedAdapter() instanceof SqlServerAdapter)
			enabled = true;
		if (isEnabled() != enabled)
			super.setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Guards against direct calls made while the action is disabled, so MonitorFrame is only
		// ever given a SQL Server adapter.
		if (isEnabled())
		{
			try
			{
				new MonitorFrame(environment, adapterSelectionModel.getSelectedAdapter());
			} catch (SQLException exc) {
				// The dialog title is the action's NAME value, so it carries the "..." suffix
				// added in the constructor.
				ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(), (String)getValue(NAME), exc);
			}
		}
	}
}
