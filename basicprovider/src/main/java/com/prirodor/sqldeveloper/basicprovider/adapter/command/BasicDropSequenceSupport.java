/*
 * Drops a sequence once the user confirms in BasicDropDialog, which shows no drop options here.
 * drop() returns false on cancel. Otherwise it executes a DROP SEQUENCE statement on a connection
 * from the sequence's adapter, with the name qualified by catalog and schema as the constructor
 * flags choose.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BasicDropSequenceSupport
{
   private final Environment _environment;
   private final Sequence _sequence;

   private final boolean _catalogIdentifierUsed;
   private final boolean _schemaIdentifierUsed;

   public BasicDropSequenceSupport(final Environment environment,
      final Sequence sequence, final boolean catalogIdentifierUsed,
      final boolean schemaIdentifierUsed) throws SQLException
   {
      _environment = environment;
      _sequence = sequence;
      _catalogIdentifierUsed = catalogIdentifierUsed;
      _schemaIdentifierUsed = schemaIdentifierUsed;
   }

   public Sequence getSequence()
   {
      return _sequence;
   }

   public boolean isCatalogIdentifierUsed()
   {
      return _catalogIdentifierUsed;
   }

   public boolean isSchemaIdentifierUsed()
   {
      return _schemaIdentifierUsed;
   }

   public boolean drop() throws SQLException
   {
      final BasicDropDialog dialog =
         new BasicDropDialog(_environment, getSequence(), false, false);
      dialog.setVisible(true);
      // Only cancel, which sets result 2, skips the drop.
      if (dialog.getResult() == 2)
      {
         return false;
      }
      final Connection con = getSequence().getAdapter().getConnection();
      try
      {
         final Statement stmt = con.createStatement();
         try
         {
            stmt.execute(getDropCommand());
            // Commit runs only when execute succeeds. The outer finally then rolls back and closes
            // the connection on every exit.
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

   /**
    * Builds "DROP SEQUENCE " followed by the identifier from getObjectIdentifier. The catalog and
    * schema are passed only when their flags are on, otherwise null, so with both flags off only
    * the sequence name is supplied.
    */
   protected String getDropCommand() throws SQLException
   {
      final AdapterMetaData metaData =
         getSequence().getAdapter().getAdapterMetaData();

      return new StringBuffer().append("DROP SEQUENCE ").append(metaData.getObjectIdentifier((isCatalogIdentifierUsed() ?
         getSequence().getCatalog() : null), (isSchemaIdentifierUsed() ?
         getSequence().getSchema() : null),
         getSequence().getName())).toString();
   }
}
