/*
 * Rebuilds a trigger's DDL from the Oracle data dictionary and opens it in a stored-program
 * editor. alter calls getTriggerSource, which runs two queries on the adapter's shared connection.
 * The first query collects the trigger's column list, and the second reads its timing, event,
 * table, referencing names, row-level flag, WHEN clause and body. The pieces are joined into a
 * CREATE OR REPLACE TRIGGER statement, which becomes the editor text before the editor checks
 * errors.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSQLEditor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class OracleAlterTriggerSupport {

    private final Environment environment;
    private final Trigger trigger;
    
    public OracleAlterTriggerSupport(Environment environment, Trigger trigger) throws SQLException {
        this.environment = environment;
        this.trigger = trigger;
    }
    
    public Trigger getTrigger() {
        return trigger;
    }

    /**
     * Builds the source before creating the editor, so a dictionary failure throws before any
     * editor exists. Returns true whenever no exception is thrown.
     */
    public boolean alter() throws SQLException {
        
        String triggerSource = getTriggerSource(getTrigger().getAdapter(),
                                                getTrigger().getCatalog(),
                                                getTrigger().getSchema(),
                                                getTrigger().getName());
                                                 
        StoredProgramSQLEditor sqlEditor = environment.getIDEContext().createStoredProgramSQLEditor(
                getTrigger().getAdapter(), 
                getTrigger().getObjectIdentifier());
        
        sqlEditor.getEditorPane().setText(triggerSource);
        
        sqlEditor.checkErrors();
        
        return true;
    }
    
    /**
     * Returns an empty string when all_triggers has no row for the owner and name, because nothing
     * is appended unless the second query finds a row. The schema's name serves as the owner
     * filter in both queries.
     */
    private static String getTriggerSource(Adapter adapter, Catalog triggerCatalog, 
                                           Schema triggerSchema, String triggerName) throws SQLException {
        
        StringBuffer source = new StringBuffer();
        
        // Stays null until the first query text is built. Errors from getting the connection or
        // creating the statement are therefore rethrown unchanged, while later errors are wrapped
        // with the name of the view being read.
        String sourceTable = null;
        
        try {
            Connection connection = adapter.getSharedConnection();
            
            Statement statement = connection.createStatement();
            
            try {
                List triggerColumns = new ArrayList();
                
                // Rows with column_list = 'YES' are the columns named in an UPDATE OF list.
                // Sorting by name gives the OF clause a stable order, e.g. SAL and COMM come out
                // as COMM, SAL.
                String triggerColumnsSQL = "SELECT" +
                                           "\tcolumn_name " +
                                           "FROM" +
                                           "\tsys.all_trigger_cols " +
                                           "WHERE" +
                                           "\ttrigger_owner = " + "'" + escapeLiteral(triggerSchema.getName()) + "' " +
                                           "AND" +
                                           "\ttrigger_name = " + "'" + escapeLiteral(triggerName) + "' " +
                                           "AND" +
                                           "\tcolumn_list = 'YES' " +
                                           "ORDER BY column_name ";
                
                // Set before executing, so a failure of this query is reported against
                // all_trigger_cols.
                sourceTable = "sys.all_trigger_cols";
                
                ResultSet resultSet = statement.executeQuery(triggerColumnsSQL);
                
                try {
                    while (resultSet.next()) {
                        String triggerColumn = resultSet.getString("column_name");
                        triggerColumns.add(triggerColumn);
                    }
                } finally {
                    // Closed in finally before the same statement is reused for the trigger query.
                    resultSet.close();
                    resultSet = null;
                }
                
                // The first DECODE folds the four BEFORE/AFTER STATEMENT and EACH ROW types into
                // just BEFORE or AFTER for the timing clause, passing any other trigger_type
                // through unchanged. The second DECODE yields FOR EACH ROW only for the two
                // row-level types and NULL otherwise, e.g. AFTER EACH ROW gives timing AFTER and
                // fire_for FOR EACH ROW.
                String triggerSQL = "SELECT" +
                                    "\towner " +
                                    "\t,\ttrigger_name " +
                                    "\t,\tDECODE(trigger_type, " + 
                                    "\t\t\t   'BEFORE STATEMENT', 'BEFORE', " +
                                    "\t\t\t   'BEFORE EACH ROW', 'BEFORE', " +
                                    "\t\t\t   'AFTER STATEMENT', 'AFTER', " +  
                                    "\t\t\t   'AFTER EACH ROW', 'AFTER', " + 
                                    "\t\t\t   trigger_type) AS timing " +
                                    "\t,\ttriggering_event " +
                                    "\t,\ttable_owner " +
                                    "\t,\ttable_name " +
                                    "\t,\treferencing_names " +
                                    "\t,\tDECODE(trigger_type, " +
                                    "\t\t\t   'BEFORE EACH ROW', 'FOR EACH ROW', " +
                                    "\t\t\t   'AFTER EACH ROW', 'FOR EACH ROW', " +
                                    "\t\t\t   NULL) AS fire_for " +
                                    "\t,\twhen_clause " +
                                    "\t,\ttrigger_body " +
                                    "FROM" +
                                    "\tsys.all_triggers " +
                                    " WHERE" +
                                    "\towner = " + "'" +  escapeLiteral(triggerSchema.getName()) + "' " +
                                    "AND" +
                                    "\ttrigger_name = " + "'" + escapeLiteral(triggerName) + "' ";
                
                // Switched so a failure of the second query is reported against all_triggers.
                sourceTable = "sys.all_triggers";
    
                resultSet = statement.executeQuery(triggerSQL);
                
                try {
                    if (resultSet.next()) {
                        String triggerOwner = resultSet.getString("owner");
                        String triggerTriggerName = resultSet.getString("trigger_name");
                        String triggerTiming = resultSet.getString("timing");
                        String triggerEvent = resultSet.getString("triggering_event");
                        String triggerTableOwner = resultSet.getString("table_owner");
                        String triggerTableName = resultSet.getString("table_name");
                        String triggerReferenceNames = resultSet.getString("referencing_names");
                        String triggerFireFor = resultSet.getString("fire_for");
                        String triggerWhenClause = resultSet.getString("when_clause");
                        String triggerBody = resultSet.getString("trigger_body");
                        
                        // Worked example: owner HR, trigger AUD, timing BEFORE, event UPDATE,
                        // columns COMM and SAL, and table HR.EMP give the line CREATE OR REPLACE
                        // TRIGGER HR.AUD followed by BEFORE UPDATE OF COMM, SAL ON HR.EMP.
                        source.append("CREATE OR REPLACE TRIGGER ");
                        source.append(triggerOwner).append(".").append(triggerTriggerName);
                        source.append("\n");
                        source.append(triggerTiming).append(" ").append(triggerEvent);
                        
                        // The OF list is emitted only when the first query found columns, and a
                        // comma goes before every column after the first.
                        if (!triggerColumns.isEmpty()) {
                            source.append(" OF ");
                            
                            for (int i = 0; i < triggerColumns.size(); i++) {
                                String triggerColumn = (String)triggerColumns.get(i);
                                
                                if (i > 0) {
                                    source.append(", ");
                                }
                                
                                source.append(triggerColumn);
                            }
                        }
                        
                        source.append(" ON ").append(triggerTableOwner).append(".").append(triggerTableName);
                        source.append("\n");
                        // The referencing names text is taken as stored in the dictionary and
                        // always gets its own line.
                        source.append(triggerReferenceNames);
                        source.append("\n");
                        
                        // A null fire_for marks a statement-level trigger, which gets no FOR EACH
                        // ROW line.
                        if (triggerFireFor != null) {
                            source.append(triggerFireFor);
                            source.append("\n");
                        }
                        
                        // The stored condition is wrapped in parentheses to form the WHEN clause,
                        // which is left out when null.
                        if (triggerWhenClause != null) {
                            source.append("WHEN (").append(triggerWhenClause).append(")");
                            source.append("\n");
                        }
                        
                        source.append(triggerBody);
                    }
                } finally {
                    resultSet.close();
                    resultSet = null;
                }
            } finally {
                statement.close();
                statement = null;
            }
            
            // Commits on the shared connection after both queries, ending the transaction the
            // dictionary reads ran in.
            connection.commit();
        } catch (SQLException exception) {
            if (sourceTable == null) {
                throw exception;
            } else {
                // SQLObjectAccessException carries the original exception plus the view name
                // recorded in sourceTable.
                throw new SQLObjectAccessException(exception, new String[] { sourceTable });
            }
        }
        
        return source.toString();
        
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal.
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
