package com.prirodor.sqldeveloper.base.extension;

import javax.swing.Action;

/**
 * A menu item that carries out an action.
 */
public class ExtensionMenuAction implements ExtensionMenuItem
{
    private final Action _action;

    /**
     * Holds the given action itself, not a copy, so changes to it are shared.
     */
    public ExtensionMenuAction(Action action)
    {
        _action = action;
    }

    public Action getAction()
    {
        return _action;
    }
}
