/*
 * Compares the views of the left and right adapter catalog/schema and reports each difference
 * through the worker's print methods. Views from both sides are sorted by name and paired. Matched
 * views then have their columns sorted and paired the same way. Each matched column pair is
 * checked with a ColumnDifferencer, whose bitmask picks which detail lines are printed. When the
 * option is on, row counts are also compared using select count(*) on each side. The run returns
 * the number of changes it reported, and counts row-count failures separately for a closing
 * warning.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericColumn;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Compares an adapter's views. 
 */
class ViewComparison extends ComparisonWorkerPlugin {
  public ViewComparison(final ComparisonWorker worker) {
    super(worker);
  }
  
  public String getTitle() {
    return BasicResources.getInstance().getText("ComparisonWorker.ViewComparison.title");
  }
  
  /**
   * Returns the number of changes printed: each added, removed or changed column, each changed row
   * count and each added or removed view counts as one.
   */
  public int run() throws Exception {
    if (!getWorker().getOptions().getBoolean("includeViews")) {
      // Returns -1 rather than 0 when views are not compared at all, so "skipped" and "no changes"
      // can be told apart.
      return -1;
    }
    final Resources resources = BasicResources.getInstance();
    int changes = 0;
    int errors = 0;
    final AdapterCatalogSchema lacs = getWorker().getLeftAdapterCatalogSchema();
    final LowLevelService lls = lacs.getAdapter().getLowLevelService();
    final AdapterCatalogSchema racs = getWorker().getRightAdapterCatalogSchema();
    final LowLevelService rls = racs.getAdapter().getLowLevelService();
    // The same comparator is used for sorting and pairing, so both use the same name order and the
    // same ignoreCase setting.
    final GenericViewComparator vc = new GenericViewComparator(getWorker().getOptions());
    getWorker().setProgress(15, 100);
    // compare existing
    final GenericView[] leftViews = lls.getViews(lacs.getCatalog(), lacs.getSchema());
    // Both arrays are sorted with the comparator before being handed to Comparisons.compare along
    // with it.
    Arrays.sort(leftViews, vc); 
    getWorker().setProgress(30, 100);
    final GenericView[] rightViews = rls.getViews(racs.getCatalog(), racs.getSchema());
    Arrays.sort(rightViews, vc);
    final Comparisons.IndexPair[] pairs = Comparisons.compare(leftViews, rightViews, vc);
    final ViewColumnComparator vcc = new ViewColumnComparator(getWorker().getOptions());
    final ColumnDifferencer differencer = new ColumnDifferencer(getWorker().getOptions());
    // Progress runs from 30 to 100 over the pairs; with 4 pairs the integer math gives 47, 65, 82,
    // 100. An empty pair list skips the loop, so it never divides by zero.
    for (int x = 0; x < pairs.length; x++) {
      // indicate progress
      getWorker().setProgress(30 + (((x + 1) * 70) / pairs.length), 100);
      // detect new or removed views
      final Comparisons.IndexPair pair = pairs[x];
      // An index of -1 means the view has no counterpart on that side, and it is turned into null
      // here.
      final GenericView lv = pair.getLeftIndex() == -1 ? null : leftViews[pair.getLeftIndex()];
      final GenericView rv = pair.getRightIndex() == -1 ? null : rightViews[pair.getRightIndex()];
      if ( (lv != null) && (rv != null) ) {
        final String viewName = lv.getViewId().getViewName();
        // compare view columns
        final GenericViewColumn[] leftViewColumns = lls.getViewColumns(lv.getViewId());
        Arrays.sort(leftViewColumns, vcc);
        final GenericViewColumn[] rightViewColumns = rls.getViewColumns(rv.getViewId());
        Arrays.sort(rightViewColumns, vcc);
        final Comparisons.IndexPair[] viewColumnPairs = Comparisons.compare(leftViewColumns, rightViewColumns, vcc);
        for (int y = 0; y < viewColumnPairs.length; y++) {
          final Comparisons.IndexPair viewColumnPair = viewColumnPairs[y];
          final GenericColumn lvc = viewColumnPair.getLeftIndex() == -1 ? null : leftViewColumns[viewColumnPair.getLeftIndex()];
          final GenericColumn rvc = viewColumnPair.getRightIndex() == -1 ? null : rightViewColumns[viewColumnPair.getRightIndex()];
          if ( (lvc != null) && (rvc != null) ) {
            // detect differences
            final String columnName = lvc.getColumnId().getColumnName(); 
            // The result is a bitmask; each tested bit below adds one detail line, printed in code
            // order. For example, 0x24 prints the type name line and then the nullable line.
            final int differences = differencer.getDifference(lvc, rvc);
            // Any nonzero mask prints the changed header and counts once, even if none of the bits
            // tested below is set.
            if (differences != 0) {
              getWorker().printChangedIcon();
              getWorker().println(resources.getText("ComparisonWorker.msg.columnChanged", viewName + "." + columnName), null);
              changes++;
              // data type
              if ( (differences & 0x2) != 0) {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedDataType"), null);
                getWorker().printDifference(getWorker().getDataTypeRepresentation(lvc.getDataType()), getWorker().getDataTypeRepresentation(rvc.getDataType()));
                getWorker().println();
              }
              // type name
              if ( (differences & 0x4) != 0) {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedTypeName"), null);
                getWorker().printDifference(lvc.getTypeName(), rvc.getTypeName());
                getWorker().println();
              }
              // size
              if ( (differences & 0x18) != 0) {
                // Reached if bit 0x8 or 0x10 is set. With 0x18 both are set, and the size line is
                // still printed only once.
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedSize"), null);
                getWorker().printDifference(getWorker().getSizeRepresentation(lvc), getWorker().getSizeRepresentation(rvc));
                getWorker().println();
              }
              // remarks
              if ( (differences & 0x40) != 0) {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedRemarks"), null);
                getWorker().printDifference(lvc.getRemarks(), rvc.getRemarks());
                getWorker().println();
              }
              // nullable
              if ( (differences & 0x20) != 0) {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedNullable"), null);
                getWorker().printDifference(getWorker().getNullableRepresentation(lvc.isNullable()), getWorker().getNullableRepresentation(rvc.isNullable()));
                getWorker().println();
              }
              // default value
              if ( (differences & 0x80) != 0) {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedDefaultValue"), null);
                getWorker().printDifference(lvc.getDefaultValue(), rvc.getDefaultValue());
                getWorker().println();
              }
              // ordinal position
              if ( (differences & 0x100) != 0) {
                getWorker().printSpacerIcon();
                getWorker().print(resources.getText("ComparisonWorker.msg.columnChangedOrdinalPosition"), null);
                getWorker().printDifference(Integer.toString(lvc.getOrdinalPosition()), Integer.toString(rvc.getOrdinalPosition()));
                getWorker().println();
              }
              if ( (differences & 0x40) != 0) {
                getWorker().printSpacerIcon();
                getWorker().println(resources.getText("ComparisonWorker.msg.columnChangedRemark"), null);
              }
            }
          } else {
            // A column found on only one side is reported as added (right only) or removed (left
            // only).
            if (lvc == null) {
              getWorker().printAddedIcon();
              getWorker().println(resources.getText("ComparisonWorker.msg.columnAdded", viewName + "." + rvc.getColumnId().getColumnName()), null);
              changes++;
            } else if (rvc == null) {
              getWorker().printRemovedIcon();
              getWorker().println(resources.getText("ComparisonWorker.msg.columnRemoved", viewName + "." + lvc.getColumnId().getColumnName()), null);
              changes++;
            }
          }
        }
        // compare row counts
        if (getWorker().getOptions().getBoolean("includeViewRowCount")) {
          // Each row count is read with its own adapter, and its identifier is built from that
          // view's own catalog, schema and name.
          try {
            final int leftRowCount = getRowCount(lacs.getAdapter(), lv.getViewId().getCatalogName(), lv.getViewId().getSchemaName(), lv.getViewId().getViewName());
            final int rightRowCount = getRowCount(racs.getAdapter(), rv.getViewId().getCatalogName(), rv.getViewId().getSchemaName(), rv.getViewId().getViewName());
            if (leftRowCount != rightRowCount) {
              getWorker().printChangedIcon();
              getWorker().print(resources.getText("ComparisonWorker.msg.rowCountChanged", viewName), null);
              getWorker().printDifference(Integer.toString(leftRowCount), Integer.toString(rightRowCount));
              getWorker().println();
              changes++;
            }
          } catch (final Throwable th) {
            // Any failure, including a Throwable from either count query, is reported for this
            // view only and the loop moves on. The error total triggers the summary warning after
            // the loop.
            getWorker().printWarningIcon();
            getWorker().println(resources.getText("ComparisonWorker.msg.rowCountRetrievalError", viewName), ComparisonWorker.BOLD);
            th.printStackTrace();
            errors++;
          } 
        }
      } else {
        // Here exactly one side is null: a view only on the right is reported as added, and a view
        // only on the left as removed.
        if (lv == null) {
          // new
          getWorker().printAddedIcon();
          getWorker().println(resources.getText("ComparisonWorker.ViewComparison.msg.viewAdded", rv.getViewId().getViewName()), null);
          changes++;
        } else if (rv == null) {
          // removed
          getWorker().printRemovedIcon();
          getWorker().println(resources.getText("ComparisonWorker.ViewComparison.msg.viewRemoved", lv.getViewId().getViewName()), null);
          changes++;
        }
      }
    }
    getWorker().println();
    // One summary warning is printed if any row count could not be read.
    if (errors > 0) {
      getWorker().printWarningIcon();
      getWorker().println(resources.getText("ComparisonWorker.msg.rowCountRetrievalErrors"), ComparisonWorker.BOLD);
    }
    getWorker().println();
    return changes;
  }
  
