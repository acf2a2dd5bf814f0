package com.prirodor.sqldeveloper.base.generic;

/**
 * A foreign key: the source table refers through its join columns to a key of the target table.
 */
public class GenericForeignKey
{
    private final GenericKeyId _keyId;
    private final GenericTableId _sourceTableId;
    private final GenericKeyId _targetKeyId;
    private final GenericTableId _targetTableId;
    /**
     * One entry per column pair of the key; the array is held as given, not copied.
     */
    private final GenericJoinColumn[] _joinColumns;

    public GenericForeignKey(GenericKeyId keyId, GenericTableId sourceTableId, GenericKeyId targetKeyId,
                             GenericTableId targetTableId, GenericJoinColumn[] joinColumns)
    {
        _keyId = keyId;
        _sourceTableId = sourceTableId;
        _targetKeyId = targetKeyId;
        _targetTableId = targetTableId;
        _joinColumns = joinColumns;
    }

    public GenericKeyId getKeyId()
    {
        return _keyId;
    }

    public GenericTableId getSourceTableId()
    {
        return _sourceTableId;
    }

    public GenericKeyId getTargetKeyId()
    {
        return _targetKeyId;
    }

    public GenericTableId getTargetTableId()
    {
        return _targetTableId;
    }

    /**
     * Returns the array itself, so a caller's changes show in this key.
     */
    public GenericJoinColumn[] getJoinColumns()
    {
        return _joinColumns;
    }
}
