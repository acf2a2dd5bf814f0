/*
 * Renders every cell of the process table. It takes the ProcessInfo behind the row from the
 * table's ProcessTableModel and uses its command code to choose the text colour and the status
 * icon in the first column.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension.processes;

import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for MySQL processes.
 */
class ProcessCellRenderer extends DefaultTableCellRenderer {
    private final Environment environment;

    public ProcessCellRenderer(Environment environment) {
        this.environment = environment;
    }

    /**
     * The renderer is shared by all cells, so each call must set colour, text and icon again;
     * otherwise values left over from the previous cell would show through.
     */
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        java.awt.Component c = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        // The settings below assume that the superclass configured and returned this label. If it
        // returned another component, a warning is printed and that component is used unchanged.
        if (c != this) {
            System.err.println("warning: getTableCellRendererComponent() does not equal " + getClass().getName());
            return c;
        }

        ProcessTableModel tableModel = (ProcessTableModel) table.getModel();

        // Assumes the table's model is a ProcessTableModel and that view rows match model rows,
        // because the row index is passed straight to getProcess.
        ProcessInfo processInfo = (ProcessInfo) tableModel.getProcess(row);

        // Update foreground and background colors.
        if (selected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            // When not selected, null cells and processes whose command is "Killed" (code 2) are
            // drawn in light gray. All other cells use the table's normal foreground.
            if (value != null) {
                if (processInfo.commandCode == 2) {
                    setForeground(Color.LIGHT_GRAY);
                } else {
                    setForeground(table.getForeground());
                }
            } else {
                setForeground(Color.LIGHT_GRAY);
            }
            setBackground(table.getBackground());
        }

        // Update value of cell.

        if (value != null) {
            setText(value.toString());
        } else {
            setText("NULL");
        }

        // Only column 0 gets an icon: paused for Sleep (0), running for Query (1), stopped for
        // Killed (2), and a plain connection icon for any other command (-1).
        if (column == 0) {
            if (processInfo.commandCode == 0) {
                setIcon(environment.getIDEContext().getIcon("connectionPaused"));
            } else if (processInfo.commandCode == 1) {
                setIcon(environment.getIDEContext().getIcon("connectionRunning"));
            } else if (processInfo.commandCode == 2) {
                setIcon(environment.getIDEContext().getIcon("connectionStopped"));
            } else {
                setIcon(environment.getIDEContext().getIcon("connection"));
            }
        } else {
            setIcon(null);
        }

        return this;
    }
}
