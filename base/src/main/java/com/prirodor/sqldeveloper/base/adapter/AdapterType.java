/*
 * Holds one database data type as values fixed at construction and writes a value as a literal of
 * that type. Every field is final and set once by the constructor, and each getter only returns
 * its field.
 */
package com.prirodor.sqldeveloper.base.adapter;

/**
 * A data type of the database, as one row of <code>DatabaseMetaData.getTypeInfo</code> gives it.
 */
public class AdapterType
{
	private final String _typeName;
	private final int _dataType;
	private final int _precision;
	private final String _literalPrefix;
	private final String _literalSuffix;
	private final String _createParams;
	/**
	 * A Boolean rather than a boolean, so it can be null. isNullable returns it unchanged, so
	 * callers must handle null as well as true and false.
	 */
	private final Boolean _nullable;
	private final boolean _caseSensitive;
	private final boolean _searchable;
	private final boolean _unsignedAttribute;
	private final boolean _fixedPrecScale;
	private final int _minScale;
	private final int _maxScale;
	private final int _numPrecRadix;

	public AdapterType(String typeName, int dataType, int precision, String literalPrefix, String literalSuffix,
			String createParams, Boolean nullable, boolean caseSensitive, boolean searchable, boolean unsignedAttribute,
			boolean fixedPrecScale, int minScale, int maxScale, int numPrecRadix)
	{
		_typeName = typeName;
		_dataType = dataType;
		_precision = precision;
		_literalPrefix = literalPrefix;
		_literalSuffix = literalSuffix;
		_createParams = createParams;
		_nullable = nullable;
		_caseSensitive = caseSensitive;
		_searchable = searchable;
		_unsignedAttribute = unsignedAttribute;
		_fixedPrecScale = fixedPrecScale;
		_minScale = minScale;
		_maxScale = maxScale;
		_numPrecRadix = numPrecRadix;
	}

	public String getTypeName()
	{
		return _typeName;
	}

	public int getDataType()
	{
		return _dataType;
	}

	public int getPrecision()
	{
		return _precision;
	}

	public String getLiteralPrefix()
	{
		return _literalPrefix;
	}

	public String getLiteralSuffix()
	{
		return _literalSuffix;
	}

	public String getCreateParams()
	{
		return _createParams;
	}

	public Boolean isNullable()
	{
		return _nullable;
	}

	public boolean isCaseSensitive()
	{
		return _caseSensitive;
	}

	public boolean isSearchable()
	{
		return _searchable;
	}

	public boolean isUnsignedAttribute()
	{
		return _unsignedAttribute;
	}

	public boolean isFixedPrecScale()
	{
		return _fixedPrecScale;
	}

	public int getMinScale()
	{
		return _minScale;
	}

	public int getMaxScale()
	{
		return _maxScale;
	}

	public int getNumPrecRadix()
	{
		return _numPrecRadix;
	}

	/**
	 * Returns a value written as a literal of this type, between its prefix and suffix.
	 */
	public String toLiteral(String value)
	{
		// A null prefix or suffix adds nothing. With prefix ' and suffix ' the value abc becomes
		// 'abc', and with both null it stays abc. A null value becomes the text null, because
		// string concatenation does that.
		return (_literalPrefix == null ? "" : _literalPrefix) + value + (_literalSuffix == null ? "" : _literalSuffix);
	}

	/**
	 * Only the type name, so anything that prints this object shows the name alone.
	 */
	public String toString()
	{
		return _typeName;
	}
}
