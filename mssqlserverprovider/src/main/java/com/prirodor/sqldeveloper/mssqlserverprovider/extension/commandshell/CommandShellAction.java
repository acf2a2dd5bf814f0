/*
 * Menu action that opens a command shell window for the selected connection adapter. It listens to
 * the IDE's adapter selection model and stays enabled only while the selected adapter is a
 * SqlServerAdapter. When invoked, it builds a CommandShellFrame, which shows itself, and reports
 * any SQLException from that in an error dialog.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.commandshell;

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

public class CommandShellAction extends AbstractAction
{
	private final Environment environment;
	private final AdapterSelectionModel selectionModel;

	public CommandShellAction(final Environment environment)
	{
		super(SqlServerResources.getInstance().getText("CommandShellAction.name") + "...",
				environment.getIDEContext().getIcon("commandShell"));
		putValue(SHORT_DESCRIPTION, SqlServerResources.getInstance().getText("CommandShellAction.name"));
		this.environment = environment;

		selectionModel = this.environment.getIDEContext().getAdapterSelectionModel();
		selectionModel.addPropertyChangeListener("selectedAdapter", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				updateEnabled();
			}
		});
		// Sets the initial state here, because the listener only fires on later selection changes.
		updateEnabled();
	}

	private void updateEnabled()
	{
		boolean shouldBeEnabled = false;
		if (selectionModel.getSelectedAdapter() instanceof SqlServerAdapter)
		{
			shouldBeEnabled = true;
		}

		if (isEnabled() != shouldBeEnabled)
		{
			super.setEnabled(shouldBeEnabled);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		// The enabled state is checked again because actionPerformed can be called directly, not
		// only through an enabled menu item.
		if (isEnabled())
		{
			try
			{
				new CommandShellFrame(environment, selectionModel.getSelectedAdapter());
			}
			catch (SQLException e)
			{
				// The action's display name, including its trailing "...", is used as the dialog
				// title.
				ErrorPane.showErrorDialog(environment.getIDEContext().getFrame(), (String) getValue(NAME), e);
			}
		}
	}
}
