/*
 * Reads catalog, schema, table, view, column, primary-key and foreign-key metadata from the JDBC
 * DatabaseMetaData supplied by the adapter and turns each result set into arrays of the generic
 * model types. Every public lookup follows the same path: it opens a metadata result set, copies
 * each row into a generic object while mapping SQL NULLs to null, closes the set in a finally
 * block, and then sorts the array with one of the shared static comparators. Column rows pass
 * through the overridable createTableColumn and createViewColumn hooks, which drop size and scale
 * for types where they carry no meaning. The environment and adapter are fixed at construction and
 * only read afterwards.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericColumn;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKey;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericJoinColumn;
import com.prirodor.sqldeveloper.base.generic.GenericKeyId;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKey;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Basic adapter to database meta data.  This adapter uses
 * standard JDBC drivers to read database meta data on databases.
 *
 */
public class BasicLowLevelService
implements LowLevelService {

    /**
     * Creates a new adapter to database meta data.
     *
     * @param environment the environment.
     * @param adapter the database adapter.
     * @throws SQLException on error.
     */
    public BasicLowLevelService(Environment environment, Adapter adapter)
    throws SQLException {
        _environment = environment;
        _adapter = adapter;
    }

    protected final Environment getEnvironment() {
        return _environment;
    }
    
    protected final Adapter getAdapter() {
        return _adapter;
    }
    
    /**
     * Returns the non-null catalog names from getCatalogs, sorted with the shared collator; an
     * empty array comes back when the driver lists none.
     */
    public String[] getCatalogNames()
    throws SQLException {
        List names = new ArrayList();
        final ResultSet resultSet = getAdapter().getAdapterMetaData().getCatalogs();
        try {
            while (resultSet.next()) {
                String name = resultSet.getString(1);
                if (resultSet.wasNull()) {
                    name = null;
                }
                if (name != null) {
                    names.add(name);
                }
            }
        }  
        finally {
            // Closing in finally releases the result set even when reading a row throws; every
            // lookup below uses the same pattern.
            resultSet.close();
        }

        // convert to array
        final String[] arrayNames = (String[]) names.toArray(new String[names.size()]);
        // Collator order ignores case, so "orders" and "Orders" compare equal and, because object
        // sorting is stable, keep the order the driver returned them in.
        Arrays.sort(arrayNames, _catalogNameComparator);
        return arrayNames;
    }

    /**
     * Lists schema names from getSchemas, whose column 1 is the schema and column 2 its catalog.
     * With a null catalogName every schema is returned; otherwise a row is dropped only when its
     * catalog is non-null and differs ignoring case, so rows with a NULL catalog are kept under
     * any filter. Example: catalogName "sales" keeps rows with catalog "SALES" or NULL and drops
     * "hr".
     */
    public String[] getSchemaNames(String catalogName)
    throws SQLException {
        List names = new ArrayList();
        final ResultSet resultSet = getAdapter().getAdapterMetaData().getSchemas();
        try {
            while (resultSet.next()) {
                String schema = resultSet.getString(1);
                // Rows with a NULL schema name are skipped entirely.
                if (schema != null) {
                    boolean accept = true;
                    if (catalogName != null) {
                        String name = resultSet.getString(2);
                        if (resultSet.wasNull()) {
                            name = null;
                        }
                        if (name != null && !name.equalsIgnoreCase(catalogName)) {
                            accept = false;
                        }
                    }
                    if (accept) {
                        names.add(schema);
                    }
                }
            }
        }
        finally {
            resultSet.close();
        }

        // convert to array
        final String[] arrayNames = (String[]) names.toArray(new String[names.size()]);
        Arrays.sort(arrayNames, _schemaNameComparator);
        return arrayNames;
    }

    /**
     * Asks getTables for every name and every type in the given catalog and schema pattern,
     * reading columns 1 to 5 as catalog, schema, table name, type and remarks. A row is kept
     * unless its TABLE_TYPE is "VIEW" in any case, so a NULL type also counts as a table. The
     * result is ordered by table name through _tableComparator.
     */
    public GenericTable[] getTables(String catalogName, String schemaPattern)
    throws SQLException {
        // get the tables
        List tables = new ArrayList();
        final ResultSet resultSet = getAdapter().getAdapterMetaData().getTables(catalogName, schemaPattern, null, null);
        try {
            while (resultSet.next()) {
                final GenericTableId tableId = new GenericTableId
                    (resultSet.getString(1)
                    ,resultSet.getString(2)
                    ,resultSet.getString(3));
                final String tableType = resultSet.getString(4);
                // getViews runs the same query and keeps the complementary rows, so for the same
                // data each row lands in exactly one of the two results.
                if (!"VIEW".equalsIgnoreCase(tableType)) {
                    String remarks = resultSet.getString(5);
                    if (resultSet.wasNull()) {
                        remarks = null;
                    }
                    tables.add(new GenericTable(tableId, tableType, remarks));
                }
            }
        }
        finally {
            resultSet.close();
        }

        // convert to array
        final GenericTable[] arrayTables = (GenericTable[]) tables.toArray(new GenericTable[tables.size()]);
        Arrays.sort(arrayTables, _tableComparator);
        return arrayTables;
    }

    /**
     * Reads getColumns for one table with a null column pattern, so all of its columns come back.
     * Columns used: 4 name, 5 JDBC type code, 6 type name, 7 size, 9 decimal digits, 11
     * nullability, 12 remarks, 13 default, 17 ordinal position. Each row is normalised by
     * createTableColumn, and the array is sorted with _columnComparator by ordinal position.
     */
    public GenericTableColumn[] getTableColumns(final GenericTableId tableId)
    throws SQLException {
        // get columns
        List columns = new ArrayList();
        final ResultSet rs = getAdapter().getAdapterMetaData().getColumns
            (tableId.getCatalogName()
            ,tableId.getSchemaName()
            ,tableId.getTableName()
            ,null);
        try {
            while (rs.next()) {
                final GenericTableColumnId columnId = new GenericTableColumnId
                    (tableId
                    ,rs.getString(4));
                int dataType = rs.getInt(5);
                String typeName = rs.getString(6);
                // getInt returns 0 for SQL NULL, so wasNull must be checked right after the read
                // to tell a NULL size from a real zero; another getter call in between would
                // change what wasNull reports.
                Integer colSize = new Integer(rs.getInt(7));
                if (rs.wasNull()) {
                    colSize = null;
                }
                Integer decimalDigits = new Integer(rs.getInt(9));
                if (rs.wasNull()) {
                    decimalDigits = null;
                }
                // Nullability maps columnNoNulls to FALSE, columnNullable to TRUE and any other
                // value, such as columnNullableUnknown, to null.
                int nullabled = rs.getInt(11);
                Boolean nullable;
                if (nullabled == DatabaseMetaData.columnNoNulls) {
                    nullable = Boolean.FALSE;
                }
                else if (nullabled == DatabaseMetaData.columnNullable) {
                    nullable = Boolean.TRUE;
                }
                else {
                    nullable = null;
                }
                String remarks = rs.getString(12);
                if (rs.wasNull()) {
                    remarks = null;
                }
                // Column 13 supplies the default and column 17 is passed as the column index, both
                // read after remarks.
                final GenericTableColumn column = createTableColumn(columnId, dataType, typeName,
                                                                    colSize, decimalDigits, nullable, remarks,
                                                                    rs.getString(13), rs.getInt(17));
                columns.add(column);
            }
        }
        finally {
            rs.close();
        }

        // convert to array
        final GenericTableColumn[] arrayColumns = (GenericTableColumn[]) columns.toArray(new GenericTableColumn[columns.size()]);
        Arrays.sort(arrayColumns, _columnComparator);
        return arrayColumns;
    }
    
    /**
     * Protected hook that subclasses can override to adjust a column before it is built. For BIT,
     * BLOB, BOOLEAN, CLOB, DATE, TIME and TIMESTAMP both size and decimal digits become null; for
     * the integer, character, binary and ARRAY types only decimal digits become null; every other
     * type, such as DECIMAL or NUMERIC, keeps both. Example: VARCHAR reported with size 40 and 0
     * digits yields size 40 and digits null, while DATE with size 10 yields both null.
     */
    protected GenericTableColumn createTableColumn(GenericTableColumnId columnId, int dataType,
                                                   String typeName, Integer colSize,
                                                   Integer decimalDigits, Boolean nullable,
                                                   String remarks, String columnDefault, int columnIndex) {
        
        switch (dataType) {
            case Types.BIT:
            case Types.BLOB:
            case Types.BOOLEAN:
            case Types.CLOB:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                colSize = null;
                decimalDigits = null;
                break;
                
            case Types.ARRAY:
            case Types.BIGINT:
            case Types.CHAR:
            case Types.INTEGER:
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.VARCHAR:
            case Types.VARBINARY:
                decimalDigits = null;
                break;
                
            default:
                // keep size and decimal digits as reported
                break;
        }
        return new GenericTableColumn(columnId
                                     ,dataType
                                     ,typeName
                                     ,colSize
                                     ,decimalDigits
                                     ,nullable
                                     ,remarks
                                     ,columnDefault
                                     ,columnIndex);
    }

    /**
     * Builds the primary key of one table from getPrimaryKeys, whose columns 4, 5 and 6 are column
     * name, KEY_SEQ and PK_NAME. The key name and id are taken from the first row only. Returns
     * null when the driver reports no primary-key rows.
     */
    public GenericPrimaryKey getPrimaryKey(GenericTableId tableId)
    throws SQLException {
        GenericKeyId keyId = null;
        // A TreeMap keyed by KEY_SEQ makes the column ids come out in key order whatever the row
        // order; rows sharing a KEY_SEQ overwrite each other, so the later row's column is kept.
        // Example: rows (B, seq 2) then (A, seq 1) give columns [A, B].
        final Map dashTreeMap = new TreeMap();
        final ResultSet resultSet = getAdapter().getAdapterMetaData().getPrimaryKeys
            (tableId.getCatalogName()
            ,tableId.getSchemaName()
            ,tableId.getTableName());
        try {
            while (resultSet.next()) {
                final GenericTableColumnId pkColumnId = new GenericTableColumnId
                    (tableId
                    ,resultSet.getString(4));
                final short keySeq = resultSet.getShort(5);
                dashTreeMap.put(new Integer(keySeq), pkColumnId);
                if (keyId == null) {
                    String pkName = resultSet.getString(6);
                    // A missing or empty PK_NAME gets a name built from the table name with spaces
                    // turned into underscores, so table "Order Items" gives
                    // "Order_Items_SYNTHETIC_PK"; getForeignKeys builds names for unnamed
                    // referenced keys in the same form.
                    if (pkName == null || pkName.length() == 0) {
                        // create dummy name
                        pkName = tableId.getTableName().replace(' ', '_') + "_SYNTHETIC_PK";
                    }
                    keyId = new GenericKeyId
                        (tableId.getCatalogName()
                        ,tableId.getSchemaName()
                        ,pkName);
                }
            }
        }
        finally {
            resultSet.close();
        }
        // keyId stays null only when the loop saw no rows.
        if (keyId == null) {
            return null;
        }

        // convert to array
        final GenericTableColumnId[] pkColumnIds = (GenericTableColumnId[])
            dashTreeMap.values().toArray(new GenericTableColumnId[dashTreeMap.size()]);
        return new GenericPrimaryKey(keyId, tableId, pkColumnIds);
    }

    /**
     * Foreign keys of this table that point at other tables. The result set is parsed by
     * getForeignKeys and closed here, because the helper does not close it.
     */
    public GenericForeignKey[] getImportedKeys(GenericTableId tableId)
    throws SQLException {
        final ResultSet resultSet = getAdapter().getAdapterMetaData().getImportedKeys
            (tableId.getCatalogName()
            ,tableId.getSchemaName()
            ,tableId.getTableName());
        try {
            return getForeignKeys(tableId, resultSet);
        }
        finally {
            resultSet.close();
        }
    }

    /**
     * Foreign keys in other tables that reference this table. Both directions share the same
     * column layout, so the same helper parses them and this method closes the set.
     */
    public GenericForeignKey[] getExportedKeys(GenericTableId tableId)
    throws SQLException {
        final ResultSet resultSet = getAdapter().getAdapterMetaData().getExportedKeys
            (tableId.getCatalogName()
            ,tableId.getSchemaName()
            ,tableId.getTableName());
        try {
            return getForeignKeys(tableId, resultSet);
        }
        finally {
            resultSet.close();
        }
    }

    // utility method for above two methods
    private GenericForeignKey[] getForeignKeys(GenericTableId tableId, final ResultSet resultSet)
    throws SQLException {
        // Four maps keyed by the foreign key's id collect the referencing table, the referenced
        // key id, the referenced table and the join columns. A key spanning several columns
        // arrives as several rows and is merged into one entry here.
        final Map keyIdToForeignTableId = new HashMap(); // GenericKeyId => GenericTableId
        final Map keyIdToPrimaryKeyId = new HashMap(); // GenericKeyId => GenericKeyId
        final Map keyIdToPrimaryTableId = new HashMap(); // GenericKeyId => GenericTableId
        final Map keyIdToJoinColumnMap = new HashMap(); // GenericKeyId => map (Integer => GenericJoinColumn)

        // get the foreign keys
        while (resultSet.next()) {
            // Columns 1 to 4 describe the referenced side, 5 to 8 the referencing side, 9 is
            // KEY_SEQ, 12 FK_NAME and 13 PK_NAME.
            final GenericTableId primaryTableId = new GenericTableId
                (resultSet.getString(1)
                ,resultSet.getString(2)
                ,resultSet.getString(3));
            final GenericTableColumnId primaryColumnId = new GenericTableColumnId
                (primaryTableId
                ,resultSet.getString(4));
            final GenericTableId foreignTableId = new GenericTableId
                (resultSet.getString(5)
                ,resultSet.getString(6)
                ,resultSet.getString(7));
            final GenericTableColumnId foreignColumnId = new GenericTableColumnId
                (foreignTableId
                ,resultSet.getString(8));
            final GenericJoinColumn joinColumn = new GenericJoinColumn(foreignColumnId, primaryColumnId);
            final Integer keySeq = new Integer(resultSet.getShort(9));
            String foreignKeyName = resultSet.getString(12);
            // Unnamed keys get a synthetic name from both table names with spaces replaced, e.g.
            // foreign table "LINE ITEM" referencing "ORDERS" gives
            // "LINE_ITEM_ORDERS_SYNTHETIC_FK".
            if (foreignKeyName == null || foreignKeyName.length() == 0) {
                // create dummy key name
                foreignKeyName = foreignTableId.getTableName().replace(' ', '_') + "_"
                                 + primaryTableId.getTableName().replace(' ', '_') + "_SYNTHETIC_FK";
            }
            String primaryKeyName = resultSet.getString(13);
            if (primaryKeyName == null || primaryKeyName.length() == 0) {
                // create dummy key name
                primaryKeyName = primaryTableId.getTableName().replace(' ', '_') + "_SYNTHETIC_PK";
            }
            // The key id combines the foreign table's catalog and schema with the key name; rows
            // whose ids are equal are merged into one key below.
            final GenericKeyId foreignKeyId = new GenericKeyId
                (foreignTableId.getCatalogName()
                ,foreignTableId.getSchemaName()
                ,foreignKeyName);
            final GenericKeyId primaryKeyId = new GenericKeyId
                (primaryTableId.getCatalogName()
                ,primaryTableId.getSchemaName()
                ,primaryKeyName);
            // Repeated puts for the same key id overwrite the earlier values, so the last row's
            // tables and primary key id are kept.
            keyIdToForeignTableId.put(foreignKeyId, foreignTableId);
            keyIdToPrimaryKeyId.put(foreignKeyId, primaryKeyId);
            keyIdToPrimaryTableId.put(foreignKeyId, primaryTableId);
            Map joinColumnMap = (Map) keyIdToJoinColumnMap.get(foreignKeyId);
            if (joinColumnMap == null) {
                // A TreeMap keyed by KEY_SEQ orders the join columns by their position in the key.
                joinColumnMap = new TreeMap();
                keyIdToJoinColumnMap.put(foreignKeyId, joinColumnMap);
            }
            // On a repeated KEY_SEQ the first join column is kept and the duplicate is only logged
            // as a warning, not thrown.
            if (!joinColumnMap.containsKey(keySeq)) {
                joinColumnMap.put(keySeq, joinColumn);
            }
            else {
                _environment.getBaseContext().getLogger().warning
                    ("duplicate key sequence " + keySeq.toString()
                + " in foreign key " + foreignKeyId.getKeyName());
            }
        }

        // convert to array
        final GenericForeignKey[] foreignKeys = new GenericForeignKey[keyIdToForeignTableId.size()];
        int foreignKeyIndex = 0;
        for (Iterator i = keyIdToForeignTableId.entrySet().iterator(); i.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) i.next();
            final GenericKeyId foreignKeyId = (GenericKeyId) entry.getKey();
            final GenericTableId foreignTableId = (GenericTableId) entry.getValue();
            final GenericKeyId primaryKeyId = (GenericKeyId) keyIdToPrimaryKeyId.get(foreignKeyId);
            final GenericTableId primaryTableId = (GenericTableId) keyIdToPrimaryTableId.get(foreignKeyId);
            final Collection joinColumnCollection = ((Map) keyIdToJoinColumnMap.get(foreignKeyId)).values();
            final GenericForeignKey key = new GenericForeignKey(foreignKeyId
                                                               ,foreignTableId
                                                               ,primaryKeyId
                                                               ,primaryTableId
                                                               ,(GenericJoinColumn[])
                                                               joinColumnCollection.toArray(new GenericJoinColumn[joinColumnCollection.size()]));
            foreignKeys[foreignKeyIndex++] = key;
        }
        // HashMap iteration order is unspecified, so sorting by key name gives callers a
        // predictable order.
        Arrays.sort(foreignKeys, _foreignKeyComparator);
        return foreignKeys;
    }

    /**
     * Runs the same getTables query as getTables and keeps only the rows whose type is "VIEW"
     * ignoring case, together with their remarks. The views are sorted by name through
     * _viewComparator.
     */
    public GenericView[] getViews(String catalogName, String schemaPattern)
    throws SQLException {
        // get the views
        List views = new ArrayList();
        final ResultSet resultSet = getAdapter().getAdapterMetaData().getTables(catalogName, schemaPattern, null, null);
        try {
            while (resultSet.next()) {
                final GenericViewId viewId = new GenericViewId
                    (resultSet.getString(1)
                    ,resultSet.getString(2)
                    ,resultSet.getString(3));
                if ("VIEW".equalsIgnoreCase(resultSet.getString(4))) {
                    String remarks = resultSet.getString(5);
                    if (resultSet.wasNull()) {
                        remarks = null;
                    }
                    views.add(new GenericView(viewId, remarks));
                }
            }
        }
        finally {
            resultSet.close();
        }

        // convert to array
        final GenericView[] arrayViews = (GenericView[]) views.toArray(new GenericView[views.size()]);
        Arrays.sort(arrayViews, _viewComparator);
        return arrayViews;
    }

    /**
     * Mirrors getTableColumns for a view. It uses the same getColumns column positions and the
     * same NULL and nullability handling, then builds each column through createViewColumn and
     * sorts the array by ordinal position.
     */
    public GenericViewColumn[] getViewColumns(final GenericViewId viewId)
    throws SQLException {
        // get columns
        List columns = new ArrayList();
        final ResultSet rs = getAdapter().getAdapterMetaData().getColumns
            (viewId.getCatalogName()
            ,viewId.getSchemaName()
            ,viewId.getViewName()
            ,null);
        try {
            while (rs.next()) {
                final GenericViewColumnId columnId = new GenericViewColumnId
                    (viewId
                    ,rs.getString(4));
                int dataType = rs.getInt(5);
                String typeName = rs.getString(6);
                Integer colSize = new Integer(rs.getInt(7));
                if (rs.wasNull()) {
                    colSize = null;
                }
                Integer decimalDigits = new Integer(rs.getInt(9));
                if (rs.wasNull()) {
                    decimalDigits = null;
                }
                int nullabled = rs.getInt(11);
                Boolean nullable;
                if (nullabled == DatabaseMetaData.columnNoNulls) {
                    nullable = Boolean.FALSE;
                }
                else if (nullabled == DatabaseMetaData.columnNullable) {
                    nullable = Boolean.TRUE;
                }
                else {
                    nullable = null;
                }
                String remarks = rs.getString(12);
                if (rs.wasNull()) {
                    remarks = null;
                }
                columns.add(createViewColumn(columnId, dataType, typeName,
                                             colSize, decimalDigits, nullable, remarks,
                                             rs.getString(13), rs.getInt(17)));
            }
        }
        finally {
            rs.close();
        }

        // convert to array
        final GenericViewColumn[] arrayColumns = (GenericViewColumn[]) columns.toArray(new GenericViewColumn[columns.size()]);
        Arrays.sort(arrayColumns, _columnComparator);
        return arrayColumns;    
    }
    
    /**
     * Overridable hook with the same per-type clearing of size and decimal digits as
     * createTableColumn, so a view column and a table column of the same type carry the same
     * metadata.
     */
    protected GenericViewColumn createViewColumn(GenericViewColumnId columnId, int dataType,
                                                   String typeName, Integer colSize,
                                                   Integer decimalDigits, Boolean nullable,
                                                   String remarks, String columnDefault, int columnIndex) {
        
        switch (dataType) {
            case Types.BIT:
            case Types.BLOB:
            case Types.BOOLEAN:
            case Types.CLOB:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                colSize = null;
                decimalDigits = null;
                break;
                
            case Types.ARRAY:
            case Types.BIGINT:
            case Types.CHAR:
            case Types.INTEGER:
            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.VARCHAR:
            case Types.VARBINARY:
                decimalDigits = null;
                break;
                
            default:
                // keep size and decimal digits as reported
                break;
        }
        return new GenericViewColumn(columnId
                                    ,dataType
                                    ,typeName
                                    ,colSize
                                    ,decimalDigits
                                    ,nullable
                                    ,remarks
                                    ,columnDefault
                                    ,columnIndex);
    }

    /**
     * Always returns an empty array; no metadata query is made for view dependencies.
     */
    public GenericId[] getViewDependencies(GenericViewId viewId)
    throws SQLException {
        return new GenericId[0];
    }

    private final Environment _environment;
    private final Adapter _adapter;
    /**
     * These comparators are shared by all instances. The collator-based ones order names by the
     * default locale's rules at SECONDARY strength.
     */
    protected static final Comparator _catalogNameComparator = new StringComparator();
    protected static final Comparator _schemaNameComparator = new StringComparator();
    protected static final Comparator _tableComparator = new TableComparator();
    protected static final Comparator _columnComparator = new ColumnComparator();
    protected static final Comparator _foreignKeyComparator = new ForeignKeyComparator();
    protected static final Comparator _viewComparator = new ViewComparator();
    
    /**
     * Orders strings with the default locale's Collator at SECONDARY strength, which ignores case
     * but not accents, so "emp" and "EMP" compare equal while "resume" and "résumé" do not. The
     * Object overload casts, so an element that is not a String throws ClassCastException.
     */
    private static class StringComparator
    implements Comparator {

        public StringComparator() {
            _collator = Collator.getInstance();
            _collator.setStrength(Collator.SECONDARY);
        }

        public int compare(String name1, String name2) {
            return _collator.compare(name1, name2);
        }

        public int compare(Object object1, Object object2) {
            return compare((String) object1, (String) object2);
        }
        
        private final Collator _collator;
    }
    
    /**
     * Compares tables by table name alone, so same-named tables from different schemas compare
     * equal and keep their input order in the stable sort.
     */
    private static class TableComparator
    implements Comparator {

        public TableComparator() {
            _collator = Collator.getInstance();
            _collator.setStrength(Collator.SECONDARY);
        }

        public int compare(GenericTable table1, GenericTable table2) {
            final String tableName1 = table1.getTableId().getTableName();
            final String tableName2 = table2.getTableId().getTableName();
            return _collator.compare(tableName1, tableName2);
        }

        public int compare(Object object1, Object object2) {
            return compare((GenericTable) object1, (GenericTable) object2);
        }
        
        private final Collator _collator;
    }
    
    /**
     * Applies the same case-insensitive collation as the table comparator to the view name.
     */
    private static class ViewComparator
    implements Comparator {

        public ViewComparator() {
            _collator = Collator.getInstance();
            _collator.setStrength(Collator.SECONDARY);
        }

        public int compare(GenericView view1, GenericView view2) {
            final String viewName1 = view1.getViewId().getViewName();
            final String viewName2 = view2.getViewId().getViewName();
            return _collator.compare(viewName1, viewName2);
        }

        public int compare(Object object1, Object object2) {
            return compare((GenericView) object1, (GenericView) object2);
        }
        
        private final Collator _collator;
    }
    
    /**
     * Orders columns by ascending ordinal position; comparing with < and > rather than subtracting
     * avoids int overflow on extreme values.
     */
    private static class ColumnComparator
    implements Comparator {

        public int compare(GenericColumn column1, GenericColumn column2) {
            final int position1 = column1.getOrdinalPosition();
            final int position2 = column2.getOrdinalPosition();
            if (position1 < position2) {
                return -1;
            }
            if (position1 > position2) {
                return 1;
            }
            return 0;
        }

        public int compare(Object object1, Object object2) {
            return compare((GenericColumn) object1, (GenericColumn) object2);
        }
    }
    
    /**
     * Orders foreign keys by key name under the same SECONDARY-strength collation, so synthetic
     * and real names sort together alphabetically.
     */
    private static class ForeignKeyComparator
    implements Comparator {

        public ForeignKeyComparator() {
            _collator = Collator.getInstance();
            _collator.setStrength(Collator.SECONDARY);
        }
        
        public int compare(GenericForeignKey key1, GenericForeignKey key2) {
            return _collator.compare(key1.getKeyId().getKeyName(), key2.getKeyId().getKeyName());
        }

        public int compare(Object object1, Object object2) {
            return compare((GenericForeignKey) object1, (GenericForeignKey) object2);
        }
        
        private final Collator _collator;
    }
}
