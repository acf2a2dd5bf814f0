/*
 * Supplies a Swing table of SessionInfo rows with fifteen fixed columns and keeps them sorted with
 * a comparator that holds state. setRows copies in any Collection, such as a Set, and sorts it
 * under the current settings. sortByColumn changes the sort column, flipping the direction when
 * the same column repeats, and re-sorts in place. getValueAt and the comparator both read cells
 * through readCellValue, so its cases must stay aligned with getColumnName and with the renderer's
 * check for column 0.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.sessions;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class SessionTableModel extends AbstractTableModel {
    private final List rows = new ArrayList();
    /**
     * Sorting starts ascending on column 0, the SID, which also breaks ties for every other sort
     * column.
     */
    private final SessionInfoComparator comparator = new SessionInfoComparator(0);

    public SessionTableModel() {
    }

    public void sortByColumn(int columnIndex) {
        comparator.setSortColumn(columnIndex);
        // Sorting only reorders the existing rows, so an update event covers the whole range; an
        // empty list fires nothing, since 0 to -1 is not a valid range.
        Collections.sort(rows, comparator);
        if (rows.size() > 0) {
            fireTableRowsUpdated(0, rows.size() - 1);
        }
    }

    /**
     * The source collection's elements are copied into this model's own list, and its order is
     * replaced by the comparator's order under the current column and direction.
     */
    public synchronized void setRows(Collection source) throws SQLException {
        rows.clear();
        rows.addAll(source);
        Collections.sort(rows, comparator);
        // A structure change tells a JTable to refresh both its columns and all of its rows.
        fireTableStructureChanged();
    }

    /**
     * Typed as SessionInfo, so the renderer needs no cast; an index out of range throws from the
     * list.
     */
    public SessionInfo getRow(int rowIndex) {
        return (SessionInfo) rows.get(rowIndex);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        // Must agree with the fifteen cases in getColumnName and readCellValue.
        return 15;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
       SessionInfo sessionInfo = (SessionInfo) rows.get(rowIndex);

        return readCellValue(sessionInfo, columnIndex);
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "SID";
            case 1:
                return "Serial";
            case 2:
                return "User";
            case 3:
                return "Lock";
            case 4:
                return "Status";
            case 5:
                return "Server";
            case 6:
                return "Schema";
            case 7:
                return "OS User";
            case 8:
                return "Process";
            case 9:
                return "Machine";
            case 10:
                return "Terminal";
            case 11:
                return "Program";
            case 12:
                return "Type";
            case 13:
                return "Module";
            case 14:
                return "Logon Time";
            default:
                throw new IndexOutOfBoundsException("column index " + column + " out of bounds");
        }
    }

    private static Object readCellValue(SessionInfo info, int column) {
        switch (column) {
            case 0:
                return info.sid;
            case 1:
                return info.serial;
            case 2:
                return info.user;
            case 3:
                // The Lock column shows the derived detail text rather than a raw field, so
                // sorting on it orders the composed strings through the collator.
                return info.getDetailText();
            case 4:
                return info.status;
            case 5:
                return info.server;
            case 6:
                return info.schema;
            case 7:
                return info.osUser;
            case 8:
                return info.process;
            case 9:
                return info.machine;
            case 10:
                return info.terminal;
            case 11:
                return info.program;
            case 12:
                return info.type;
            case 13:
                return info.module;
            case 14:
                return info.logonTime;
            default:
                throw new IndexOutOfBoundsException("column index " + column + " out of bounds");
        }
    }

    /**
     * Static access to the same values the table shows, which the nested comparator uses so that
     * its ordering matches the displayed cells.
     */
    static Object getCellValue(SessionInfo info, int column) {
        return readCellValue(info, column);
    }

    /**
     * The sort column and direction live here and survive later setRows calls.
     */
    private static class SessionInfoComparator implements Comparator {
        private final Collator collator = Collator.getInstance();

        private final int defaultColumn;
        private int sortColumn;
        private boolean descending;

        public SessionInfoComparator(int defaultColumn) {
            collator.setStrength(Collator.TERTIARY);
            this.defaultColumn = defaultColumn;
            this.sortColumn = this.defaultColumn;
            this.descending = false;
        }

        /**
         * A repeated column toggles the direction and a new column resets it to ascending, e.g.
         * the calls 4, 4, 4 give descending, then ascending, on Status.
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
         * Only the primary comparison is negated for descending, so ties on, say, Status are still
         * ordered by ascending SID.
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
            Comparable c1 = (Comparable) getCellValue((SessionInfo) o1, column);
            Comparable c2 = (Comparable) getCellValue((SessionInfo) o2, column);

            // NULL values are ordered after non-null values
            if (c1 == null) {
                // Nulls come last when ascending and first when descending, because compare
                // negates this result.
                return c2 == null ? 0 : 1;
            } else if (c2 == null) {
                return -1;
            } else if (c1 instanceof String && c2 instanceof String) {
                // Strings use a collator at tertiary strength, so values differing only in case or
                // accents are still ordered apart.
                return collator.compare(c1, c2);
            } else {
                // Non-string cells such as sid, serial or logonTime use their natural ordering,
                // and both cells of a column are expected to have the same type.
                return c1.compareTo(c2);
            }
        }
    }
}
