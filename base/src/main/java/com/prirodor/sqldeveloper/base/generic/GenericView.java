package com.prirodor.sqldeveloper.base.generic;

/**
 * A view: its name and remarks.
 */
public class GenericView extends GenericObject
{
    private final GenericViewId _viewId;
    private final String _remarks;

    public GenericView(GenericViewId viewId, String remarks)
    {
        _viewId = viewId;
        _remarks = remarks;
    }

    public GenericViewId getViewId()
    {
        return _viewId;
    }

    public String getRemarks()
    {
        return _remarks;
    }

    /**
     * Prints the qualified view name, so the view id must not be null.
     */
    public String toString()
    {
        return _viewId.toString();
    }
}
