/*
 * Swing action bound to one table: firing it calls Tables.setAdjustedTableColumnWidth on that
 * table with arguments 1 and false, while its label and icon are looked up from the resource
 * bundle and the IDE context.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.swing.table.Tables;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

public class HeaderAdjustmentAction extends AbstractAction {
    private final JTable _table;

    public HeaderAdjustmentAction(Environment environment,
            JTable table) {
        super(BaseResources.getInstance().getText("HeaderAdjustmentAction.name"),
                environment.getIDEContext().getIcon("headerAdjustment"));
        // The tooltip reuses the localized name.
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        _table = table;
    }

    public void actionPerformed(ActionEvent e) {
        Tables.setAdjustedTableColumnWidth(_table, 1, false);
    }
}
