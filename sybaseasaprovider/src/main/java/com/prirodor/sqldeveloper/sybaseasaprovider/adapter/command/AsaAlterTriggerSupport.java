/*
 * Fetches a trigger's source from the trigger catalog view and opens it in a stored-program SQL
 * editor as an ALTER statement. alter() drives the lookup through fetchDefinition on the adapter's
 * shared connection, then creates the editor for the trigger's object identifier and fills its
 * pane.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is an implementation of the command creator to alter a stored
 * program.
 * <p></p>
 */
public class AsaAlterTriggerSupport {

   private final Environment environment;
   private final Trigger trigger;

   public AsaAlterTriggerSupport(final Environment environment, final Trigger trigger) throws SQLException {

      this.environment = environment;
      this.trigger = trigger;
   }

   public Trigger getTrigger() {
      return trigger;
   }

   /**
    * Returns true whenever the fetch and the editor creation both complete. Any SQLException from
    * the query propagates before an editor is opened.
    */
   public boolean alter() throws SQLException {

      final String text = fetchDefinition(getTrigger().getAdapter(), getTrigger().getCatalog(), getTrigger().getSchema(), getTrigger().getName());
      environment.getIDEContext().createStoredProgramSQLEditor(getTrigger().getAdapter(), getTrigger().getObjectIdentifier()).getEditorPane().setText(text);
      return true;
   }

   private String fetchDefinition(final Adapter adapter, final Catalog catalog, final Schema schema, final String name) throws SQLException {

      String result = "";

      Connection connection = adapter.getSharedConnection();
      // The trigger view carries the owner name directly, so no join is needed. Owner and trigger
      // name are bound in that order.
      PreparedStatement statement =
         connection.prepareStatement(new StringBuffer()
            .append("SELECT\t\tsystri.trigdefn AS text ")
            .append("FROM\t\tsys.systriggers systri ")
            .append("WHERE\t\tsystri.owner = ? ")
            .append("  AND\t\tsystri.trigname = ? ")
            .toString());
      try {
         statement.setString(1, schema.getName());
         statement.setString(2, name);
         ResultSet resultSet = statement.executeQuery();

         try {
            final int defnColumn = resultSet.findColumn("text");
            if (resultSet.next()) {
               // The text is trimmed here, so leading blank lines or spaces do not hide the CREATE
               // keyword from the prefix test below.
               result = resultSet.getString(defnColumn).trim();
            }
         } finally {
            resultSet.close();
            resultSet = null;
         }
      } finally {
         statement.close();
         statement = null;
      }

      // Commits the shared connection after the read so no transaction is left open on it.
      connection.commit();

      // Example: "  CREATE TRIGGER t ..." is trimmed to "CREATE TRIGGER t ..." and then becomes
      // "ALTER TRIGGER t ...". With no matching row, the empty string passes through unchanged.
      if (result.toUpperCase().startsWith("CREATE")) {
         result = new StringBuffer().append("ALTER").append(result.substring("CREATE".length())).toString();
      }

      return result;
   }
}
