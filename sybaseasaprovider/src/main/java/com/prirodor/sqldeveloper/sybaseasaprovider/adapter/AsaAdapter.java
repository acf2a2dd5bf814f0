/*
 * Specialises BasicAdapter for this provider by supplying its three icons and overriding the three
 * factory methods for database objects, DDL and commands.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.sybaseasaprovider.AsaIconFactory;

import java.sql.SQLException;

import javax.swing.Icon;

/**
 * The SQL Anywhere adapter: the generic one with this provider's objects, DDL and commands.
 */
public class AsaAdapter extends BasicAdapter {

   /**
    * The icons are looked up by name from AsaIconFactory and passed to BasicAdapter in the order
    * asaSmall, asa, asaLarge.
    */
   public AsaAdapter(Environment environment, Connector connector) throws SQLException {
      super(environment, connector, new Icon[] {
         AsaIconFactory.getInstance().getIcon("asaSmall"), AsaIconFactory.getInstance().getIcon("asa"), AsaIconFactory.getInstance().getIcon("asaLarge")
      });
   }

   /**
    * Each factory is given the environment and this adapter, so the objects it creates can call
    * back into this adapter.
    */
   protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
      return new AsaDatabaseObjectFactory(getEnvironment(), this);
   }

   protected DDLFactory createDDLFactory() throws SQLException {
      return new AsaDDLFactory(getEnvironment(), this);
   }

   protected CommandService createCommandService() throws SQLException {
      return new AsaCommandService(getEnvironment(), this);
   }
}
