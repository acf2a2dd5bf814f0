package com.prirodor.sqldeveloper.base.extension;

/**
 * A separator between menu items.
 */
public class ExtensionMenuSeparator implements ExtensionMenuItem
{
    /**
     * Carries no state; each instance only marks where a separator goes.
     */
    public ExtensionMenuSeparator()
    {
    }
}