  /**
   * Counts the rows of a view on the adapter's shared connection. It commits on success and rolls
   * back if any step throws.
   */
  private int getRowCount(final Adapter adapter, final String catalog, final String schema, final String view) throws SQLException {
    // The adapter's metadata builds the qualified identifier from catalog, schema and view name.
    final String sql = "select count(*) from " + adapter.getAdapterMetaData().getObjectIdentifier(catalog, schema, view);
    Connection conn = adapter.getSharedConnection(); // hope it's correct to use the shared connection
    int count;
    try {
      final Statement stmt = conn.createStatement();
      try {
        final ResultSet rs = stmt.executeQuery(sql);
        try {
          // A result set with no row gives a count of 0.
          if (rs.next()) {
            count = rs.getInt(1);
          } else {
            count = 0;
          }
        } finally {
          rs.close();
        }
      } finally {
        stmt.close();
      }
      conn.commit();
      // Clearing the reference after the commit marks success, so the finally block skips the
      // rollback.
      conn = null;
    } finally {
      if (conn != null) { // in case of exceptions anyhow rollback
        conn.rollback();
      }
    }
    return count;
  }
  
  /**
   * Orders view columns by column name only, case-insensitively when the ignoreCase option is set.
   */
  class ViewColumnComparator implements Comparator {
    private final ComparisonOptions _options;
    
