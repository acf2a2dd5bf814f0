/*
 * Loads a stored procedure's source from the system catalog and shows it in a stored-program SQL
 * editor with its leading CREATE turned into ALTER. alter() calls fetchDefinition on the adapter's
 * shared connection and hands the returned text to a new editor keyed by the procedure's object
 * identifier.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is an implementation of the command creator to alter a stored
 * program.
 * <p></p>
 */
public class AsaAlterProcedureSupport {

   private final Environment environment;
   private final Procedure procedure;

   public AsaAlterProcedureSupport(final Environment environment, final Procedure procedure) throws SQLException {

      this.environment = environment;
      this.procedure = procedure;
   }

   public Procedure getProcedure() {
      return procedure;
   }

   /**
    * Reads first and opens the editor afterwards, so an SQLException from the lookup leaves no
    * empty editor behind. The method never returns false.
    */
   public boolean alter() throws SQLException {

      final String text = fetchDefinition(getProcedure().getAdapter(), getProcedure().getCatalog(), getProcedure().getSchema(), getProcedure().getName());
      environment.getIDEContext().createStoredProgramSQLEditor(getProcedure().getAdapter(), getProcedure().getObjectIdentifier()).getEditorPane().setText(text);
      return true;
   }

   private String fetchDefinition(final Adapter adapter, final Catalog catalog, final Schema schema, final String name) throws SQLException {

      String result = "";

      Connection connection = adapter.getSharedConnection();
      // The owner is stored as a user id, so the query joins to the user table to compare the
      // schema name against user_name. The procedure name is bound second.
      PreparedStatement statement = connection.prepareStatement(new StringBuffer()
         .append("SELECT\tproc_defn AS text ")
         .append("FROM\tsys.sysprocedure syspro ")
         .append("\t,\tsys.sysuserperm sysuse ")
         .append("WHERE\tsysuse.user_id = syspro.creator ")
         .append("  AND\tsysuse.user_name = ? ")
         .append("  AND\tsyspro.proc_name = ? ")
         .toString());
      try {
         statement.setString(1, schema.getName());
         statement.setString(2, name);
         ResultSet resultSet = statement.executeQuery();
         try {
            final int defnColumn = resultSet.findColumn("text");
            // A missing procedure gives no row. The method then returns the initial empty string
            // rather than throwing.
            if (resultSet.next()) {
               result = resultSet.getString(defnColumn);
            }
         } finally {
            resultSet.close();
            resultSet = null;
         }
      } finally {
         statement.close();
         statement = null;
      }
      // Ends the transaction of the lookup on the shared connection after the statement and result
      // set are closed.
      connection.commit();

      // Only a text that begins with CREATE in any letter case is rewritten. For example, "Create
      // procedure p" becomes "ALTER procedure p": six characters are dropped and five are
      // prepended.
      if (result.toUpperCase().startsWith("CREATE")) {
         result = new StringBuffer().append("ALTER").append(result.substring("CREATE".length())).toString();
      }

      return result;
   }
}
