package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.swing.table.Tables;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Action adjusting the width of the columns for the table passed in
 * within the constructor.
 *
 **/
public class DataAdjustmentAction extends AbstractAction
{
    // Private data
    private final JTable _table;

    // Constructor ------------------------------------------------------
    
    /**
     * Basic constructor.
     *
     * @param environment environment containing a valid IDE context
     * @param table table to be adjusted
     **/
    public DataAdjustmentAction(Environment environment, JTable table)
    {
        super(BaseResources.getInstance().getText("DataAdjustmentAction.name"),
                environment.getIDEContext().getIcon("dataAdjustment"));
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        _table = table;
    }

    // Overriden methods ------------------------------------------------
    
    /**
     * @override
     **/
    public void actionPerformed(ActionEvent evt)
    {
        // Adjusts every column width using the helper with arguments 2 and false; the action has
        // no enabled-state logic.
        Tables.setAdjustedTableColumnWidth(_table, 2, false);
    }
    
}
