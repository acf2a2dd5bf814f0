package com.prirodor.sqldeveloper.base.generic;

/**
 * A table: its name, type and remarks.
 */
public class GenericTable extends GenericObject
{
    /**
     * Equality stays Object's identity; compare tables by their ids.
     */
    private final GenericTableId _tableId;
    private final String _tableType;
    private final String _remarks;

    public GenericTable(GenericTableId tableId, String tableType, String remarks)
    {
        _tableId = tableId;
        _tableType = tableType;
        _remarks = remarks;
    }

    public GenericTableId getTableId()
    {
        return _tableId;
    }

    public String getTableType()
    {
        return _tableType;
    }

    public String getRemarks()
    {
        return _remarks;
    }

    /**
     * Prints the qualified name, so the table id must not be null.
     */
    public String toString()
    {
        return _tableId.toString();
    }
}
