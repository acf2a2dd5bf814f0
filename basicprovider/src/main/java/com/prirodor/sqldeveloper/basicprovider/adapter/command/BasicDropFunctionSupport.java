/*
 * Drops a stored function once the user confirms in BasicDropDialog. drop() shows the dialog and
 * returns false on cancel. Otherwise it builds a DROP FUNCTION statement with the chosen CASCADE
 * or RESTRICT option and runs it on a connection from the function's adapter, committing on
 * success. The constructor flags decide whether catalog and schema qualify the name and which
 * options the dialog offers.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Function;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class BasicDropFunctionSupport
{
   private final Environment _environment;
   private final Function _function;

   private final boolean _catalogIdentifierUsed;
   private final boolean _schemaIdentifierUsed;
   private final boolean _dropCascadeSupported;
   private final boolean _dropRestrictSupported;

   public BasicDropFunctionSupport(final Environment environment,
      final Function function, final boolean catalogIdentifierUsed,
      final boolean schemaIdentifierUsed, final boolean dropCascadeSupported,
      final boolean dropRestrictSupported) throws SQLException
   {
      _environment = environment;
      _function = function;
      _catalogIdentifierUsed = catalogIdentifierUsed;
      _schemaIdentifierUsed = schemaIdentifierUsed;
      _dropCascadeSupported = dropCascadeSupported;
      _dropRestrictSupported = dropRestrictSupported;
   }

   public Function getFunction()
   {
      return _function;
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
         new BasicDropDialog(_environment, getFunction(),
            isDropCascadeSupported(), isDropRestrictSupported());
      dialog.setVisible(true);
      // Only result 2, set by cancel, stops here; any other result goes ahead with the drop.
      if (dialog.getResult() == 2)
      {
         return false;
      }
      final boolean dropCascade = dialog.isDropCascade();
      final boolean dropRestrict = dialog.isDropRestrict();
      Connection con = getFunction().getAdapter().getConnection();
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
         // Nulling con after the successful commit and close tells the finally block there is
         // nothing left to do. If createStatement, execute or commit throws, con is still set and
         // the finally rolls back and closes it.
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
    * Passes null for the catalog or schema when its flag is off and leaves getObjectIdentifier to
    * format the parts given. CASCADE and RESTRICT are appended, in that order, when requested; the
    * dialog keeps at most one selected. For example, the result is "DROP FUNCTION " plus the
    * identifier plus " CASCADE".
    */
   protected String getDropCommand(final boolean dropCascade,
      final boolean dropRestrict) throws SQLException
   {
      final AdapterMetaData metaData =
         getFunction().getAdapter().getAdapterMetaData();

      final StringBuffer functionBuffer = new StringBuffer();
      functionBuffer.append("DROP FUNCTION ");
      functionBuffer.append(metaData.getObjectIdentifier((isCatalogIdentifierUsed() ?
         getFunction().getCatalog() : null), (isSchemaIdentifierUsed() ?
         getFunction().getSchema() : null), getFunction().getName()));
      if (dropCascade)
      {
         functionBuffer.append(" CASCADE");
      }
      if (dropRestrict)
      {
         functionBuffer.append(" RESTRICT");
      }
      return functionBuffer.toString();
   }
}
