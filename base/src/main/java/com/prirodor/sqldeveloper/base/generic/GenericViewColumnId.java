package com.prirodor.sqldeveloper.base.generic;

/**
 * The name of a column of a view.
 */
public class GenericViewColumnId extends GenericColumnId
{
    public GenericViewColumnId(GenericViewId viewId, String columnName)
    {
        super(viewId, columnName);
    }

    /**
     * The cast holds because the constructor only takes a view id as owner.
     */
    public GenericViewId getViewId()
    {
        return (GenericViewId) getOwnerId();
    }
}
