/*
 * Supplies a Swing table of JobInfo rows with ten fixed columns and keeps them sorted with a
 * comparator that holds state. setRows replaces every row and re-sorts under the current sort
 * settings. sortByColumn changes the sort column, toggling the direction on a repeat, and re-sorts
 * in place. getValueAt and the comparator both read cells through readCellValue, so its column
 * order must match getColumnName and the renderer's checks for columns 0 and 5.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class JobTableModel extends AbstractTableModel {
    private final List rows = new ArrayList();
    /**
     * Sorting starts ascending on column 0, the job number, which also breaks ties for every other
     * sort column.
     */
    private final JobInfoComparator comparator = new JobInfoComparator(0);

    public JobTableModel() {
    }

    public void sortByColumn(int columnIndex) {
        comparator.setSortColumn(columnIndex);
        // The sort only reorders the same rows, so an update event is fired over the full range;
        // an empty list fires nothing because the range 0 to -1 is invalid.
        Collections.sort(rows, comparator);
        if (rows.size() > 0) {
            fireTableRowsUpdated(0, rows.size() - 1);
        }
    }

    /**
     * The source list's elements are copied into this model's own list, and the current sort
     * column and direction are kept rather than reset.
     */
    public synchronized void setRows(List source) throws SQLException {
        rows.clear();
        rows.addAll(source);
        Collections.sort(rows, comparator);
        // A structure change tells a JTable to refresh both its columns and all of its rows.
        fireTableStructureChanged();
    }

    /**
     * Returns Object, so callers cast to JobInfo; an index out of range throws from the list.
     */
    public Object getRow(int rowIndex) {
        return rows.get(rowIndex);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        // Must agree with the ten cases in getColumnName and readCellValue.
        return 10;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        JobInfo jobInfo = (JobInfo) rows.get(rowIndex);

        return readCellValue(jobInfo, columnIndex);
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Job";
            case 1:
                return "User";
            case 2:
                return "Last Date";
            case 3:
                return "This Date";
            case 4:
                return "Next Date";
            case 5:
                return "Total Time (s)";
            case 6:
                return "Broken";
            case 7:
                return "Interval";
            case 8:
                return "Failures";
            case 9:
                return "What";
            default:
                throw new IndexOutOfBoundsException("column index " + column + " out of bounds");
        }
    }

    private static Object readCellValue(JobInfo jobInfo, int column) {
        switch (column) {
            case 0:
                return jobInfo.job;
            case 1:
                return jobInfo.user;
            case 2:
                return jobInfo.lastDate;
            case 3:
                return jobInfo.thisDate;
            case 4:
                return jobInfo.nextDate;
            case 5:
                return jobInfo.totalTime;
            case 6:
                // Broken is returned as a String, so it sorts through the collator, with "false"
                // before "true" when ascending.
                return jobInfo.broken ? "true" : "false";
            case 7:
                return jobInfo.interval;
            case 8:
                return jobInfo.failures;
            case 9:
                return jobInfo.what;
            default:
                throw new IndexOutOfBoundsException("column index " + column + " out of bounds");
        }
    }

    /**
     * Static access to the same cell values the table shows, which the nested comparator uses for
     * its ordering.
     */
    static Object getCellValue(JobInfo info, int column) {
        return readCellValue(info, column);
    }

    /**
     * The sort state lives in this object and persists across setRows calls.
     */
    private static class JobInfoComparator implements Comparator {
        private final Collator collator = Collator.getInstance();

        private final int defaultColumn;
        private int sortColumn;
        private boolean descending;

        public JobInfoComparator(int defaultColumn) {
            collator.setStrength(Collator.TERTIARY);
            this.defaultColumn = defaultColumn;
            this.sortColumn = this.defaultColumn;
            this.descending = false;
        }

        /**
         * Choosing the same column twice flips the direction, while a new column always starts
         * ascending, e.g. the calls 2, 2, 5 give descending on 2 and then ascending on 5.
         */
        public void setSortColumn(int column) {
            if (sortColumn == column) {
                descending = !descending;
            } else {
                descending = false;
            }
            sortColumn = column;
        }

        /**
         * Descending negates only the primary result, so ties are still broken ascending by the
         * default column; a sort on the default column itself gets no tie-break.
         */
        public int compare(Object o1, Object o2) {
            int result = compareColumn(o1, o2, sortColumn);
            if (descending) {
                result = -result;
            }
            if (result == 0 && sortColumn != defaultColumn) {
                /* break ties by the default column */
                result = compareColumn(o1, o2, defaultColumn);
            }
            return result;
        }

        private int compareColumn(Object o1, Object o2, int column) {
            Comparable c1 = (Comparable) getCellValue((JobInfo) o1, column);
            Comparable c2 = (Comparable) getCellValue((JobInfo) o2, column);

            // NULL values are ordered after non-null values
            if (c1 == null) {
                // Nulls come last when ascending and, because of the negation in compare, first
                // when descending.
                return c2 == null ? 0 : 1;
            } else if (c2 == null) {
                return -1;
            } else if (c1 instanceof String && c2 instanceof String) {
                // A collator at tertiary strength lets case and accent differences still separate
                // strings.
                return collator.compare(c1, c2);
            } else {
                // Other values use their natural ordering, e.g. BigDecimal or Timestamp, and both
                // cells of a column are expected to share a type.
                return c1.compareTo(c2);
            }
        }
    }
}
