package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;

import java.sql.SQLException;

/**
 * The command service of MySQL and MariaDB: the generic commands.
 */
public class MySQLCommandService
  extends BasicCommandService
{
  public MySQLCommandService( Environment environment,
                              Adapter adapter )
    throws SQLException
  {
    super( environment, adapter );
  }
}
