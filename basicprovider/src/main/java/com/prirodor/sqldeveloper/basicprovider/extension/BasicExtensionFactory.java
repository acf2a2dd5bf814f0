/*
 * Contributes menu items under the factory name "Basic". At a global extension point it returns
 * two menu actions, one for schema comparison and one for dependency dissolving, both built from
 * the caller's environment. At any other point it contributes nothing and returns null.
 */
package com.prirodor.sqldeveloper.basicprovider.extension;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.extension.ExtensionFactory;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuAction;
import com.prirodor.sqldeveloper.base.extension.ExtensionMenuItem;
import com.prirodor.sqldeveloper.base.extension.ExtensionPoint;
import com.prirodor.sqldeveloper.base.extension.GlobalExtensionPoint;
import com.prirodor.sqldeveloper.basicprovider.extension.comparison.ComparisonAction;
import com.prirodor.sqldeveloper.basicprovider.extension.dependencies.DependenciesDissolverAction;

/**
 * Basic {@link ExtensionFactory} implementation.
 * 
 */
public class BasicExtensionFactory implements ExtensionFactory {

    /**
     * Create a new <tt>BasicExtensionFactory</tt> instance.
     */
    public BasicExtensionFactory() {
    }

    public String getExtensionFactoryName() {
        return "Basic";
    }

    public ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint) {
        if (extensionPoint instanceof GlobalExtensionPoint) {
            // New actions are built on every call, and each one registers its own listener on the
            // adapter selection model as it is constructed.
            return new ExtensionMenuItem[] {new ExtensionMenuAction(new ComparisonAction(environment)), new ExtensionMenuAction(new DependenciesDissolverAction(environment))};
        } else {
            return null;
        }
    }
}
