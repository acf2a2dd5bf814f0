package com.prirodor.sqldeveloper.base.generic;

/**
 * The primary key of a table and its columns in key order.
 */
public class GenericPrimaryKey
{
    private final GenericKeyId _keyId;
    private final GenericTableId _tableId;
    /**
     * In key order; the array is held and returned as given, not copied.
     */
    private final GenericTableColumnId[] _tableColumnIds;

    public GenericPrimaryKey(GenericKeyId keyId, GenericTableId tableId, GenericTableColumnId[] tableColumnIds)
    {
        _keyId = keyId;
        _tableId = tableId;
        _tableColumnIds = tableColumnIds;
    }

    public GenericKeyId getKeyId()
    {
        return _keyId;
    }

    public GenericTableId getTableId()
    {
        return _tableId;
    }

    public GenericTableColumnId[] getTableColumnIds()
    {
        return _tableColumnIds;
    }
}
