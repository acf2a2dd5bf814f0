package com.prirodor.sqldeveloper.base.adapter;

/**
 * The metadata of a result column.
 */
public interface ColumnMetaData
{
	public String getTypeName();

	public String getName();

	/**
	 * Compare with getDataTypeName, which gives a name where this gives a number.
	 */
	public int getDataType();

	public String getDataTypeName();

	public int getSize();

	public int getScale();

	public boolean isWritable();
}
