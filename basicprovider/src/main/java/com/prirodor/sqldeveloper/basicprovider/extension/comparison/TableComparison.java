/*
 * Compares the tables of two catalog/schema selections and reports what was added, removed or
 * changed, one line per difference. run loads and sorts both table lists and pairs them by name.
 * For each table present on both sides it pairs and checks the columns, then, if the options
 * enable them, the primary key, the imported foreign keys and the row count. The comparators and
 * differencers below read the same ComparisonOptions, so the "ignoreCase" setting affects both the
 * name matching and the attribute checks. Each reported difference adds one to the total that run
 * returns.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericColumn;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKey;
import com.prirodor.sqldeveloper.base.generic.GenericJoinColumn;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKey;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Runs as one step of a ComparisonWorker. All output, progress updates and option lookups go
 * through getWorker().
 */
class TableComparison extends ComparisonWorkerPlugin
{
  public TableComparison(ComparisonWorker worker)
  {
    super(worker);
  }

  /**
   * Looks up the localized heading for this step in BasicResources.
   */
  public String getTitle()
  {
    return BasicResources.getInstance().getText("ComparisonWorker.TableComparison.title");
  }

  /**
   * Returns -1 when "includeTables" is off, so the caller can tell a skipped step from one that
   * found zero differences. Otherwise it returns the number of added, removed or changed items it
   * reported, not counting retrieval warnings.
   */
  public int run()
    throws Exception
  {
    if (!getWorker().getOptions().getBoolean("includeTables"))
      return -1;
    Resources resources = BasicResources.getInstance();
    // total counts the reported differences. The three error counters only decide whether a
    // summary warning is printed after the loop; each failing table already gets its own warning
    // line.
    int total = 0;
    int totalPrimaryKeyErrors = 0;
    int totalForeignKeyErrors = 0;
    int totalRowCountErrors = 0;
    AdapterCatalogSchema leftAdapterCatalogSchema = getWorker().getLeftAdapterCatalogSchema();
    LowLevelService leftLowLevelService = leftAdapterCatalogSchema.getAdapter().getLowLevelService();
    AdapterCatalogSchema rightAdapterCatalogSchema = getWorker().getRightAdapterCatalogSchema();
    LowLevelService rightLowLevelService = rightAdapterCatalogSchema.getAdapter().getLowLevelService();
    ComparisonOptions options = getWorker().getOptions();
    TableComparator tableComparator = new TableComparator(options);
    // Progress runs 15 → 30 while the two table lists load, then the table loop spreads the
    // remaining 30 → 100 across the table pairs.
    getWorker().setProgress(15, 100);
    GenericTable[] leftTables = leftLowLevelService.getTables(leftAdapterCatalogSchema.getCatalog(), leftAdapterCatalogSchema.getSchema());
    // Both arrays are sorted with the same comparator that is then handed to Comparisons.compare.
    // That keeps the order of both sides consistent with the rule used to pair them.
    Arrays.sort(leftTables, tableComparator);
    getWorker().setProgress(30, 100);
    GenericTable[] rightTables = rightLowLevelService.getTables(rightAdapterCatalogSchema.getCatalog(), rightAdapterCatalogSchema.getSchema());
    Arrays.sort(rightTables, tableComparator);
    // Each IndexPair holds an index into leftTables and one into rightTables. An index of -1 marks
    // the side that has no table of that name.
    Comparisons.IndexPair[] tableIndexPairs = Comparisons.compare(leftTables, rightTables, tableComparator);
    TableColumnComparator columnComparator = new TableColumnComparator(options);
    ColumnDifferencer columnDifferencer = new ColumnDifferencer(options);
    for (int tableCount = 0; tableCount < tableIndexPairs.length; tableCount++)
    {
      // Example with 7 pairs: the first iteration sets 30 + 70/7 = 40 and the last sets 30 + 490/7
      // = 100. With no pairs the loop body never runs, so there is no division by zero.
      int progressValue = 30 + ((tableCount + 1) * 70) / tableIndexPairs.length;
      getWorker().setProgress(progressValue, 100);
      Comparisons.IndexPair tableIndexPair = tableIndexPairs[tableCount];
      GenericTable leftTable = tableIndexPair.getLeftIndex() != -1 ? leftTables[tableIndexPair.getLeftIndex()] : null;
      GenericTable rightTable = tableIndexPair.getRightIndex() != -1 ? rightTables[tableIndexPair.getRightIndex()] : null;
      if ((leftTable != null) && (rightTable != null))
      {
        // The report uses the left table's name. Under "ignoreCase" the right name may differ in
        // case only.
        String tableName = leftTable.getTableId().getTableName();
        // Columns are fetched per table through each side's own LowLevelService. They are then
        // sorted and paired exactly like the tables.
        GenericTableColumn[] leftColumns = leftLowLevelService.getTableColumns(leftTable.getTableId());
        Arrays.sort(leftColumns, columnComparator);
        GenericTableColumn[] rightColumns = rightLowLevelService.getTableColumns(rightTable.getTableId());
        Arrays.sort(rightColumns, columnComparator);
        Comparisons.IndexPair[] columnIndexPairs = Comparisons.compare(leftColumns, rightColumns, columnComparator);
        for (int columnCount = 0; columnCount < columnIndexPairs.length; columnCount++)
        {
          Comparisons.IndexPair columnIndexPair = columnIndexPairs[columnCount];
          GenericColumn leftColumn = columnIndexPair.getLeftIndex() != -1 ? leftColumns[columnIndexPair.getLeftIndex()] : null;
          GenericColumn rightColumn = columnIndexPair.getRightIndex() != -1 ? rightColumns[columnIndexPair.getRightIndex()] : null;
          if ((leftColumn != null) && (rightColumn != null))
          {
            String columnName = leftColumn.getColumnId().getColumnName();
            // The differencer returns a bit mask. Zero means the matched columns agree, and each
            // set bit selects one of the detail lines printed below.
            int difference = columnDifferencer.getDifference(leftColumn, rightColumn);
            if (difference != 0)
            {
              getWorker().printChangedIcon();
              // The "changed" header is printed and counted once per column, however many bits are
              // set.
              getWorker().println(resources.getText("ComparisonWorker.msg.columnChanged", tableName + "." + columnName), null);
              total++;
              // Bit tests run in a fixed order, so the detail lines always appear in that order.
              // For example, a mask of 0x22 prints the data type line and then the nullable line.
              if ((difference & 2) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedDataType"), null);
                getWorker().printDifference(getWorker().getDataTypeRepresentation(leftColumn.getDataType()), getWorker().getDataTypeRepresentation(rightColumn.getDataType()));
                getWorker().println();
              }
              if ((difference & 4) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedTypeName"), null);
                getWorker().printDifference(leftColumn.getTypeName(), rightColumn.getTypeName());
                getWorker().println();
              }
              // 0x18 covers two bits (8 and 16). If either is set, a single size line is printed,
              // built from the worker's size representation of each column.
              if ((difference & 0x18) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedSize"), null);
                getWorker().printDifference(getWorker().getSizeRepresentation(leftColumn), getWorker().getSizeRepresentation(rightColumn));
                getWorker().println();
              }
              if ((difference & 0x40) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedRemarks"), null);
                getWorker().printDifference(leftColumn.getRemarks(), rightColumn.getRemarks());
                getWorker().println();
              }
              if ((difference & 0x20) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedNullable"), null);
                getWorker().printDifference(getWorker().getNullableRepresentation(leftColumn.isNullable()), getWorker().getNullableRepresentation(rightColumn.isNullable()));
                getWorker().println();
              }
              if ((difference & 0x80) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedDefaultValue"), null);
                getWorker().printDifference(leftColumn.getDefaultValue(), rightColumn.getDefaultValue());
                getWorker().println();
              }
              if ((difference & 0x100) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedOrdinalPosition"), null);
                getWorker().printDifference(Integer.toString(leftColumn.getOrdinalPosition()), Integer.toString(rightColumn.getOrdinalPosition()));
                getWorker().println();
              }
              if ((difference & 0x40) != 0)
              {
                getWorker().printSpacerIcon();
                getWorker().println(resources.getText("ComparisonWorker.msg.columnChangedRemark"), null);
              }
            }
          }
          else if (leftColumn == null)
          {
            // Here the pair has only a right-side index, so the column exists only on the right
            // and is reported as added.
            getWorker().printAddedIcon();
            getWorker().println(resources.getText("ComparisonWorker.msg.columnAdded", tableName + "." + rightColumn.getColumnId().getColumnName()), null);
            total++;
          }
          else if (rightColumn == null)
          {
            // Only the left column exists, so it is reported as removed.
            getWorker().printRemovedIcon();
            getWorker().println(resources.getText("ComparisonWorker.msg.columnRemoved", tableName + "." + leftColumn.getColumnId().getColumnName()), null);
            total++;
          }
        }
        // The whole primary key block sits inside one try. Any Throwable from retrieving or
        // comparing keys becomes a warning for this table and does not stop the table loop.
        if (getWorker().getOptions().getBoolean("includeTablePrimaryKey"))
          try
          {
            GenericPrimaryKey leftPrimaryKey = leftLowLevelService.getPrimaryKey(leftTable.getTableId());
            GenericPrimaryKey rightPrimaryKey = rightLowLevelService.getPrimaryKey(rightTable.getTableId());
            // The keys are compared attribute by attribute only when both sides have one. When
            // both are null, nothing is reported.
            if ((leftPrimaryKey != null) && (rightPrimaryKey != null))
            {
              // Bit 1 means the key names differ and bit 2 means the key columns differ. These are
              // the values of PrimaryKeyDifferencer's constants.
              int difference = new PrimaryKeyDifferencer(getWorker().getOptions()).getDifference(leftPrimaryKey, rightPrimaryKey);
              if (difference != 0)
              {
                getWorker().printChangedIcon();
                getWorker().println(resources.getText("ComparisonWorker.msg.primaryKeyChanged", tableName + "." + leftPrimaryKey.getKeyId().getKeyName()), null);
                total++;
                if ((difference & 0x1) != 0)
                {
                  getWorker().printSpacerIcon();
                  getWorker().print(resources.getText("ComparisonWorker.msg.primaryKeyChangedName"), null);
                  getWorker().printDifference(leftPrimaryKey.getKeyId().getKeyName(), rightPrimaryKey.getKeyId().getKeyName());
                  getWorker().println();
                }
                if ((difference & 0x2) != 0)
                {
                  getWorker().printSpacerIcon();
                  getWorker().print(resources.getText("ComparisonWorker.msg.primaryKeyChangedColumns"), null);
                  getWorker().println();
                }
              }
            }
            else if ((leftPrimaryKey == null) && (rightPrimaryKey != null))
            {
              // The key is named from the right side because the left side has none.
              getWorker().printAddedIcon();
              getWorker().println(resources.getText("ComparisonWorker.msg.primaryKeyAdded", tableName + "." + rightPrimaryKey.getKeyId().getKeyName()), null);
              total++;
            }
            else if ((leftPrimaryKey != null) && (rightPrimaryKey == null))
            {
              // The key is named from the left side because the right side has none.
              getWorker().printRemovedIcon();
              getWorker().println(resources.getText("ComparisonWorker.msg.primaryKeyRemoved", tableName + "." + leftPrimaryKey.getKeyId().getKeyName()), null);
              total++;
            }
          }
          catch (Throwable e)
          {
            // Printed in bold for each table whose primary key could not be read. The counter then
            // triggers a summary line after the loop.
            getWorker().printWarningIcon();
            getWorker().println(resources.getText("ComparisonWorker.TableComparison.msg.primaryKeyRetrievalError", tableName), ComparisonWorker.BOLD);
            totalPrimaryKeyErrors++;
          }
        if (getWorker().getOptions().getBoolean("includeTableForeignKey"))
          try
          {
            // A fresh comparator and differencer are built for each table. They only hold the
            // options, so this affects nothing but allocation.
            ForeignKeyComparator foreignKeyComparator = new ForeignKeyComparator(getWorker().getOptions());
            ForeignKeyDifferencer foreignKeyDifferencer = new ForeignKeyDifferencer(getWorker().getOptions());
            // Imported keys are sorted by key name and paired like tables and columns. Two keys
            // with the same name on both sides are treated as the same key.
            GenericForeignKey[] leftForeignKeys = leftLowLevelService.getImportedKeys(leftTable.getTableId());
            Arrays.sort(leftForeignKeys, foreignKeyComparator);
            GenericForeignKey[] rightForeignKeys = rightLowLevelService.getImportedKeys(rightTable.getTableId());
            Arrays.sort(rightForeignKeys, foreignKeyComparator);
            Comparisons.IndexPair[] foreignKeyIndexPairs = Comparisons.compare(leftForeignKeys, rightForeignKeys, foreignKeyComparator);
            for (int foreignKeyCount = 0; foreignKeyCount < foreignKeyIndexPairs.length; foreignKeyCount++)
            {
              Comparisons.IndexPair foreignKeyIndexPair = foreignKeyIndexPairs[foreignKeyCount];
              GenericForeignKey leftForeignKey = foreignKeyIndexPair.getLeftIndex() != -1 ? leftForeignKeys[foreignKeyIndexPair.getLeftIndex()] : null;
              GenericForeignKey rightForeignKey = foreignKeyIndexPair.getRightIndex() != -1 ? rightForeignKeys[foreignKeyIndexPair.getRightIndex()] : null;
              if ((leftForeignKey != null) && (rightForeignKey != null))
              {
                String keyName = leftForeignKey.getKeyId().getKeyName();
                int difference = foreignKeyDifferencer.getDifference(leftForeignKey, rightForeignKey);
                if (difference != 0)
                {
                  getWorker().printChangedIcon();
                  getWorker().println(resources.getText("ComparisonWorker.msg.foreignKeyChanged", tableName + "." + keyName), null);
                  total++;
                  // These are the bits of ForeignKeyDifferencer: 2 for the target table name, 4
                  // for the target key name and 8 for the join columns.
                  if ((difference & 0x2) != 0)
                  {
                    getWorker().printSpacerIcon();
                    getWorker().print(resources.getText("ComparisonWorker.msg.foreignKeyChangedPrimaryKeyTable"), null);
                    getWorker().printDifference(leftForeignKey.getTargetTableId().getTableName(), rightForeignKey.getTargetTableId().getTableName());
                    getWorker().println();
                  }
                  if ((difference & 0x4) != 0)
                  {
                    getWorker().printSpacerIcon();
                    getWorker().print(resources.getText("ComparisonWorker.msg.foreignKeyChangedPrimaryKeyName"), null);
                    getWorker().printDifference(leftForeignKey.getTargetKeyId().getKeyName(), rightForeignKey.getTargetKeyId().getKeyName());
                    getWorker().println();
                  }
                  if ((difference & 0x8) != 0)
                  {
                    getWorker().printSpacerIcon();
                    getWorker().print(resources.getText("ComparisonWorker.msg.foreignKeyChangedColumns"), null);
                    getWorker().println();
                  }
                }
              }
              else if (leftForeignKey == null)
              {
                getWorker().printAddedIcon();
                // The pair has no left index, so the foreign key exists only on the right.
                getWorker().println(resources.getText("ComparisonWorker.msg.foreignKeyAdded", tableName + "." + rightForeignKey.getKeyId().getKeyName()), null);
                total++;
              }
              else if (rightForeignKey == null)
              {
                getWorker().printRemovedIcon();
                // The pair has no right index, so the foreign key exists only on the left.
                getWorker().println(resources.getText("ComparisonWorker.msg.foreignKeyRemoved", tableName + "." + leftForeignKey.getKeyId().getKeyName()), null);
                total++;
              }
            }
          }
          catch (Throwable e)
          {
            getWorker().printWarningIcon();
            // The foreign key counterpart of the primary key warning. One failing table skips the
            // rest of its foreign keys but does not affect other tables.
            getWorker().println(resources.getText("ComparisonWorker.TableComparison.msg.foreignKeyRetrievalError", tableName), ComparisonWorker.BOLD);
            totalForeignKeyErrors++;
          }
        // Row counts run a real query against each side, one count(*) per matched table. Each side
        // uses its own table id, so catalog and schema come from that side.
        if (getWorker().getOptions().getBoolean("includeTableRowCount"))
          try
          {
            int leftRowCount = getRowCount(leftAdapterCatalogSchema.getAdapter(), leftTable.getTableId().getCatalogName(), leftTable.getTableId().getSchemaName(), leftTable.getTableId().getTableName());
            int rightRowCount = getRowCount(rightAdapterCatalogSchema.getAdapter(), rightTable.getTableId().getCatalogName(), rightTable.getTableId().getSchemaName(), rightTable.getTableId().getTableName());
            // Only a change in the count is reported. Equal counts, including both zero, add
            // nothing to the total.
            if (leftRowCount != rightRowCount)
            {
              getWorker().printChangedIcon();
              getWorker().print(resources.getText("ComparisonWorker.msg.rowCountChanged", tableName), null);
              getWorker().printDifference(Integer.toString(leftRowCount), Integer.toString(rightRowCount));
              getWorker().println();
              total++;
            }
          }
          catch (Throwable e)
          {
            // The stack trace goes to standard error as well as the bold warning. The error count
            // leads to a summary line after the loop.
            getWorker().printWarningIcon();
            getWorker().println(resources.getText("ComparisonWorker.msg.rowCountRetrievalError", tableName), ComparisonWorker.BOLD);
            e.printStackTrace();
            totalRowCountErrors++;
          }
      }
      else if (leftTable == null)
      {
        getWorker().printAddedIcon();
        // The table exists only on the right. Its columns and keys are not listed separately.
        getWorker().println(resources.getText("ComparisonWorker.TableComparison.msg.tableAdded", rightTable.getTableId().getTableName()), null);
        total++;
      }
      else if (rightTable == null)
      {
        getWorker().printRemovedIcon();
        // The table exists only on the left and is counted once, whatever it contains.
        getWorker().println(resources.getText("ComparisonWorker.TableComparison.msg.tableRemoved", leftTable.getTableId().getTableName()), null);
        total++;
      }
    }
    getWorker().println();
    // The summary warnings come after all per-table output, one line per kind of retrieval
    // failure, in the order primary key, foreign key, row count.
    if (totalPrimaryKeyErrors > 0)
    {
      getWorker().printWarningIcon();
      getWorker().println(resources.getText("ComparisonWorker.TableComparison.msg.primaryKeyRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (totalForeignKeyErrors > 0)
    {
      getWorker().printWarningIcon();
      getWorker().println(resources.getText("ComparisonWorker.TableComparison.msg.foreignKeyRetrievalErrors"), ComparisonWorker.BOLD);
    }
    if (totalRowCountErrors > 0)
    {
      getWorker().printWarningIcon();
      getWorker().println(resources.getText("ComparisonWorker.msg.rowCountRetrievalErrors"), ComparisonWorker.BOLD);
    }
    getWorker().println();
    return total;
  }

  /**
   * Counts the rows of one table through the adapter's shared connection. The qualified name comes
   * from the adapter's metadata, so quoting and separators follow that database. The result has to
   * fit in an int, since getInt reads the count.
   */
  private int getRowCount(Adapter adapter, String catalog, String schema, String table)
    throws SQLException
  {
    String objectId = adapter.getAdapterMetaData().getObjectIdentifier(catalog, schema, table);
    String sql = "select count(*) from " + objectId;
    try
    {
      // The connection is shared with the adapter and is never closed here. It is only committed
      // or rolled back, so the adapter can keep using it.
      Connection connection = adapter.getSharedConnection();
      int rowCount;
      try
      {
        Statement statement = connection.createStatement();
        try
        {
          ResultSet resultSet = statement.executeQuery(sql);
          try
          {
            // If the query returns no row at all, the count falls back to 0 instead of failing.
            if (resultSet.next())
              rowCount = resultSet.getInt(1);
            else
              rowCount = 0;
          }
          finally
          {
            // Result set and statement are closed in nested finally blocks. Each closes even when
            // the step inside it throws.
            resultSet.close();
            resultSet = null;
          }
        }
        finally
        {
          statement.close();
          statement = null;
        }
        // Clearing the variable after the commit is what tells the outer finally that no rollback
        // is needed on the success path.
        connection.commit();
        connection = null;
      }
      finally
      {
        // only reached with a connection left when the query or commit failed
        if (connection != null)
        {
          // If the rollback itself throws, that exception replaces the original one.
          connection.rollback();
          connection = null;
        }
      }
      return rowCount;
    }
    catch (SQLException e)
    {
      // The failing SQL is written to standard error before the exception is rethrown. run then
      // catches it as a row count error for the table.
      System.err.println(e.getMessage() + ": " + sql);
      throw e;
    }
  }

  /**
   * Orders foreign keys by key name only. With "ignoreCase" set, names that differ only in case
   * compare equal and are paired as one key.
   */
  private static class ForeignKeyComparator
    implements Comparator
  {
    private final ComparisonOptions _options;

    public ForeignKeyComparator(ComparisonOptions options)
    {
      super();
      this._options = options;
    }

    public int compare(Object leftObject, Object rightObject)
    {
      // The raw Comparator entry point casts and delegates to the typed overload. Passing anything
      // but a GenericForeignKey throws ClassCastException.
      return compare((GenericForeignKey)leftObject, (GenericForeignKey)rightObject);
    }

    public int compare(GenericForeignKey leftForeignKey, GenericForeignKey rightForeignKey)
    {
      if (this._options.getBoolean("ignoreCase"))
        return leftForeignKey.getKeyId().getKeyName().compareToIgnoreCase(rightForeignKey.getKeyId().getKeyName());
      return leftForeignKey.getKeyId().getKeyName().compareTo(rightForeignKey.getKeyId().getKeyName());
    }
  }

  /**
   * Orders table columns by column name only, case-insensitively when "ignoreCase" is set. It is
   * used both for sorting and for pairing the columns of a matched table.
   */
  private static class TableColumnComparator
    implements Comparator
  {
    private final ComparisonOptions _options;

    public TableColumnComparator(ComparisonOptions options)
    {
      super();
      this._options = options;
    }

    public int compare(Object leftObject, Object rightObject)
    {
      return compare((GenericTableColumn)leftObject, (GenericTableColumn)rightObject);
    }

    public int compare(GenericTableColumn leftColumn, GenericTableColumn rightColumn)
    {
      if (this._options.getBoolean("ignoreCase"))
        return leftColumn.getTableColumnId().getColumnName().compareToIgnoreCase(rightColumn.getTableColumnId().getColumnName());
      return leftColumn.getTableColumnId().getColumnName().compareTo(rightColumn.getTableColumnId().getColumnName());
    }
  }

  /**
   * Orders tables by table name alone. Catalog and schema do not take part, so tables from
   * differently named schemas can still be paired.
   */
  private static class TableComparator
    implements Comparator
  {
    private final ComparisonOptions _options;

    public TableComparator(ComparisonOptions options)
    {
      super();
      this._options = options;
    }

    public int compare(Object leftObject, Object rightObject)
    {
      return compare((GenericTable)leftObject, (GenericTable)rightObject);
    }

    /**
     * Example: with "ignoreCase" set, ORDERS and Orders compare as 0 and form one pair. Without
     * it, they stay two separate entries.
     */
    public int compare(GenericTable leftTable, GenericTable rightTable)
    {
      GenericTableId leftTableId = leftTable.getTableId();
      GenericTableId rightTableId = rightTable.getTableId();
      if (this._options.getBoolean("ignoreCase"))
        return leftTableId.getTableName().compareToIgnoreCase(rightTableId.getTableName());
      return leftTableId.getTableName().compareTo(rightTableId.getTableName());
    }
  }

  /**
   * Builds a bit mask from three checks. The literals used in getDifference and tested in run
   * carry the same values as these constants.
   */
  private static class ForeignKeyDifferencer
  {
    public static final int PRIMARY_KEY_TABLE_DIFFERENCE = 2;
    public static final int PRIMARY_KEY_NAME_DIFFERENCE = 4;
    public static final int COLUMN_DIFFERENCE = 8;
    private final ComparisonOptions _options;

    public ForeignKeyDifferencer(ComparisonOptions options)
    {
      super();
      this._options = options;
    }

    /**
     * The target table name and target key name are each compared as whole strings, using the case
     * rule from the options.
     */
    public int getDifference(GenericForeignKey leftForeignKey, GenericForeignKey rightForeignKey)
    {
      int difference = 0;
      if (this._options.getBoolean("ignoreCase"))
      {
        if (!leftForeignKey.getTargetTableId().getTableName().equalsIgnoreCase(rightForeignKey.getTargetTableId().getTableName()))
          difference |= 2;
      }
      else if (!leftForeignKey.getTargetTableId().getTableName().equals(rightForeignKey.getTargetTableId().getTableName()))
        difference |= 2;
      if (this._options.getBoolean("ignoreCase"))
      {
        if (!leftForeignKey.getTargetKeyId().getKeyName().equalsIgnoreCase(rightForeignKey.getTargetKeyId().getKeyName()))
          difference |= 4;
      }
      else if (!leftForeignKey.getTargetKeyId().getKeyName().equals(rightForeignKey.getTargetKeyId().getKeyName()))
        difference |= 4;
      GenericJoinColumn[] leftJoinColumns = leftForeignKey.getJoinColumns();
      GenericJoinColumn[] rightJoinColumns = rightForeignKey.getJoinColumns();
      // Join columns only count as equal when both keys have the same number. A different count
      // sets bit 8 without looking at any names.
      if (leftJoinColumns.length == rightJoinColumns.length)
      {
        // Columns are compared position by position, source column first and then target column.
        // The loop stops at the first mismatch because bit 8 is already decided. Example: [A→X,
        // B→Y] against [A→X, B→Z] differs at index 1 on the target side.
        for (int joinColumnCount = 0; joinColumnCount < leftJoinColumns.length; joinColumnCount++)
        {
          String leftJoinColumnName = leftJoinColumns[joinColumnCount].getSourceTableColumnId().getColumnName();
          String rightJoinColumnName = rightJoinColumns[joinColumnCount].getSourceTableColumnId().getColumnName();
          if (this._options.getBoolean("ignoreCase"))
          {
            if (!leftJoinColumnName.equalsIgnoreCase(rightJoinColumnName))
            {
              difference |= 8;
              break;
            }
          }
          else if (!leftJoinColumnName.equals(rightJoinColumnName))
          {
            difference |= 8;
            break;
          }
          leftJoinColumnName = leftJoinColumns[joinColumnCount].getTargetTableColumnId().getColumnName();
          rightJoinColumnName = rightJoinColumns[joinColumnCount].getTargetTableColumnId().getColumnName();
          if (this._options.getBoolean("ignoreCase"))
          {
            if (!leftJoinColumnName.equalsIgnoreCase(rightJoinColumnName))
            {
              difference |= 8;
              break;
            }
          }
          else if (!leftJoinColumnName.equals(rightJoinColumnName))
          {
            difference |= 8;
            break;
          }
        }
      }
      else
      {
        difference |= 8;
      }
      return difference;
    }
  }

  /**
   * Builds a mask where 1 means the key names differ and 2 means the key columns differ. run
   * reports each set bit as its own line.
   */
  private static class PrimaryKeyDifferencer
  {
    public static final int NAME_DIFFERENCE = 1;
    public static final int COLUMN_DIFFERENCE = 2;
    private final ComparisonOptions _options;

    public PrimaryKeyDifferencer(ComparisonOptions options)
    {
      super();
      this._options = options;
    }

    public int getDifference(GenericPrimaryKey leftPrimaryKey, GenericPrimaryKey rightPrimaryKey)
    {
      int difference = 0;
      if (this._options.getBoolean("ignoreCase"))
      {
        if (!leftPrimaryKey.getKeyId().getKeyName().equalsIgnoreCase(rightPrimaryKey.getKeyId().getKeyName()))
          difference |= 1;
      }
      else if (!leftPrimaryKey.getKeyId().getKeyName().equals(rightPrimaryKey.getKeyId().getKeyName()))
        difference |= 1;
      GenericTableColumnId[] leftTableColumnIds = leftPrimaryKey.getTableColumnIds();
      GenericTableColumnId[] rightTableColumnIds = rightPrimaryKey.getTableColumnIds();
      // Key columns are compared in array order, so the same columns in a different sequence count
      // as a column difference. Differing lengths set bit 2 immediately.
      if (leftTableColumnIds.length == rightTableColumnIds.length)
      {
        for (int tableColumnCount = 0; tableColumnCount < leftTableColumnIds.length; tableColumnCount++)
        {
          String leftTableColumnName = leftTableColumnIds[tableColumnCount].getColumnName();
          String rightTableColumnName = rightTableColumnIds[tableColumnCount].getColumnName();
          if (this._options.getBoolean("ignoreCase"))
          {
            if (!leftTableColumnName.equalsIgnoreCase(rightTableColumnName))
            {
              // One mismatch is enough for bit 2, so the loop exits early.
              difference |= 2;
              break;
            }
          }
          else if (!leftTableColumnName.equals(rightTableColumnName))
          {
            difference |= 2;
            break;
          }
        }
      }
      else
      {
        difference |= 2;
      }
      return difference;
    }
  }
}