    public ViewColumnComparator(final ComparisonOptions options) {
      _options = options;
    }
    
    public int compare(final Object obj1, final Object obj2) {
      return compare((GenericViewColumn) obj1, (GenericViewColumn) obj2);
    } 
    
    public int compare(final GenericViewColumn column1, final GenericViewColumn column2) {
      if (_options.getBoolean("ignoreCase")) {
        return column1.getViewColumnId().getColumnName().compareToIgnoreCase(column2.getViewColumnId().getColumnName());
      } else {
        return column1.getViewColumnId().getColumnName().compareTo(column2.getViewColumnId().getColumnName());
      }
    }
  }
  
  /**
   * Orders views by view name alone; catalog and schema names are not compared. ignoreCase chooses
   * between compareToIgnoreCase and compareTo.
   */
  private static class GenericViewComparator implements Comparator {
    private final ComparisonOptions _options;
    
    public GenericViewComparator(final ComparisonOptions options) {
      _options = options;
    }
    
    public int compare(final Object obj1, final Object obj2) {
      return compare((GenericView) obj1, (GenericView) obj2);
    }
    
    public int compare(final GenericView view1, final GenericView view2) {
      final GenericViewId viewId1 = view1.getViewId();
      final GenericViewId viewId2 = view2.getViewId();
      if (_options.getBoolean("ignoreCase")) {
        return viewId1.getViewName().compareToIgnoreCase(viewId2.getViewName());
      } else {
        return viewId1.getViewName().compareTo(viewId2.getViewName());
      }
    }
  }
}
