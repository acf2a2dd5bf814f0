/*
 * Adjusts the driver's metadata for Access. Catalogs are reported as supported and schemas as
 * unsupported, and the double quote is the identifier quote. No extra name characters are
 * declared, and DATETIME literals are wrapped in single quotes. Imported keys are read from the
 * MSysRelationships system table instead of being taken from the driver. Identifiers that begin
 * with an underscore are wrapped in quotes.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaDataDelegateResultSet;
import com.prirodor.sqldeveloper.base.adapter.AdapterType;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AccessAdapterMetaData extends BasicAdapterMetaData {
  public AccessAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData databaseMetaData) throws SQLException {
    super(environment, adapter, databaseMetaData);
  }

  public boolean supportsCatalogs() throws SQLException {
    return true;
  }

  public boolean supportsSchemas() throws SQLException {
    return false;
  }

  protected String getQuotedIdentifier(String identifier) throws SQLException {
    // Only the first character is checked, so a base result starting with an underscore gets
    // quotes added; for example _tmp becomes "_tmp".
    String quotedIdentifier = super.getQuotedIdentifier(identifier);
    if (quotedIdentifier != null && quotedIdentifier.startsWith("_"))
      quotedIdentifier = getIdentifierQuoteString() + quotedIdentifier + getIdentifierQuoteString();
    return quotedIdentifier;
  }

  public String getExtraNameCharacters() throws SQLException {
    // An empty string declares that names may use no characters beyond letters, digits and
    // underscore.
    return "";
  }

  /**
   * <p>
   * Returns the IdentifierQuoteString. </p>
   *
   * @return A string contains the IdentifierQuoteString.
   * @throws java.sql.SQLException if a database access error occurs.
   */
  public String getIdentifierQuoteString() throws SQLException {
    return "\"";
  }

  protected AdapterType createDefaultAdapterType(String typeName, int dataType, int type, String literalPrefix, String literalSuffix, String createParams, Boolean nullable, boolean caseSensitive, boolean searchable, boolean unsigned, boolean fixedPrecisionScale, int minimumScale, int maximumScale, int radix) throws SQLException {
    // Only DATETIME, matched regardless of case, gets single-quote literal delimiters; every other
    // type keeps the prefix and suffix the caller passed.
    if (typeName != null && typeName.equalsIgnoreCase("DATETIME")) {
      literalPrefix = "'";
      literalSuffix = "'";
    }

    return super.createDefaultAdapterType(typeName, dataType, type, literalPrefix, literalSuffix, createParams, nullable, caseSensitive, searchable, unsigned, fixedPrecisionScale, minimumScale, maximumScale, radix);
  }

  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    try {
      // The driver's result is never used; only a failure of this call has an effect, and it is
      // logged as a warning.
      super.getImportedKeys(catalog, schema, table);
    } catch (SQLException e) {
      /*
       * Failures of the driver's own lookup are only logged; the keys are
       * read from MSysRelationships below.
       */
      getEnvironment().getBaseContext().getLogger().warning("getImportedKeys() " + e.getMessage());
    }
    try {
      Statement statement = getConnection().createStatement();
      try {
        String sql;
        // Builds a result with the JDBC imported-keys column names from MSysRelationships. The
        // catalog argument, with quotes doubled, fills both catalog columns, and schemas are NULL.
        // Update and delete rules are fixed to no action, and deferrability to not deferrable.
        sql = "SELECT" + "\t" + ((catalog != null) ? ("'" + catalog.replace("'", "''") + "'") : "NULL") + " AS PKTABLE_CAT " + "\t" + "," + "\t" + "NULL AS PKTABLE_SCHEM " + "\t" + "," + "\t" + "szReferencedObject AS PKTABLE_NAME " + "\t" + "," + "\t" + "szReferencedColumn AS PKCOLUMN_NAME " + "\t" + "," + "\t" + ((catalog != null) ? ("'" + catalog.replace("'", "''") + "'") : "NULL") + " AS FKTABLE_CAT " + "\t" + "," + "\t" + "NULL AS FKTABLE_SCHEM " + "\t" + "," + "\t" + "szObject AS FKTABLE_NAME " + "\t" + "," + "\t" + "szColumn AS FKCOLUMN_NAME " + "\t" + "," + "\t" + "icolumn AS KEY_SEQ " + "\t" + "," + "\t" + DatabaseMetaData.importedKeyNoAction + " AS UPDATE_RULE " + "\t" + "," + "\t" + DatabaseMetaData.importedKeyNoAction + " AS DELETE_RULE " + "\t" + "," + "\t" + "szRelationship AS FK_NAME " + "\t" + "," + "\t" + "NULL AS PK_NAME " + "\t" + "," + "\t" + DatabaseMetaData.importedKeyNotDeferrable + " AS DEFERRABILITY " + "FROM" + "\t" + getAdapter().getAdapterMetaData().getObjectIdentifier(catalog, schema, "MSysRelationships") + " ";
        // A null table lists the relationships of every table; otherwise the name, with quotes
        // doubled, is matched against the referencing object.
        if (table != null)
          sql = sql + "WHERE" + "\t" + "szObject = '" + table.replace("'", "''") + "' ";
        // Sorting by relationship, referenced table and column index keeps the columns of each
        // multi-column key together and in sequence.
        sql = sql + "ORDER BY szRelationship, szReferencedObject, icolumn";
        ResultSet rs = statement.executeQuery(sql);
        // The statement stays open on success because the returned result set is read through it.
        return new AdapterMetaDataDelegateResultSet(rs);
      } catch (SQLException e) {
        statement.close();
        statement = null;
        throw e;
      }
    } catch (SQLException e) {
      // Any failure, including one already closed and rethrown above, is reported as an access
      // error on the MSysRelationships identifier.
      throw new SQLObjectAccessException(e, new String[]{getAdapter().getAdapterMetaData().getObjectIdentifier(catalog, schema, "MSysRelationships")});
    }
  }
}
