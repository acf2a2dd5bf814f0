package com.prirodor.sqldeveloper.base.generic;

/**
 * The name of a view with its catalog and schema.
 */
public class GenericViewId extends GenericId
{
    public GenericViewId(String catalogName, String schemaName, String viewName)
    {
        super(catalogName, schemaName, viewName);
    }

    /**
     * The view name is stored as the id's generic name.
     */
    public String getViewName()
    {
        return getName();
    }
}
