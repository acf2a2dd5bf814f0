/*
 * Drops one table column after confirmation. drop shows a drop dialog and, unless it returns 2,
 * runs the statement from getDropCommand on a connection from the column's adapter. It commits on
 * success, then rolls back and closes the connection in a finally block.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class OracleDropTableColumnSupport {

    private final Environment environment;
    private final TableColumn tableColumn;
    
    public OracleDropTableColumnSupport(Environment environment, TableColumn tableColumn) throws SQLException {
        this.environment = environment;
        this.tableColumn = tableColumn;
    }

    public TableColumn getTableColumn() {
        return tableColumn;
    }
    
    public boolean drop() throws SQLException {
        BasicDropDialog dialog = new BasicDropDialog(environment, getTableColumn(), false, false);
        
        dialog.setVisible(true);
        
        if (dialog.getResult() == 2) {
            return false;
        }
        
        Connection connection = getTableColumn().getAdapter().getConnection();
        
        try {
            
            Statement statement = connection.createStatement();
            
            try {
                statement.execute(getDropCommand());
                connection.commit();
            } finally {
                statement.close();
                statement = null;
            }
        } finally {
            // Always runs. After a commit it finds nothing to undo, and on a failure it discards
            // uncommitted work before closing.
            connection.rollback();
            connection.close();
            connection = null;
        }
        return true;
    }
    
    /**
     * Produces ALTER TABLE with the table identifier built from catalog, schema and name, then
     * DROP with the column identifier in parentheses. CASCADE CONSTRAINTS is always appended, so
     * constraints that reference the column are dropped with it regardless of the dialog.
     */
    private String getDropCommand() throws SQLException {
        Table table = getTableColumn().getTable();
        AdapterMetaData metaData = table.getAdapter().getAdapterMetaData();
        return "ALTER TABLE " + metaData.getObjectIdentifier(table.getCatalog(), table.getSchema(), table.getName()) +
               " DROP (" + metaData.getColumnIdentifier(getTableColumn().getName()) + ") CASCADE CONSTRAINTS";
    }

    
}
