/*
 * Builds the drop command for a function on top of the basic drop support, overriding only the
 * statement text.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropFunctionSupport;

import java.sql.SQLException;

public class AsaDropFunctionSupport extends BasicDropFunctionSupport {

   public AsaDropFunctionSupport(final Environment environment, final Function function) throws SQLException {
      super(environment, function, true, true, false, false);
   }

   /**
    * Both flags are ignored. The result is always "DROP PROCEDURE " followed by the identifier the
    * adapter metadata builds from the function's catalog, schema and name.
    */
   protected String getDropCommand(final boolean cascade, final boolean onlyIfExists) throws SQLException {

      final AdapterMetaData adapterMetaData = getFunction().getAdapter().getAdapterMetaData();

      return new StringBuffer()
         .append("DROP PROCEDURE ")
         .append(adapterMetaData.getObjectIdentifier(getFunction().getCatalog(), getFunction().getSchema(), getFunction().getName()))
         .toString();
   }
}
