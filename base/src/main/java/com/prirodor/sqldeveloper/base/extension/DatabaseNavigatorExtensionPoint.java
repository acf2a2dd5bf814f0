package com.prirodor.sqldeveloper.base.extension;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectSelectionModel;

/**
 * The menu of a database navigator, with its adapter and selected object.
 */
public interface DatabaseNavigatorExtensionPoint extends ExtensionPoint
{
    /**
     * The adapter of the navigator whose menu is being built.
     */
    public Adapter getAdapter();

    /**
     * The selection the contributed items are meant to act on.
     */
    public DatabaseObjectSelectionModel getSelectionModel();
}
