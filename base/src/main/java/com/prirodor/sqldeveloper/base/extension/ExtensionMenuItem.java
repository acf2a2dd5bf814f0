package com.prirodor.sqldeveloper.base.extension;

/**
 * An item an extension adds to a menu.
 */
public interface ExtensionMenuItem
{
}
