/*
 * Adjusts the basic JDBC metadata view for Oracle: it reports no catalogs, supports schemas, gives
 * unqualified names for the PUBLIC schema, uses Timestamp as the Java class for several date-like
 * type codes, quotes DATE literals and uses Clob/Blob class names for LOB columns. getSQLKeywords
 * merges the driver's keyword list with a keyword file shipped in the resources package. It caches
 * the joined result in the instance, so later calls reuse it without asking the driver or reading
 * the file again.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterType;
import com.prirodor.sqldeveloper.base.adapter.ColumnMetaData;
import com.prirodor.sqldeveloper.base.adapter.DefaultColumnMetaData;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class OracleAdapterMetaData extends BasicAdapterMetaData {
	/**
	 * Null until the first getSQLKeywords call completes; after that it holds the ", "-joined list
	 * for the life of this object.
	 */
	private String cachedKeywords = null;

	public OracleAdapterMetaData(Environment environment, Adapter adapter, final DatabaseMetaData metaData) throws SQLException {
		super(environment, adapter, metaData);
	}

	public boolean supportsCatalogs() throws SQLException {
		return false;
	}
	
	public boolean supportsSchemas() throws SQLException {
		return true;
	}

	public String getObjectIdentifier(final String catalog, final String schema, final String name) throws SQLException {
		String object;
		// For schema "public" in any letter case, both catalog and schema are dropped, so the
		// identifier is just the name; other schemas pass through unchanged.
		if ("public".equalsIgnoreCase(schema)) {
			object = super.getObjectIdentifier(null, null, name);
		} else {
			object = super.getObjectIdentifier(catalog, schema, name);
		}
		return object;
	}

	public String getSQLKeywords() throws SQLException {
		// Driver keywords, with the pl_sql_reserved marker expanded from PlsqlExtension.key
		if (cachedKeywords == null) {
			List k = new ArrayList();
			String s = super.getSQLKeywords();
			// Driver keywords are comma separated, and each token is trimmed before use. Example:
			// "ACCESS, pl_sql_reserved, MODE" with file lines "BEGIN" and "END" ends up as
			// "ACCESS, BEGIN, END, MODE".
			StringTokenizer st = new StringTokenizer(s, ",");
			while (st.hasMoreTokens()) {
				String t = st.nextToken().trim();
				if (t.toLowerCase().indexOf("pl_sql_reserved") >= 0) {
					try {
						InputStream is = this.getClass().getResourceAsStream("/com/prirodor/sqldeveloper/oracleprovider/resources/PlsqlExtension.key"); //$NON-NLS-1$
						if (is == null) {
							throw new IOException("PlsqlExtension.key not found"); //$NON-NLS-1$
						}
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						try {
							String line;
							while ((line = reader.readLine()) != null) {
								String key = line.trim();
								// Blank lines are skipped, and a file keyword that was already
								// collected is not added again; driver tokens are added without
								// this check.
								if (key.length() > 0 && !k.contains(key)) {
									k.add(key);
								}
							}
						} finally {
							reader.close();
							is = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					k.add(t);
				}
			}
			StringBuffer buffer = new StringBuffer();

			// Puts ", " between entries but not before the first; an empty list gives an empty
			// string, which is cached like any other result.
			boolean commaRequired = false;
			for (Iterator it = k.iterator(); it.hasNext();) {
				if (commaRequired) {
					buffer.append(", "); //$NON-NLS-1$
				} else {
					commaRequired = true;
				}
				buffer.append(it.next());
			}
			cachedKeywords = buffer.toString();
		}
		return cachedKeywords;
	}
	
	public Class getDefaultTypeClass(String typeName, int dataType) throws SQLException {
		// These five type codes all map to java.sql.Timestamp; every other code uses the
		// superclass mapping.
		switch (dataType) {
		case -104:
		case -103:
		case -102:
		case -101:
		case 91:
			return java.sql.Timestamp.class;
		default:
			return super.getDefaultTypeClass(typeName, dataType);
		}
	}

	protected AdapterType createDefaultAdapterType(String typeName, int dataType, int precision, String literalPrefix,
			String literalSuffix, String createParams, Boolean nullable, boolean caseSensitive, boolean searchable,
			boolean unsignedAttribute, boolean fixedPrecScale, int minScale, int maxScale, int numPrecRadix)
			throws SQLException {
		// For a DATE type, the literal prefix and suffix passed in are replaced with single quotes
		// before the type is built; a null type name skips this step.
		if (typeName != null && typeName.equalsIgnoreCase("DATE")) { //$NON-NLS-1$
			literalPrefix = "'"; //$NON-NLS-1$
			literalSuffix = "'"; //$NON-NLS-1$
		}
		return super.createDefaultAdapterType(typeName, dataType, precision, literalPrefix, literalSuffix, createParams,
				nullable, caseSensitive, searchable, unsignedAttribute, fixedPrecScale, minScale, maxScale, numPrecRadix);
	}

	protected ColumnMetaData createColumnMetaData(String typeName, String name, int dataType, String dataTypeName,
			int size, int scale, boolean writable) {
		// CLOB and BLOB columns report the java.sql interface names as their data type name, while
		// other types keep the name passed in. The column metadata is built directly here rather
		// than through the superclass.
		switch (dataType) {
		case java.sql.Types.CLOB:
			dataTypeName = "java.sql.Clob"; //$NON-NLS-1$
			break;
		case java.sql.Types.BLOB:
			dataTypeName = "java.sql.Blob"; //$NON-NLS-1$
			break;
		default:
			break;
		}
		return new DefaultColumnMetaData(typeName, name, dataType, dataTypeName, size, scale, writable);
	}
}
