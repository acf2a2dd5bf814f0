/*
 * Adds the MySQL tools to the extension system under the factory name "MySQL". At the global
 * extension point it contributes one menu item, which wraps the action that opens the process
 * list.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.mysqlprovider.extension.processes.ProcessesAction;

/**
 * MySQL extension factory.
 */
public class MySQLExtensionFactory implements ExtensionFactory {

    public String getExtensionFactoryName() {
        return "MySQL";
    }

    /**
     * Returns a one-item array only for a GlobalExtensionPoint and null for any other point, so
     * callers must handle null rather than an empty array. A new ProcessesAction is built on each
     * call.
     */
    public ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint) {
        if (extensionPoint instanceof GlobalExtensionPoint) {
            return new ExtensionMenuItem[] {
                new ExtensionMenuAction(new ProcessesAction(environment))
            };
        } else {
            return null;
        }
    }
}
