/*
 * Builds DDL text for tables from the adapter's metadata and returns it as a list of statements.
 * createDDL dispatches on object type, and the special code picks the statement: 0 gives a CREATE
 * TABLE assembled column by column, 2 gives a DROP TABLE, and any other value gives an empty list.
 * The options map switches to an unqualified table name and adds CASCADE or RESTRICT to drops.
 * Column text flows from getColumnsDDL through getColumnDDL and isPrecisionRelevant, all protected
 * so subclasses can change single steps.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BasicDDLFactory implements DDLFactory {

  private final Environment _environment;
  private final Adapter _adapter;

  public BasicDDLFactory(Environment environment, Adapter adapter) throws SQLException {
    _environment = environment;
    _adapter = adapter;
  }

  protected Environment getEnvironment() {
    return _environment;
  }

  protected Adapter getAdapter() {
    return _adapter;
  }

  /**
   * The special code is ignored, so true for a Table even with a code that yields an empty list.
   */
  public boolean isDDLSupported(DatabaseObject object, int special) throws SQLException {
    if (object instanceof Table) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Passes an empty map, so every option lookup returns null and the defaults apply: qualified
   * name, no CASCADE or RESTRICT.
   */
  public final List createDDL(DatabaseObject object, int special) throws SQLException {
    return createDDL(object, special, Collections.EMPTY_MAP);
  }

  public List createDDL(DatabaseObject object, int special, Map options) throws SQLException {
    if (object instanceof Table) {
      return createTableDDL((Table)object, special, options);
    } else {
      // Non-table objects fail with SQLException, not UnsupportedOperationException.
      throw new SQLException("unsupported database object " + object);
    }
  }

  protected List createTableDDL(Table table, int special, Map options) throws SQLException {
    List ddl = new ArrayList();
    AdapterMetaData adapterMetaData = getAdapter().getAdapterMetaData();
    // Computed before branching so CREATE and DROP name the table the same way.
    String tableName = getDDLName(table.getCatalog(), table.getSchema(), table.getName(), options);
    // 0 = create statement
    if (special == 0) {
      StringBuffer create = new StringBuffer();
      create.append("CREATE TABLE " + tableName);
      create.append("\n(\n\t\t");
      List primaryKeys;
      // A failed key lookup is logged as a warning and treated as no key, so the CREATE statement
      // is still built, just without any primary key clause.
      try {
        primaryKeys = adapterMetaData.getPrimaryKeyColumnNames(table.getCatalog() == null ? null : table.getCatalog().getName(),
                                                               table.getSchema() == null ? null : table.getSchema().getName(),
                                                               table.getName());
      } catch(SQLException e) {
        primaryKeys = Collections.EMPTY_LIST;
        getEnvironment().getBaseContext().getLogger().warning("getPrimaryKeyColumnNames() " + e.getMessage());
      }
      List columns = getColumnsDDL(adapterMetaData,
                                   table.getCatalog() == null ? null : table.getCatalog().getName(),
                                   table.getSchema() == null ? null : table.getSchema().getName(),
                                   table.getName(),
                                   primaryKeys);
      // The first column follows "(\n\t\t" and later ones "\n\t,\t"; columns "ID INTEGER" and
      // "NAME VARCHAR(20)" give "CREATE TABLE t\n(\n\t\tID INTEGER\n\t,\tNAME VARCHAR(20)\n)".
      for (int i = 0; i < columns.size(); i++) {
        if (i > 0) {
          create.append("\n\t,\t");
        }
        create.append((String)columns.get(i));
      }
      // With keys A and B this appends "\n\t,\tPRIMARY KEY (A, B)", each name passed through
      // getColumnIdentifier.
      if (primaryKeys.size() > 1) {
        create.append("\n\t,\tPRIMARY KEY (");
        for (int i = 0; i < primaryKeys.size(); i++) {
          if (i > 0) {
            create.append(", ");
          }
          create.append(adapterMetaData.getColumnIdentifier((String)primaryKeys.get(i)));
        }
        create.append(")");
      }
      create.append("\n)");
      ddl.add(create.toString());
    } else
    // 2 = drop statement
    if (special == 2) {
      StringBuffer drop = new StringBuffer();
      drop.append("DROP TABLE " + tableName);
      // Only Boolean.TRUE counts, so the string "true" adds nothing; with both options set the
      // result is "DROP TABLE t CASCADE RESTRICT".
      if (Boolean.TRUE.equals(options.get("dropCascade"))) {
        drop.append(" CASCADE");
      }
      if (Boolean.TRUE.equals(options.get("dropRestrict"))) {
        drop.append(" RESTRICT");
      }
      ddl.add(drop.toString());
    } 
    return ddl;
  }

  /**
    * TABLE_CAT
    * TABLE_SCHEM
    * TABLE_NAME
    * COLUMN_NAME
    * DATA_TYPE
    * TYPE_NAME
    * COLUMN_SIZE
    * BUFFER_LENGTH
    * DECIMAL_DIGITS
    * NUM_PREC_RADIX
    * NULLABLE
    * REMARKS
    * COLUMN_DEF
    * SQL_DATA_TYPE
    * SQL_DATETIME_SUB
    * CHAR_OCTET_LENGTH
    * ORDINAL_POSITION
    * IS_NULLABLE
    * SCOPE_CATLOG
    * SCOPE_SCHEMA
    * SCOPE_TABLE
    * SOURCE_DATA_TYPE
    * IS_AUTOINCREMENT
    */
  protected List getColumnsDDL(AdapterMetaData adapterMetaData, String catalog, String schema, String table, List primaryKeys) throws SQLException {
    List columns = new ArrayList();
    // Columns are read by position in this result set: 4 name, 5 type code, 6 type name, 7 size, 9
    // decimal digits, 11 nullability, 12 remarks, 13 default.
    ResultSet columnResultSet = adapterMetaData.getColumns(catalog, schema, table, null);
    try {
      while (columnResultSet.next()) {
        String name = columnResultSet.getString(4);
        short type = columnResultSet.getShort(5);
        String typeName = columnResultSet.getString(6);
        // getInt returns 0 for SQL NULL, so a missing size or scale becomes 0 and is left out by
        // the positive checks in getColumnDDL.
        int precision = columnResultSet.getInt(7);
        int scale = columnResultSet.getInt(9);
        // Only the JDBC value 0 (no nulls) gives NOT NULL; an unknown nullability (2) is treated
        // as nullable.
        boolean notNull = columnResultSet.getInt(11) == 0;
        String remarks = columnResultSet.getString(12);
        if (columnResultSet.wasNull()) {
          remarks = null;
        }
        String defaultValue = columnResultSet.getString(13);
        if (columnResultSet.wasNull()) {
          defaultValue = null;
        }
        // A column is marked inline only when the key has exactly one column and this is it;
        // composite keys stay false here.
        boolean primary = primaryKeys.size() == 1 && primaryKeys.contains(name);
        String columnDDL = getColumnDDL(adapterMetaData,
                                        catalog,
                                        schema,
                                        table,
                                        name,
                                        type,
                                        typeName,
                                        precision,
                                        scale,
                                        notNull,
                                        remarks,
                                        defaultValue,
                                        primary).toString();
        columns.add(columnDDL);
      }
    } finally {
      // Closed in finally so the result set is released even when a read or getColumnDDL throws.
      columnResultSet.close();
      columnResultSet = null;
    }
    return columns;
  }

  protected String getColumnDDL(AdapterMetaData adapterMetaData,
                                String catalog,
                                String schema,
                                String table,
                                String name,
                                short type,
                                String typeName,
                                int precision,
                                int scale,
                                boolean notNull,
                                String remarks,
                                String defaultValue,
                                boolean primary) throws SQLException {
    StringBuffer columnDDL = new StringBuffer();
    columnDDL.append(adapterMetaData.getColumnIdentifier(name) + " " + typeName);
    // VARCHAR size 20 gives "VARCHAR(20)", DECIMAL 10 with scale 2 gives "DECIMAL(10,2)", and
    // INTEGER size 10 stays "INTEGER" because its precision is not relevant.
    if (precision > 0 && isPrecisionRelevant(type, typeName)) {
      columnDDL.append("(" + precision);
      if (scale > 0) {
        columnDDL.append("," + scale);
      }
      columnDDL.append(")");
    }
    // An empty default is skipped; others are trimmed, so " 0 " becomes "DEFAULT 0".
    if (defaultValue != null && defaultValue.length() > 0) {
      columnDDL.append(" DEFAULT " + defaultValue.trim());
    }
    if (notNull) {
      columnDDL.append(" NOT NULL");
    }
    if (primary) {
      // Only a single-column key is declared on the column; a composite key is added as one
      // table constraint.
      columnDDL.append(" PRIMARY KEY");
    }
    return columnDDL.toString();
  }

  /**
   * Types whose size is fixed by the type itself return false, as do OTHER types named blob or
   * clob in any case; every other type, such as CHAR, VARCHAR, DECIMAL or FLOAT, returns true.
   */
  protected boolean isPrecisionRelevant(int type, String typeName) {
    switch (type) {
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
      case Types.BLOB:
      case Types.CLOB:
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.REAL:
      case Types.DOUBLE:
      case Types.BOOLEAN:
        return false;
      case Types.OTHER:
        if ("blob".equalsIgnoreCase(typeName)) {
          return false;
        } else if ("clob".equalsIgnoreCase(typeName)) {
          return false;
        } else {
          return true;
        }
      default:
        return true;
    }
  }

  /**
   * Turns null catalog or schema objects into null names before delegating.
   */
  protected String getDDLName(Catalog catalog, Schema schema, String table, Map options) throws SQLException {
    return getDDLName(catalog == null ? null : catalog.getName(),
                      schema == null ? null : schema.getName(),
                      table,
                      options);
  }

  protected String getDDLName(String catalog, String schema, String table, Map options) throws SQLException {
    Adapter adapter = getAdapter();
    AdapterMetaData adapterMetaData = adapter.getAdapterMetaData();
    // Only the exact value "local" drops the catalog and schema; any other value, or none, gives
    // the qualified identifier.
    if ("local".equals(options.get("names"))) {
      return adapterMetaData.getObjectIdentifier(table);
    } else {
      return adapterMetaData.getObjectIdentifier(catalog, schema, table);
    }
  }
}
