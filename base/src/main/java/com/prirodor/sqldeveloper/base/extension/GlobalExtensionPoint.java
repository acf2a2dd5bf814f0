package com.prirodor.sqldeveloper.base.extension;

/**
 * The menu of the program's main window.
 */
public interface GlobalExtensionPoint extends ExtensionPoint
{
}
