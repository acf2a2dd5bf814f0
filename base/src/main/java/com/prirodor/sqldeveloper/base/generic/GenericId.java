package com.prirodor.sqldeveloper.base.generic;

import java.util.Objects;

/**
 * The name of a database object with its catalog and schema, either of which may be null. Ids
 * of the same class and names are equal, so they serve as map keys.
 */
public abstract class GenericId
{
    private final String _catalogName;
    private final String _schemaName;
    private final String _name;

    protected GenericId(String catalogName, String schemaName, String name)
    {
        _catalogName = catalogName;
        _schemaName = schemaName;
        _name = name;
    }

    public String getCatalogName()
    {
        return _catalogName;
    }

    public String getSchemaName()
    {
        return _schemaName;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Null-aware equality: two nulls are equal, and null never equals a non-null value.
     */
    static boolean equal(Object o1, Object o2)
    {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public boolean equals(Object object)
    {
        // The exact class must match, which keeps a table id and a view id with the same names
        // apart.
        if (object == null || object.getClass() != getClass())
        {
            return false;
        }
        GenericId id = (GenericId) object;
        return equal(_catalogName, id._catalogName) && equal(_schemaName, id._schemaName) && equal(_name, id._name);
    }

    public int hashCode()
    {
        return Objects.hash(_catalogName, _schemaName, _name);
    }

    /**
     * Null parts are left out: catalog null, schema "HR" and name "EMP" give "HR.EMP".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        if (_catalogName != null)
        {
            buffer.append(_catalogName).append('.');
        }
        if (_schemaName != null)
        {
            buffer.append(_schemaName).append('.');
        }
        return buffer.append(_name).toString();
    }
}
