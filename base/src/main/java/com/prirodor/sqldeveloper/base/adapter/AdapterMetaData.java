package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Metadata of the database behind an adapter: the calls of the shared connection's
 * <code>DatabaseMetaData</code>, the identifiers quoted and qualified as the database wants them,
 * and hooks for a provider's own types.
 * <p>
 * An identifier is quoted only where it must be: where it holds a character that is not a
 * letter, a digit, '_' or one of the database's extra name characters, starts with a digit, or
 * is in a case that the database would change.
 */
public abstract class AdapterMetaData
{
	private final Environment _environment;
	private final Adapter _adapter;
	/**
	 * Belongs to the shared connection; getConnection returns that connection.
	 */
	private final DatabaseMetaData _metaData;

	public AdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData metaData) throws SQLException
	{
		_environment = environment;
		_adapter = adapter;
		_metaData = metaData;
	}

	protected Environment getEnvironment()
	{
		return _environment;
	}

	protected Adapter getAdapter()
	{
		return _adapter;
	}

	protected Connection getConnection() throws SQLException
	{
		return _metaData.getConnection();
	}

	protected DatabaseMetaData getDatabaseMetaData()
	{
		return _metaData;
	}

	// identifiers

	/**
	 * Returns an identifier, quoted where it must be; null stays null.
	 */
	protected String getQuotedIdentifier(String identifier) throws SQLException
	{
		// Null, and a name that needs no quotes, come back unchanged.
		if (identifier == null || !isQuotingRequired(identifier))
		{
			return identifier;
		}
		String quote = getIdentifierQuoteString();
		// A driver whose database cannot quote identifiers reports a single space here, so the
		// name stays unquoted.
		if (quote == null || quote.trim().length() == 0)
		{
			return identifier;
		}
		// A quote inside the name is doubled: with the quote " the name a"b becomes "a""b".
		return quote + identifier.replace(quote, quote + quote) + quote;
	}

	private boolean isQuotingRequired(String identifier) throws SQLException
	{
		// A name that is empty or starts with a digit must be quoted: 1abc becomes "1abc".
		if (identifier.length() == 0 || Character.isDigit(identifier.charAt(0)))
		{
			return true;
		}
		String extra = getExtraNameCharacters();
		boolean upper = false;
		boolean lower = false;
		for (int i = 0; i < identifier.length(); i++)
		{
			char c = identifier.charAt(i);
			// Any other character forces quotes, such as a space or '-'; Unicode letters and
			// digits pass, as do the database's extra name characters.
			if (!Character.isLetterOrDigit(c) && c != '_' && (extra == null || extra.indexOf(c) < 0))
			{
				return true;
			}
			upper |= Character.isUpperCase(c);
			lower |= Character.isLowerCase(c);
		}
		// Quotes a name whose case the database would fold. On a database that stores upper case,
		// Orders is quoted and ORDERS is not; where neither flag is set, no case forces quotes.
		return (lower && _metaData.storesUpperCaseIdentifiers()) || (upper && _metaData.storesLowerCaseIdentifiers());
	}

	public String getObjectIdentifier(String name) throws SQLException
	{
		return getQuotedIdentifier(name);
	}

	public String getColumnIdentifier(String name) throws SQLException
	{
		return getQuotedIdentifier(name);
	}

	/**
	 * Returns the name qualified by those of a catalog and a schema, each given as a
	 * <code>Catalog</code>, a <code>Schema</code>, a name or null.
	 *
	 * @see #getObjectIdentifier(String, String, String)
	 */
	public String getObjectIdentifier(Object catalog, Object schema, String name) throws SQLException
	{
		return getObjectIdentifier(getName(catalog), getName(schema), name);
	}

	/**
	 * Takes the name of a Catalog or Schema and passes a String through; null stays null.
	 */
	private static String getName(Object object)
	{
		if (object instanceof Catalog)
		{
			return ((Catalog) object).getName();
		}
		else if (object instanceof Schema)
		{
			return ((Schema) object).getName();
		}
		// Any other type throws ClassCastException.
		return (String) object;
	}

	/**
	 * Returns the name qualified by a catalog and a schema, each quoted where it must be. A part
	 * that is null, or that the database does not support, is left out; with a null name only
	 * the qualifier is returned, and with no part at all an empty string.
	 */
	public String getObjectIdentifier(String catalog, String schema, String name) throws SQLException
	{
		// Used only between the catalog and the rest; "." stands in when the driver reports none.
		String separator = _metaData.getCatalogSeparator();
		if (separator == null || separator.length() == 0)
		{
			separator = ".";
		}
		StringBuffer buffer = new StringBuffer();
		// A catalog or schema counts only where the database accepts it in data manipulation
		// statements; otherwise it is left out.
		if (schema != null && supportsSchemas())
		{
			buffer.append(getQuotedIdentifier(schema));
		}
		if (name != null)
		{
			if (buffer.length() > 0)
			{
				// Schema and name are always joined by '.', never by the catalog separator.
				buffer.append('.');
			}
			buffer.append(getQuotedIdentifier(name));
		}
		if (catalog != null && supportsCatalogs())
		{
			// With the catalog at the end and the separator '@', catalog c, schema s and name t
			// give s.t@c.
			if (!_metaData.isCatalogAtStart())
			{
				return buffer.length() > 0 ? buffer.append(separator).append(getQuotedIdentifier(catalog)).toString() : getQuotedIdentifier(catalog);
			}
			// With the catalog at the start and the separator '.', the same parts give c.s.t.
			buffer.insert(0, buffer.length() > 0 ? getQuotedIdentifier(catalog) + separator : getQuotedIdentifier(catalog));
		}
		return buffer.toString();
	}

	/**
	 * Returns the names of a table's primary key columns in key order.
	 */
	public List getPrimaryKeyColumnNames(String catalog, String schema, String table) throws SQLException
	{
		// Keyed by KEY_SEQ, the column's position in the key, so the list follows key order
		// whatever order the rows arrive in. A repeated position keeps the last column read.
		Map columns = new TreeMap();
		ResultSet resultSet = getPrimaryKeys(catalog, schema, table);
		try
		{
			// No rows gives an empty list, not null.
			while (resultSet.next())
			{
				columns.put(Integer.valueOf(resultSet.getInt("KEY_SEQ")), resultSet.getString("COLUMN_NAME"));
			}
		}
		finally
		{
			// Closed even when reading a row fails.
			resultSet.close();
		}
		return new ArrayList(columns.values());
	}

	// type hooks

	/**
	 * Returns the Java class of the values of a JDBC type.
	 */
	public Class getDefaultTypeClass(String typeName, int dataType) throws SQLException
	{
		// TINYINT and SMALLINT widen to Integer; FLOAT, which JDBC treats as double precision,
		// maps to Double.
		switch (dataType)
		{
			case Types.BIT:
			case Types.BOOLEAN:
				return Boolean.class;
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
				return Integer.class;
			case Types.BIGINT:
				return Long.class;
			case Types.REAL:
				return Float.class;
			case Types.FLOAT:
			case Types.DOUBLE:
				return Double.class;
			case Types.NUMERIC:
			case Types.DECIMAL:
				return BigDecimal.class;
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
				return String.class;
			case Types.DATE:
				return java.sql.Date.class;
			case Types.TIME:
				return java.sql.Time.class;
			case Types.TIMESTAMP:
				return java.sql.Timestamp.class;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				return byte[].class;
			case Types.CLOB:
			case Types.NCLOB:
				return java.sql.Clob.class;
			case Types.BLOB:
				return java.sql.Blob.class;
			default:
				// Any type not listed gives Object, such as OTHER, ARRAY or STRUCT.
				return Object.class;
		}
	}

	/**
	 * Creates the type of one row of <code>getTypeInfo</code>.
	 */
	protected AdapterType createDefaultAdapterType(String typeName, int dataType, int precision, String literalPrefix,
			String literalSuffix, String createParams, Boolean nullable, boolean caseSensitive, boolean searchable,
			boolean unsignedAttribute, boolean fixedPrecScale, int minScale, int maxScale, int numPrecRadix)
			throws SQLException
	{
		return new AdapterType(typeName, dataType, precision, literalPrefix, literalSuffix, createParams, nullable,
			caseSensitive, searchable, unsignedAttribute, fixedPrecScale, minScale, maxScale, numPrecRadix);
	}

	/**
	 * Creates the metadata of a result column.
	 */
	protected ColumnMetaData createColumnMetaData(String typeName, String name, int dataType, String dataTypeName,
			int size, int scale, boolean writable)
	{
		return new DefaultColumnMetaData(typeName, name, dataType, dataTypeName, size, scale, writable);
	}

	// DatabaseMetaData

	public String getSQLKeywords() throws SQLException
	{
		return _metaData.getSQLKeywords();
	}

	public String getExtraNameCharacters() throws SQLException
	{
		return _metaData.getExtraNameCharacters();
	}

	public String getIdentifierQuoteString() throws SQLException
	{
		return _metaData.getIdentifierQuoteString();
	}

	public String getNumericFunctions() throws SQLException
	{
		return _metaData.getNumericFunctions();
	}

	public String getStringFunctions() throws SQLException
	{
		return _metaData.getStringFunctions();
	}

	public String getTimeDateFunctions() throws SQLException
	{
		return _metaData.getTimeDateFunctions();
	}

	public String getSystemFunctions() throws SQLException
	{
		return _metaData.getSystemFunctions();
	}

	public boolean supportsCatalogs() throws SQLException
	{
		// Decides whether getObjectIdentifier writes the catalog.
		return _metaData.supportsCatalogsInDataManipulation();
	}

	public boolean supportsSchemas() throws SQLException
	{
		// Decides whether getObjectIdentifier writes the schema.
		return _metaData.supportsSchemasInDataManipulation();
	}

	public boolean isReadOnly() throws SQLException
	{
		return _metaData.isReadOnly();
	}

	public String getUserName() throws SQLException
	{
		return _metaData.getUserName();
	}

	public String getDatabaseProductName() throws SQLException
	{
		return _metaData.getDatabaseProductName();
	}

	public String getDatabaseProductVersion() throws SQLException
	{
		return _metaData.getDatabaseProductVersion();
	}

	public String getSchemaTerm() throws SQLException
	{
		return _metaData.getSchemaTerm();
	}

	public String getProcedureTerm() throws SQLException
	{
		return _metaData.getProcedureTerm();
	}

	public ResultSet getCatalogs() throws SQLException
	{
		// The result sets from here on belong to the caller, who must close them.
		return _metaData.getCatalogs();
	}

	public ResultSet getSchemas() throws SQLException
	{
		return _metaData.getSchemas();
	}

	public ResultSet getTableTypes() throws SQLException
	{
		return _metaData.getTableTypes();
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException
	{
		return _metaData.getTables(catalog, schemaPattern, tableNamePattern, types);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
	{
		return _metaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
	{
		return _metaData.getPrimaryKeys(catalog, schema, table);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException
	{
		return _metaData.getImportedKeys(catalog, schema, table);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException
	{
		return _metaData.getExportedKeys(catalog, schema, table);
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException
	{
		return _metaData.getIndexInfo(catalog, schema, table, unique, approximate);
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException
	{
		return _metaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException
	{
		return _metaData.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}
}
