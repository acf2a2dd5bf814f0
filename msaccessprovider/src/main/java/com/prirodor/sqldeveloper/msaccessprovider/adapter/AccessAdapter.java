/*
 * Supplies the Access-specific parts of an adapter through factory methods; each method builds a
 * component bound to the environment and this adapter, while queries use the generic basic query
 * class.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicQuery;
import com.prirodor.sqldeveloper.msaccessprovider.AccessIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class AccessAdapter extends BasicAdapter {
  public AccessAdapter(Environment environment, Connector connector) throws SQLException {
    // Three icons from the Access icon factory, named small, normal and large, are passed in that
    // order.
    super(environment, connector, new Icon[]{AccessIconFactory.getInstance().getIcon("accessSmall"), AccessIconFactory.getInstance().getIcon("access"), AccessIconFactory.getInstance().getIcon("accessLarge")});
  }

  protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException {
    return new AccessDatabaseObjectFactory(getEnvironment(), this);
  }

  protected CommandService createCommandService() throws SQLException {
    return new AccessCommandService(getEnvironment(), this);
  }

  protected DDLFactory createDDLFactory() throws SQLException {
    return new AccessDDLFactory(getEnvironment(), this);
  }

  protected AdapterMetaData createAdapterMetaData(DatabaseMetaData databaseMetaData) throws SQLException {
    // The driver's metadata is wrapped so that the Access rules for quoting, catalogs, literals
    // and imported keys apply on top of it.
    return new AccessAdapterMetaData(getEnvironment(), this, databaseMetaData);
  }

  public Query createQuery(String sql) throws SQLException {
    // Each call returns a new query over the given SQL text.
    return new BasicQuery(this, sql, true, true);
  }

  @Override
  protected LowLevelService createLowLevelService() throws SQLException {
    // View dependency look-ups made through this service read the Access system tables.
    return new AccessLowLevelService(getEnvironment(), this);
  }
}
