/*
 * Drops a table constraint after asking the user for confirmation. drop shows a drop dialog, reads
 * whether cascade was chosen, and runs an ALTER TABLE ... DROP CONSTRAINT statement built by
 * getDropCommand on a connection obtained from the constraint's adapter.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class OracleDropConstraintSupport {

    private final Environment environment;
    private final Constraint constraint;
    
    public OracleDropConstraintSupport(Environment environment, Constraint constraint) throws SQLException {
        super();
        this.environment = environment;
        this.constraint = constraint;
    }
    
    public Constraint getConstraint() {
        return constraint;
    }

    public boolean drop() throws SQLException {
        
        BasicDropDialog dialog = new BasicDropDialog(environment, getConstraint(), true, false);
        
        dialog.setVisible(true);
        
        // A dialog result of 2 ends the method with false, and nothing is sent to the database.
        if (dialog.getResult() == 2) {
            return false;
        }
        
        boolean cascade = dialog.isDropCascade();
        
        Connection connection = getConstraint().getAdapter().getConnection();
        
        try {
            
            Statement statement = connection.createStatement();
            
            try {
                statement.execute(getDropCommand(cascade));
                connection.commit();
            } finally {
                statement.close();
                statement = null;
            }
        } finally {
            // Runs on every exit. After a successful commit the rollback has nothing pending, and
            // on failure it discards any uncommitted work before the connection is closed.
            connection.rollback();
            connection.close();
            connection = null;
        }
        return true;
    }

    private String getDropCommand(boolean cascade) throws SQLException {
        Table table = getConstraint().getTable();
        
        AdapterMetaData metaData = table.getAdapter().getAdapterMetaData();
         
        // The adapter metadata builds the table identifier from catalog, schema and name, and the
        // constraint identifier from its name alone. With cascade set, the statement ends in
        // CASCADE.
        String dropCommand = "ALTER TABLE " + metaData.getObjectIdentifier(table.getCatalog(), table.getSchema(), table.getName()) + 
                             " DROP CONSTRAINT " + metaData.getObjectIdentifier(getConstraint().getName());
        
        if (cascade) {
            dropCommand += " CASCADE";
        }
        
        return dropCommand;
    }
    
}
