/*
 * Supplies the SQL Server menu contributions to the host's extension framework. It gives a display
 * name for the factory and, for the global extension point only, a menu of four actions with a
 * separator before the command shell. Each action is built with the Environment passed in, so each
 * one registers its own listeners when the menu is created.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuSeparator;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.commandshell.CommandShellAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor.MonitorAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes.ProcessesAction;
import com.prirodor.sqldeveloper.mssqlserverprovider.extension.showplan.ShowPlanAction;

public class SqlServerExtensionFactory implements ExtensionFactory
{

	@Override
	public String getExtensionFactoryName()
	{
		return "Microsoft SQL Server";

	}

	@Override
	public ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint)
	{
		if (extensionPoint instanceof GlobalExtensionPoint)
		{
			return new ExtensionMenuItem[] { 
					new ExtensionMenuAction(new ShowPlanAction(environment)),
					new ExtensionMenuAction(new ProcessesAction(environment)),
					new ExtensionMenuAction(new MonitorAction(environment)),
					new ExtensionMenuSeparator(),					
					new ExtensionMenuAction(new CommandShellAction(environment)) };
		}
		else
		{
			// Any other extension point gets null rather than an empty array, so callers must
			// treat null as meaning no items.
			return null;
		}
	}
}
