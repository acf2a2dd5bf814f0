package com.prirodor.sqldeveloper.base.generic;

/**
 * The name of a column of a table.
 */
public class GenericTableColumnId extends GenericColumnId
{
    public GenericTableColumnId(GenericTableId tableId, String columnName)
    {
        super(tableId, columnName);
    }

    /**
     * The cast holds because the constructor only takes a table id as owner.
     */
    public GenericTableId getTableId()
    {
        return (GenericTableId) getOwnerId();
    }
}
