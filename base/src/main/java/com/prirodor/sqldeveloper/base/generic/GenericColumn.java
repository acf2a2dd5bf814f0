package com.prirodor.sqldeveloper.base.generic;

/**
 * A column of a table or view, as <code>DatabaseMetaData.getColumns</code> describes it.
 */
public abstract class GenericColumn
{
    private final GenericColumnId _columnId;
    /**
     * A java.sql.Types code, as getColumns gives it in DATA_TYPE.
     */
    private final int _dataType;
    private final String _typeName;
    /**
     * Boxed, so it may be null; check it before unboxing.
     */
    private final Integer _size;
    private final Integer _scale;
    private final Boolean _nullable;
    private final String _remarks;
    private final String _defaultValue;
    /**
     * Position among the columns, counted from one as in getColumns' ORDINAL_POSITION.
     */
    private final int _ordinalPosition;

    protected GenericColumn(GenericColumnId columnId, int dataType, String typeName, Integer size, Integer scale,
                            Boolean nullable, String remarks, String defaultValue, int ordinalPosition)
    {
        _columnId = columnId;
        _dataType = dataType;
        _typeName = typeName;
        _size = size;
        _scale = scale;
        _nullable = nullable;
        _remarks = remarks;
        _defaultValue = defaultValue;
        _ordinalPosition = ordinalPosition;
    }

    public GenericColumnId getColumnId()
    {
        return _columnId;
    }

    public int getDataType()
    {
        return _dataType;
    }

    public String getTypeName()
    {
        return _typeName;
    }

    public Integer getSize()
    {
        return _size;
    }

    /**
     * Returns the number of decimal digits, or null where it does not apply.
     */
    public Integer getScale()
    {
        return _scale;
    }

    /**
     * Returns whether the column takes nulls, or null where that is unknown.
     */
    public Boolean isNullable()
    {
        return _nullable;
    }

    public String getRemarks()
    {
        return _remarks;
    }

    public String getDefaultValue()
    {
        return _defaultValue;
    }

    public int getOrdinalPosition()
    {
        return _ordinalPosition;
    }

    /**
     * Prints the qualified column name, so the column id must not be null.
     */
    public String toString()
    {
        return _columnId.toString();
    }
}
