package com.prirodor.sqldeveloper.base.generic;

import java.util.Objects;

/**
 * The name of a column of a table or view.
 */
public abstract class GenericColumnId
{
    private final GenericId _ownerId;
    private final String _columnName;

    protected GenericColumnId(GenericId ownerId, String columnName)
    {
        _ownerId = ownerId;
        _columnName = columnName;
    }

    protected GenericId getOwnerId()
    {
        return _ownerId;
    }

    public String getColumnName()
    {
        return _columnName;
    }

    public boolean equals(Object object)
    {
        // The exact class must match, so a table column and a view column with equal owner and
        // name differ.
        if (object == null || object.getClass() != getClass())
        {
            return false;
        }
        GenericColumnId id = (GenericColumnId) object;
        return GenericId.equal(_ownerId, id._ownerId) && GenericId.equal(_columnName, id._columnName);
    }

    public int hashCode()
    {
        // Objects.hash takes null as a part, matching equals, where two null names are equal.
        return Objects.hash(_ownerId, _columnName);
    }

    public String toString()
    {
        return _ownerId + "." + _columnName;
    }
}
