/*
 * Renders the cells of a table backed by SessionTableModel, choosing the text colour and a
 * first-column icon from the row's SessionInfo lock and status data. For unselected rows the
 * checks run in priority order. A lock wait gives red, a non-empty blockingSids gives blue,
 * statusCode 2 gives light gray, and anything else gets the table default. Null cells are light
 * gray whatever the row holds, and selected rows use the table's selection colours. The icons come
 * from the Environment's IDE context.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.sessions;

import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class SessionCellRenderer extends DefaultTableCellRenderer {
    private final Environment environment;

    public SessionCellRenderer(Environment environment) {
        this.environment = environment;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The superclass normally returns this renderer itself; any other component it returns is
        // passed back unstyled.
        if (c != this) {
            System.err.println("warning: getTableCellRendererComponent() does not equal " + this.getClass().getName());
            return c;
        }

        // The model must be a SessionTableModel, and row is used directly as an index into it, so
        // view and model row order must agree.
        SessionInfo sessionInfo = ((SessionTableModel) table.getModel()).getRow(row);

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            if (value != null) {
                // Order matters here: a session with both lockWait set and a non-empty
                // blockingSids, e.g. {12}, is shown red, not blue.
                if (sessionInfo.lockWait != null) {
                    setForeground(Color.red);
                } else if (sessionInfo.blockingSids != null && !sessionInfo.blockingSids.isEmpty()) {
                    setForeground(Color.blue);
                } else if (sessionInfo.statusCode == 2) { /* KILLED */
                    setForeground(Color.lightGray);
                } else {
                    setForeground(table.getForeground());
                }
            } else {
                setForeground(Color.lightGray);
            }
            setBackground(table.getBackground());
        }

        if (value != null) {
            // No formatting is applied, so BigDecimal and Timestamp values show their toString
            // form.
            setText(value.toString());
        } else {
            setText("NULL");
        }

        // The SID icon follows the same priority and then falls back to statusCode. A lock wait
        // and statusCode 2 share the stopped icon, while statusCode -1, meaning an unrecognised
        // status, gets the empty icon.
        if (column == 0) { /* SID */
            if (sessionInfo.lockWait != null) {
                setIcon(environment.getIDEContext().getIcon("connectionStopped"));
            } else if (sessionInfo.blockingSids != null && !sessionInfo.blockingSids.isEmpty()) {
                setIcon(environment.getIDEContext().getIcon("connectionBlocking"));
            } else if (sessionInfo.statusCode == 0) { /* ACTIVE */
                setIcon(environment.getIDEContext().getIcon("connectionRunning"));
            } else if (sessionInfo.statusCode == 1) { /* INACTIVE */
                setIcon(environment.getIDEContext().getIcon("connectionPaused"));
            } else if (sessionInfo.statusCode == 2) { /* KILLED */
                setIcon(environment.getIDEContext().getIcon("connectionStopped"));
            } else { /* unknown */
                setIcon(environment.getIDEContext().getIcon("empty"));
            }
        } else {
            // The icon is cleared for other columns because one renderer instance paints every
            // cell.
            setIcon(null);
        }

        return this;
    }
}
