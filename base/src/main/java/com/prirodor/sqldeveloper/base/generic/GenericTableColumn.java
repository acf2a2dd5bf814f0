package com.prirodor.sqldeveloper.base.generic;

/**
 * A column of a table.
 */
public class GenericTableColumn extends GenericColumn
{
    public GenericTableColumn(GenericTableColumnId columnId, int dataType, String typeName, Integer size, Integer scale,
                            Boolean nullable, String remarks, String defaultValue, int ordinalPosition)
    {
        super(columnId, dataType, typeName, size, scale, nullable, remarks, defaultValue, ordinalPosition);
    }

    /**
     * The cast holds because the constructor only takes a GenericTableColumnId.
     */
    public GenericTableColumnId getTableColumnId()
    {
        return (GenericTableColumnId) getColumnId();
    }
}
