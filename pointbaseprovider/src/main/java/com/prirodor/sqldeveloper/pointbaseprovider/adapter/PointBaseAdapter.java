package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.pointbaseprovider.PointBaseIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

/**
  * A database adapter implementation for the PointBase database.
  *
  * @see Adapter
  **/

public class PointBaseAdapter
  extends BasicAdapter
{

  // PointBaseAdapter ..................................................................................................

  /**
    * Initializer.
    * @param environment Current environment interface.
    * @param connector The connection builder that was used to build the
    *        current adapter.
    **/

  public PointBaseAdapter
    (Environment environment,
     Connector connector)
    throws SQLException
  {
    // The three icons are passed in the order small, normal, large; the base adapter receives them
    // by position.
    super(environment, connector, new Icon[]{PointBaseIconFactory.getInstance().getIcon("pointBaseSmall"),
      PointBaseIconFactory.getInstance().getIcon("pointBase"), PointBaseIconFactory.getInstance().getIcon(
      "pointBaseLarge")});
  }

  /**
    * Creates a database object factory implementation.
    * @return Created factory.
    **/

  protected DatabaseObjectFactory createDatabaseObjectFactory
    ()
    throws SQLException
  {
    // Each call returns a new factory bound to this adapter.
    return new PointBaseDatabaseObjectFactory(getEnvironment(), this);
  }

  /**
    * Creates and returns a new adapter meta data instance.
    **/

  protected AdapterMetaData createAdapterMetaData
    (DatabaseMetaData dbmd)
    throws SQLException
  {
    // The metadata wraps the driver's DatabaseMetaData passed in by the base adapter.
    return new PointBaseAdapterMetaData(getEnvironment(), this, dbmd);
  }

  /**
    * Returns an SQL meta data implementation.
    **/

  public SQLMetaData getSQLMetaData
    ()
    throws SQLException
  {
    // A new instance is built on every call rather than cached.
    return new PointBaseSQLMetaData(getEnvironment(), this);
  }

}
