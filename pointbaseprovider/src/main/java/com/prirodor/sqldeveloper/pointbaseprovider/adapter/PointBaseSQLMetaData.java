package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

/**
  * The SQL of PointBase: the standard's keywords with those and the functions the driver
  * names.
  **/

public class PointBaseSQLMetaData
  extends BasicSQLMetaData
{
  public PointBaseSQLMetaData
    (Environment environment,
     Adapter adapter)
  {
    // Keeps the basic SQL metadata unchanged; nothing is overridden here.
    super(environment, adapter);
  }
}
