/*
 * Shows a view's stored SQL text in a stored-program editor, converted from CREATE to ALTER.
 * alter() fetches the text through fetchDefinition, using the adapter's shared connection and the
 * view's schema and name. It then writes the text into the pane of an editor opened for the view's
 * object identifier.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.View;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is an implementation of the command creator to alter a stored
 * program.
 * <p></p>
 */
public class AsaAlterViewSupport {

   private final Environment environment;
   private final View view;

   public AsaAlterViewSupport(final Environment environment, final View view) throws SQLException {

      this.environment = environment;
      this.view = view;
   }

   public View getView() {
      return view;
   }

   /**
    * Query first, editor second: a lookup failure throws here and no editor is created. A
    * successful call always reports true.
    */
   public boolean alter() throws SQLException {

      final String text = fetchDefinition(getView().getAdapter(), getView().getCatalog(), getView().getSchema(), getView().getName());
      environment.getIDEContext().createStoredProgramSQLEditor(getView().getAdapter(), getView().getObjectIdentifier()).getEditorPane().setText(text);
      return true;
   }

   private String fetchDefinition(final Adapter adapter, final Catalog catalog, final Schema schema, final String name) throws SQLException {

      String result = "";

      Connection connection = adapter.getSharedConnection();
      // The view catalog is matched on its creator column against the schema name and on the view
      // name. The first matching row is the only one read.
      PreparedStatement statement =
         connection.prepareStatement(new StringBuffer()
            .append("SELECT\t\tsysvie.viewtext AS text ")
            .append("FROM\t\tsys.sysviews sysvie ")
            .append("WHERE\t\tsysvie.vcreator = ? ")
            .append("  AND\t\tsysvie.viewname = ? ")
            .toString());

      try {
         statement.setString(1, schema.getName());
         statement.setString(2, name);
         ResultSet resultSet = statement.executeQuery();
         try {
            final int defnColumn = resultSet.findColumn("text");
            if (resultSet.next()) {
               // The text is kept exactly as stored, without trimming, so leading whitespace stays
               // in front of CREATE.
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

      // Commits on the shared connection once the cursor and statement are closed, ending the
      // read's transaction.
      connection.commit();

      // "create view v as select 1" becomes "ALTER view v as select 1". An empty result, from no
      // matching row, is returned as is.
      if (result.toUpperCase().startsWith("CREATE")) {
         result = new StringBuffer().append("ALTER").append(result.substring("CREATE".length())).toString();
      }

      return result;
   }
}
