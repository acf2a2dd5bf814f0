package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Action copying the table data from selected cells into a default
 * system clipboard.
 *
 **/
public class CopyTableDataAction extends AbstractAction
{
    // Private data
    private final JTable _table;
    
    // Constructors -----------------------------------------------------
    
    /**
     * Basic constructor.
     *
     * @param environment environment containing a valid IDE context
     * @param table table containing values to be copied
     **/
    public CopyTableDataAction(Environment environment, JTable table)
    {
        super(BaseResources.getInstance().getText("CopyTableDataAction.name"),
                environment.getIDEContext().getIcon("copy"));
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        _table = table;
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refresh();
            }
        });
        refresh();
    }

    private void refresh()
    {
        boolean enabled = false;
        // Any selected row enables copying; the columns copied are whatever columns are selected.
        if (_table.getSelectedRowCount() > 0) {
            enabled = true;
        }
        if (isEnabled() != enabled) {
            setEnabled(enabled);
        }
    }
    
    /**
     * @override
     **/
    public void actionPerformed(ActionEvent evt)
    {
        TableModel model = _table.getModel();
        int[] selectedRows = _table.getSelectedRows();
        int[] selectedColumns = _table.getSelectedColumns();
        StringBuffer buf = new StringBuffer();
        // Rows are joined by newlines and cells by tabs, giving text that pastes into a
        // spreadsheet grid.
        for (int i = 0; i < selectedRows.length; i++) {
            if (i > 0) {
                buf.append("\n");
            }
            int row = _table.convertRowIndexToModel(selectedRows[i]);
            for (int j = 0; j < selectedColumns.length; j++) {
                if (j > 0) {
                    buf.append("\t");
                }
                // Selected column indexes are view positions, converted here so reordered columns
                // read the right data; row indexes are converted the same way above.
                Object value = model.getValueAt(row, _table.convertColumnIndexToModel(selectedColumns[j]));
                // Null cells become empty text but keep their tab, so columns stay aligned.
                if (value != null) {
                    buf.append(value.toString());
                }
            }
        }
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // A null owner means no notification is given when the clipboard contents are replaced
        // later.
        clipboard.setContents(new StringSelection(buf.toString()), null);
    }
}
