package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLIconFactory;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;

public class MySQLAdapter
  extends BasicAdapter
{

  /**
   * This method creates a new MySQL adapter instance.
   */
  public MySQLAdapter( Environment environment,
                       Connector   connector )
    throws SQLException
  {
    // Icons are passed in small, normal, large order, and each is looked up by name in the MySQL
    // icon factory.
    super( environment,
           connector,
           new Icon[] 
           {
             MySQLIconFactory.getInstance().getIcon( "mySqlSmall" ),
             MySQLIconFactory.getInstance().getIcon( "mySql" ),
             MySQLIconFactory.getInstance().getIcon( "mySqlLarge" )
           } );
  }

  /**
   * This method creates an appropriate database object factory.
   */
  protected DatabaseObjectFactory createDatabaseObjectFactory()
    throws SQLException
  {
    return new MySQLDatabaseObjectFactory( getEnvironment(),
                                           this );
  }

  /**
   * This method creates an appropriate AdapterMetaData instance.
   */
  protected AdapterMetaData createAdapterMetaData( DatabaseMetaData metaData )
    throws SQLException
  {
    return new MySQLAdapterMetaData( getEnvironment(),
                                     this,
                                     metaData );
  }

  /**
   * This method creates a command service object for MySQL database.
   */
  protected CommandService createCommandService()
    throws SQLException
  {
    return new MySQLCommandService( getEnvironment(),
                                    this );
  }

  /**
   * This method returns the SQL meta data object for this adapter.
   */
  public SQLMetaData getSQLMetaData()
    throws SQLException
  {
    // A new SQL meta data object is built on every call; nothing is cached here.
    return new MySQLSQLMetaData( getEnvironment(), this );
  }

}
