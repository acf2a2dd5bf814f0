package com.prirodor.sqldeveloper.base.extension;

import com.prirodor.sqldeveloper.base.Environment;

/**
 * Contributes menu items to the extension points of the program.
 */
public interface ExtensionFactory
{
    /**
     * Callers of createExtensionMenuItems must handle null, which stands for no items.
     */
    public String getExtensionFactoryName();

    /**
     * Returns the items for an extension point, or null where there are none.
     */
    public ExtensionMenuItem[] createExtensionMenuItems(Environment environment, ExtensionPoint extensionPoint);
}
