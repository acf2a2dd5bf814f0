package com.prirodor.sqldeveloper.base.extension;

/**
 * A place of the program where extensions add menu items.
 */
public interface ExtensionPoint
{
}
