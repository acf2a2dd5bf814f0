package com.prirodor.sqldeveloper.base.generic;

/**
 * A column of a view.
 */
public class GenericViewColumn extends GenericColumn
{
    public GenericViewColumn(GenericViewColumnId columnId, int dataType, String typeName, Integer size, Integer scale,
                            Boolean nullable, String remarks, String defaultValue, int ordinalPosition)
    {
        super(columnId, dataType, typeName, size, scale, nullable, remarks, defaultValue, ordinalPosition);
    }

    /**
     * The cast holds because the constructor only takes a GenericViewColumnId.
     */
    public GenericViewColumnId getViewColumnId()
    {
        return (GenericViewColumnId) getColumnId();
    }
}
