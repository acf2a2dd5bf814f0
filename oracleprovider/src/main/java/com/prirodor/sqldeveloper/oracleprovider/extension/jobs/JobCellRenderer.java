/*
 * Renders the cells of a table backed by JobTableModel, colouring the text from the row's JobInfo
 * and adding a status icon in the Job column. Selection colours override everything else.
 * Otherwise null cells are light gray, cells of broken jobs are red, and the rest use the table's
 * foreground. The Environment supplies the icons through its IDE context.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class JobCellRenderer extends DefaultTableCellRenderer {
    private final Environment environment;

    public JobCellRenderer(Environment environment) {
        this.environment = environment;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The superclass normally returns this renderer itself; if it returns something else, that
        // component is passed back without any of the styling below.
        if (c != this) {
            System.err.println("warning: getTableCellRendererComponent() does not equal " + this.getClass().getName());
            return c;
        }

        // The table's model must be a JobTableModel, and row goes straight to the model's list, so
        // view row order must match model order.
        JobInfo jobInfo = (JobInfo) ((JobTableModel) table.getModel()).getRow(row);

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            if (value != null) {
                if (jobInfo.broken) {
                    setForeground(Color.red);
                } else {
                    setForeground(table.getForeground());
                }
            } else {
                setForeground(Color.lightGray);
            }
            setBackground(table.getBackground());
        }

        if (value != null) {
            // Column 5 holds a BigDecimal that is shown truncated to a whole number, e.g. 12.7
            // renders as 12.
            if (column == 5) { /* Total Time */
                setText(Long.toString(((BigDecimal) value).longValue()));
            } else {
                setText(value.toString());
            }
        } else {
            // A null cell shows the literal text NULL, in the light gray set above.
            setText("NULL");
        }

        // Only column 0 gets an icon; clearing it elsewhere matters because one renderer instance
        // paints every cell.
        if (column == 0) { /* Job */
            if (jobInfo.broken) {
                setIcon(environment.getIDEContext().getIcon("jobInactive"));
            } else {
                setIcon(environment.getIDEContext().getIcon("jobActive"));
            }
        } else {
            setIcon(null);
        }

        return this;
    }
}
