/*
 * Adapter metadata for PointBase; it adds nothing to BasicAdapterMetaData, and its constructor
 * only passes the environment, adapter and driver metadata on.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
  * The adapter metadata of PointBase, as its driver reports it.
  **/

public class PointBaseAdapterMetaData
  extends BasicAdapterMetaData
{
  public PointBaseAdapterMetaData
    (Environment environment,
     Adapter adapter,
     DatabaseMetaData metaData)
    throws SQLException
  {
    // Everything is taken from the driver's DatabaseMetaData by the base class.
    super(environment, adapter, metaData);
  }
}
