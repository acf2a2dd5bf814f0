/*
 * Drops an index once the user confirms in BasicDropDialog, which offers no CASCADE or RESTRICT
 * options here. The statement names the index, optionally after its table's catalog, schema and
 * table name as chosen by the constructor flags. It is logged and then run on a connection from
 * the index's adapter.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Index;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BasicDropIndexSupport
{
   private final Environment _environment;
   private final Index _index;

   private final boolean _catalogIdentifierUsed;
   private final boolean _schemaIdentifierUsed;
   private final boolean _tableIdentifierUsed;

   public BasicDropIndexSupport(final Environment environment,
      final Index index, final boolean catalogIdentifierUsed,
      final boolean schemaIdentifierUsed, final boolean tableIdentifierUsed)
      throws SQLException
   {
      _environment = environment;
      _index = index;

      _catalogIdentifierUsed = catalogIdentifierUsed;
      _schemaIdentifierUsed = schemaIdentifierUsed;
      _tableIdentifierUsed = tableIdentifierUsed;
   }

   public Index getIndex()
   {
      return _index;
   }

   public boolean isCatalogIdentifierUsed()
   {
      return _catalogIdentifierUsed;
   }

   public boolean isSchemaIdentifierUsed()
   {
      return _schemaIdentifierUsed;
   }

   public boolean isTableIdentifierUsed()
   {
      return _tableIdentifierUsed;
   }

   public boolean drop() throws SQLException
   {
      final BasicDropDialog dialog =
         new BasicDropDialog(_environment, getIndex(), false, false);
      dialog.setVisible(true);
      // Only a result of 2 from cancel aborts; the method then returns false without opening a
      // connection.
      if (dialog.getResult() == 2)
      {
         return false;
      }
      final Connection con = getIndex().getAdapter().getConnection();
      try
      {
         final Statement stmt = con.createStatement();
         try
         {
            stmt.execute(getDropCommand());
            // Commit follows execute inside the try, so it happens only when execute succeeds. The
            // outer finally then rolls back and closes the connection on every path, including a
            // failing createStatement.
            con.commit();
         }
         finally
         {
            stmt.close();
         }
      }
      finally
      {
         con.rollback();
         con.close();
      }
      return true;
   }

   protected String getDropCommand() throws SQLException
   {
      final AdapterMetaData metaData =
         getIndex().getAdapter().getAdapterMetaData();

      // Each of catalog, schema and table is passed only when its flag is set, otherwise null, so
      // the prefix has up to three parts taken from the index's table.
      final String objectIdentifier = metaData.getObjectIdentifier(
         (isCatalogIdentifierUsed() ? getIndex().getTable().getCatalog() : null),
         (isSchemaIdentifierUsed() ? getIndex().getTable().getSchema() : null),
         (isTableIdentifierUsed() ? getIndex().getTable().getName() : null));

      String indexCommand = "DROP INDEX ";
      // The dot separator is written only when the prefix is non-empty. The result is "DROP INDEX
      // " plus prefix, ".", and index name, or just the index name.
      if (objectIdentifier.length() > 0)
      {
         indexCommand = new StringBuffer().append(indexCommand).append(objectIdentifier).append(".").toString();
      }
      indexCommand = new StringBuffer().append(indexCommand).append(metaData.getObjectIdentifier(getIndex().getName())).toString();

      // Logs the whole statement at info level before returning it for execution.
      _environment.getBaseContext().getLogger().info(indexCommand);

      return indexCommand;
   }
}
