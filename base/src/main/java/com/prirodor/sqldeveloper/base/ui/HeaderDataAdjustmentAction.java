/*
 * Swing action bound to one table: firing it calls Tables.setAdjustedTableColumnWidth on that
 * table with arguments 3 and false, its only behavioral difference from the sibling action that
 * passes 1.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.swing.table.Tables;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

public class HeaderDataAdjustmentAction extends AbstractAction {
    private final JTable _table;

    public HeaderDataAdjustmentAction(Environment environment,
            JTable table) {
        super(BaseResources.getInstance().getText("HeaderDataAdjustmentAction.name"),
                environment.getIDEContext().getIcon("headerDataAdjustment"));
        // The tooltip reuses the localized name set by the super call.
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        _table = table;
    }

    public void actionPerformed(ActionEvent e) {
        Tables.setAdjustedTableColumnWidth(_table, 3, false);
    }
}
