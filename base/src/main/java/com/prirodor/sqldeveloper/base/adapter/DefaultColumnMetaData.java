/*
 * Holds one result column's metadata as values fixed at construction. Each getter returns what the
 * constructor was given, with no lookup or check.
 */
package com.prirodor.sqldeveloper.base.adapter;

/**
 * The metadata of a result column as values.
 */
public class DefaultColumnMetaData implements ColumnMetaData
{
	private final String _typeName;
	private final String _name;
	private final int _dataType;
	private final String _dataTypeName;
	private final int _size;
	private final int _scale;
	private final boolean _writable;

	/**
	 * Every argument is stored as given and none is checked, so null names and any size or scale
	 * pass through.
	 */
	public DefaultColumnMetaData(String typeName, String name, int dataType, String dataTypeName, int size, int scale, boolean writable)
	{
		_typeName = typeName;
		_name = name;
		_dataType = dataType;
		_dataTypeName = dataTypeName;
		_size = size;
		_scale = scale;
		_writable = writable;
	}

	public String getTypeName()
	{
		return _typeName;
	}

	public String getName()
	{
		return _name;
	}

	public int getDataType()
	{
		return _dataType;
	}

	public String getDataTypeName()
	{
		return _dataTypeName;
	}

	public int getSize()
	{
		return _size;
	}

	public int getScale()
	{
		return _scale;
	}

	public boolean isWritable()
	{
		return _writable;
	}
}
