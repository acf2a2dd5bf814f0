package com.prirodor.sqldeveloper.base.generic;

/**
 * A column of a foreign key and the column of the key it refers to.
 */
public class GenericJoinColumn
{
    private final GenericTableColumnId _sourceTableColumnId;
    private final GenericTableColumnId _targetTableColumnId;

    /**
     * The source is a column of the referring table, the target the column of the key it refers
     * to.
     */
    public GenericJoinColumn(GenericTableColumnId sourceTableColumnId, GenericTableColumnId targetTableColumnId)
    {
        _sourceTableColumnId = sourceTableColumnId;
        _targetTableColumnId = targetTableColumnId;
    }

    public GenericTableColumnId getSourceTableColumnId()
    {
        return _sourceTableColumnId;
    }

    public GenericTableColumnId getTargetTableColumnId()
    {
        return _targetTableColumnId;
    }
}
