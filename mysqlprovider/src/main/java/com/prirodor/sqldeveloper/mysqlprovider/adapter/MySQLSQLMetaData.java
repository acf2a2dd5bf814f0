package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

/**
 * The SQL of MySQL and MariaDB: the standard's keywords with those and the functions the
 * driver names.
 */
public class MySQLSQLMetaData
  extends BasicSQLMetaData
{
  public MySQLSQLMetaData( Environment environment,
                           Adapter adapter )
  {
    // All keywords and functions come from the generic SQL metadata. This class adds no overrides.
    super( environment, adapter );
  }
}
