/*
 * Holds the ProcessInfo rows shown in the process table and keeps them sorted. The frame replaces
 * all rows with setProcesses after each query and calls sortByColumn when a header is clicked.
 * Both paths sort with one shared comparator, so a reload keeps the current sort column and
 * direction. Cell values come from one static mapping that the comparator also uses, so display
 * and ordering always agree.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension.processes;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ProcessTableModel extends AbstractTableModel {

    private final List rows;
    private final ProcessInfoComparator comparator;

    public ProcessTableModel() {
        rows = new ArrayList();
        comparator = new ProcessInfoComparator(0);
    }

    /**
     * Clicking the current sort column again reverses the direction; a new column starts
     * ascending. The row count does not change, so an update event over all rows is enough. No
     * event is fired for an empty list, because the range 0..-1 would be invalid.
     */
    public void sortByColumn(int column) {
        comparator.setSortColumn(column);
        Collections.sort(rows, comparator);
        if (rows.size() > 0) {
            fireTableRowsUpdated(0, rows.size() - 1);
        }
    }

    /**
     * Replaces the whole list with the given rows and sorts them with the current comparator
     * settings.
     */
    public synchronized void setProcesses(List l) throws SQLException {
        rows.clear();
        rows.addAll(l);
        Collections.sort(rows, comparator);
        // A structure-changed event makes a JTable built from this model recreate its columns,
        // which is why the frame adjusts column widths again after each load.
        fireTableStructureChanged();
    }

    public Object getProcess(int row) {
        return rows.get(row);
    }

    public int getRowCount() { return rows.size(); }

    /**
     * Must stay in step with the cases in getColumnName and cellValue, which throw for any index
     * outside 0 to 7.
     */
    public int getColumnCount() { return 8; }

    public Object getValueAt(int row, int col) {
        return cellValue((ProcessInfo) rows.get(row), col);
    }

    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return "Process ID";
        case 1:
            return "User";
        case 2:
            return "Host";
        case 3:
            return "Database";
        case 4:
            return "Command";
        case 5:
            return "Time";
        case 6:
            return "State";
        case 7:
            return "Info";
        default:
            throw new IndexOutOfBoundsException("column index " + column + " out of bounds");
        }
    }

    /**
     * The numeric id and time are boxed as Long so that every value is either null or Comparable,
     * which the comparator relies on when it casts.
     */
    private static Object cellValue(ProcessInfo processInfo, int column) {
        switch (column) {
        case 0:
            return new Long(processInfo.id);
        case 1:
            return processInfo.user;
        case 2:
            return processInfo.host;
        case 3:
            return processInfo.database;
        case 4:
            return processInfo.command;
        case 5:
            return new Long(processInfo.time);
        case 6:
            return processInfo.state;
        case 7:
            return processInfo.info;
        default:
            throw new IndexOutOfBoundsException("column index " + column + " out of bounds");
        }
    }

    static Object getCellValue(ProcessInfo processInfo, int column) {
        return cellValue(processInfo, column);
    }

    /**
     * Orders rows by one model column and falls back to column 0, the process id, when the values
     * are equal. The fallback is applied after the direction is reversed, so ties always run by
     * ascending id. For example, two rows with the same user, sorted by user descending, keep id 3
     * before id 9.
     */
    private static class ProcessInfoComparator implements Comparator {
        private final java.text.Collator collator;
        private final int defaultColumn;
        private int sortColumn;
        private boolean descending;

        public ProcessInfoComparator(int defaultColumn) {
            collator = java.text.Collator.getInstance();
            collator.setStrength(Collator.TERTIARY);
            this.defaultColumn = defaultColumn;
            this.sortColumn = this.defaultColumn;
            this.descending = false;
        }

        /**
         * Toggles the direction only when the same column is chosen twice in a row. Choosing
         * column 1, then 1, then 2 gives ascending, descending, ascending.
         */
        public void setSortColumn(int sortColumn) {
            if (this.sortColumn == sortColumn) {
                this.descending = !this.descending;
            } else {
                this.descending = false;
            }
            this.sortColumn = sortColumn;
        }

        public int compare(Object o1, Object o2) {
            int compare = compareCells(o1, o2, sortColumn);
            if (descending) {
                compare = -compare;
            }
            // The id tie-break is skipped when the id column itself is the sort column, because
            // ids are already distinct there.
            if ((compare == 0) && (sortColumn != defaultColumn)) {
                compare = compareCells(o1, o2, defaultColumn);
            }
            return compare;
        }

        @SuppressWarnings("unchecked")
        private int compareCells(Object o1, Object o2, int column) {
            Comparable c1 = (Comparable) ProcessTableModel.getCellValue((ProcessInfo) o1, column);
            Comparable c2 = (Comparable) ProcessTableModel.getCellValue((ProcessInfo) o2, column);
            // Nulls compare as greater than any value, so they sort last in ascending order and
            // first in descending order after the result is negated.
            if (c1 == null) {
                return (c2 == null ? 0 : 1);
            } else if (c2 == null) {
                return -1;
            } else {
                // String pairs use the locale collator at tertiary strength, so case and accents
                // still separate values. Long pairs use their natural order.
                if ((c1 instanceof String) && (c2 instanceof String)) {
                    return collator.compare(c1, c2);
                }
                return c1.compareTo(c2);
            }
        }
    }
}
