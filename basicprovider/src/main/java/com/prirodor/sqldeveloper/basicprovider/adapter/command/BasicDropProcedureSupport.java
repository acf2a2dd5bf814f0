/*
 * Drops a stored procedure once the user confirms in BasicDropDialog, passing on which of CASCADE
 * and RESTRICT the database supports. drop() returns false if the dialog is cancelled. Otherwise
 * it executes a DROP PROCEDURE statement on a connection from the procedure's adapter and commits.
 * The catalog and schema flags given to the constructor decide how the procedure name is
 * qualified.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BasicDropProcedureSupport
{
   private final Environment _environment;
   private final Procedure _procedure;

   private final boolean _catalogIdentifierUsed;
   private final boolean _schemaIdentifierUsed;
   private final boolean _dropCascadeSupported;
   private final boolean _dropRestrictSupported;

   public BasicDropProcedureSupport(final Environment environment,
      final Procedure procedure, final boolean catalogIdentifierUsed,
      final boolean schemaIdentifierUsed, final boolean dropCascadeSupported,
      final boolean dropRestrictSupported) throws SQLException
   {
      _environment = environment;
      _procedure = procedure;
      _catalogIdentifierUsed = catalogIdentifierUsed;
      _schemaIdentifierUsed = schemaIdentifierUsed;
      _dropCascadeSupported = dropCascadeSupported;
      _dropRestrictSupported = dropRestrictSupported;
   }

   public Procedure getProcedure()
   {
      return _procedure;
   }

   public boolean isCatalogIdentifierUsed()
   {
      return _catalogIdentifierUsed;
   }

   public boolean isSchemaIdentifierUsed()
   {
      return _schemaIdentifierUsed;
   }

   public boolean isDropCascadeSupported()
   {
      return _dropCascadeSupported;
   }

   public boolean isDropRestrictSupported()
   {
      return _dropRestrictSupported;
   }

   public boolean drop() throws SQLException
   {
      final BasicDropDialog dialog =
         new BasicDropDialog(_environment, getProcedure(),
            isDropCascadeSupported(), isDropRestrictSupported());
      dialog.setVisible(true);
      // Any result other than 2, the value cancel sets, proceeds to the drop.
      if (dialog.getResult() == 2)
      {
         return false;
      }
      final boolean dropCascade = dialog.isDropCascade();
      final boolean dropRestrict = dialog.isDropRestrict();
      // Not final because it is set to null after a successful close, which is the marker the
      // finally block checks.
      Connection con = getProcedure().getAdapter().getConnection();
      try
      {
         final Statement stmt = con.createStatement();
         try
         {
            stmt.execute(getDropCommand(dropCascade, dropRestrict));
         }
         finally
         {
            stmt.close();
         }
         // The statement is already closed by its own finally before commit. If anything up to
         // here throws, con stays non-null and the outer finally rolls back and closes it.
         con.commit();
         con.close();
         con = null;
      }
      finally
      {
         if (con != null)
         {
            con.rollback();
            con.close();
            con = null;
         }
      }
      return true;
   }

   /**
    * Qualifies the name with catalog and schema only when their flags are on, passing null
    * otherwise. The chosen option follows the name, as in "DROP PROCEDURE " plus identifier plus "
    * RESTRICT". Both keywords are written if both flags are true, but the dialog keeps at most one
    * selected.
    */
   protected String getDropCommand(final boolean dropCascade,
      final boolean dropRestrict) throws SQLException
   {
      final AdapterMetaData metaData =
         getProcedure().getAdapter().getAdapterMetaData();

      final StringBuffer procedureBuffer = new StringBuffer();
      procedureBuffer.append("DROP PROCEDURE ");
      procedureBuffer.append(metaData.getObjectIdentifier((isCatalogIdentifierUsed() ?
         getProcedure().getCatalog() : null), (isSchemaIdentifierUsed() ?
         getProcedure().getSchema() : null), getProcedure().getName()));
      if (dropCascade)
      {
         procedureBuffer.append(" CASCADE");
      }
      if (dropRestrict)
      {
         procedureBuffer.append(" RESTRICT");
      }
      return procedureBuffer.toString();
   }
}
