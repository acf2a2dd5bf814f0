/*
 * Builds the MySQL-specific children of the database object tree: table-type groups under a
 * catalog, tables with storage-engine icons, user accounts, and each user's system privileges.
 * Every query runs on the adapter's shared connection, and each statement and result set is closed
 * in a finally block before the method returns or throws. Table listing reads "show table status"
 * and falls back to the inherited listing on any SQLException. The user and privilege lookups read
 * mysql.user. Once their query is about to run, a failure is wrapped in SQLObjectAccessException
 * naming that table.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Tables;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrivilege;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserSystemPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MySQLDatabaseObjectFactory
  extends BasicDatabaseObjectFactory
{
  // privilege name, mysql.user column, privilege context
  private static final String[][] privilegeDefinitions = new String[][]
  {
    { "ALTER",                  "Alter_priv",             "tables" },
    { "DELETE",                 "Delete_priv",            "tables" },
    { "INDEX",                  "Index_priv",             "tables" },
    { "INSERT",                 "Insert_priv",            "tables" },
    { "SELECT",                 "Select_priv",            "tables" },
    { "UPDATE",                 "Update_priv",            "tables" },
    { "CREATE",                 "Create_priv",            "databases, tables, or indexes" },
    { "DROP",                   "Drop_priv",              "databases or tables" },
    { "GRANT",                  "Grant_priv",             "databases or tables" },
    { "REFERENCES",             "References_priv",        "databases or tables" },
    { "CREATE TEMPORARY TABLES","Create_tmp_table_priv",  "server administration" },
    { "EXECUTE",                "Execute_priv",           "server administration" },
    { "FILE",                   "File_priv",              "file access on server" },
    { "LOCK TABLES",            "Lock_tables_priv",       "server administration" },
    { "PROCESS",                "Process_priv",           "server administration" },
    { "RELOAD",                 "Reload_priv",            "server administration" },
    { "REPLICATION CLIENT",     "Repl_client_priv",       "server administration" },
    { "REPLICATION SLAVE",      "Repl_slave_priv",        "server administration" },
    { "SHOW DATABASES",         "Show_db_priv",           "server administration" },
    { "SHUTDOWN",               "Shutdown_priv",          "server administration" },
    { "SUPER",                  "Super_priv",             "server administration" }
  };

  /**
   * Creates a new DatabaseObjectFactory instance.
   */
  public MySQLDatabaseObjectFactory( Environment environment,
                                     Adapter     adapter )
    throws SQLException
  {
    super( environment, adapter );
  }

  /**
   * This method returns an List of database objects for the specified 
   * parent database object (a catalog).
   */
  public List createCatalogChildren( Catalog catalog )
    throws SQLException
  {
    // The catalog's children are built as if for a schema with a null schema, so every group node
    // carries only the catalog.
    return createSchemaChildren( catalog, null );
  }

  /**
   * This method creates a List of database objects for the specified 
   * catalog and schema.
   */
  protected List createSchemaChildren( Catalog catalog, 
                                       Schema  schema )
    throws SQLException
  {
    List          children  = new ArrayList();
    // Holds the type names already turned into nodes, so a type reported twice by the driver
    // yields only one group.
    Set           types     = new HashSet();
    ResultSet     resultSet = getAdapterMetaData().getTableTypes();

    try
    {
      // Example: types TABLE, VIEW, LOCAL TEMPORARY, TABLE give two children in that order, a
      // BasicTables for TABLE and a BasicViews.
      while ( resultSet.next() )
      {
        String type = resultSet.getString( 1 );

        // Filter out any local temporary types listed in the result set.
        if ( !"LOCAL TEMPORARY".equals( type ) )
        {
          if ( !types.contains( type ) )
          {
            types.add( type );

            // VIEW is matched ignoring case, while the LOCAL TEMPORARY filter above needs an exact
            // match.
            if ( type.equalsIgnoreCase( "VIEW" ) )
              children.add( new BasicViews( getEnvironment(),
                                            getAdapter(),
                                            catalog,
                                            schema ) );
            else
              children.add( new BasicTables( getEnvironment(),
                                             getAdapter(),
                                             catalog,
                                             schema,
                                             type ) );
          }
        }
      }
    }
    finally
    {
      // Closed in finally so the metadata result set is released even when building a node throws.
      resultSet.close();
      resultSet = null;
    }

    return children;
  }

  /**
   * This method returns the list of tables for the tables object. We
   * override the basic implementation for MySQL since MySQL supports
   * different table types (InnoDB, MyISAM, ...).
   */
  protected List createTablesChildren( Tables server )
    throws SQLException
  {
    // We are only interested in tables
    if ( !"TABLE".equals( server.getType() ) )
      return super.createTablesChildren( server );
    
    // Fall back to the default implementation if the statement fails
    try
    {
      List       children  = new ArrayList();
      Connection con       = getAdapter().getSharedConnection();
      // The catalog name is the MySQL database whose tables are listed, one row per table.
      String     sql       = new StringBuffer().
        append( "show table status from " ).
        append( server.getCatalog().getName() ).
        toString();
      Statement  statement = con.createStatement();
      try
      {
        ResultSet resultSet = statement.executeQuery( sql );
        try
        {
          while ( resultSet.next() )
          {
            // Column 1 of "show table status" is the table name and column 2 is its storage
            // engine, which becomes the table's type.
            String     table     = resultSet.getString( 1 );
            String     type      = resultSet.getString( 2 );
            BasicTable dbObject  = new BasicTable( getEnvironment(),
                                                   getAdapter(),
                                                   server.getCatalog(),
                                                   server.getSchema(),
                                                   type,
                                                   table );
            // Only InnoDB, BDB, MyISAM and ISAM get a dedicated icon. Tables with any other engine
            // keep the icon BasicTable gives them.
            if ( "InnoDB".equals( type ) )
              dbObject.setIcon( getEnvironment().getIDEContext().getIcon( "object/innoDbTable" ) );
            else if ( "BDB".equals( type ) )
              dbObject.setIcon( getEnvironment().getIDEContext().getIcon( "object/bdbTable" ) );
            else if ( "MyISAM".equals( type ) || "ISAM".equals( type ) )
              dbObject.setIcon( getEnvironment().getIDEContext().getIcon( "object/isamTable" ) );

            children.add( dbObject );
          }
        }
        finally
        {
          resultSet.close();
          resultSet = null;
        }
      }
      finally
      {
        statement.close();
        statement = null;
      }
      // Ends the read on the shared connection. A failure here is also caught below, so the
      // inherited listing is returned instead.
      con.commit();
      return children;
    }
    catch ( SQLException e )
    {
      // Any SQLException from creating, running or reading the statement is only logged. The tree
      // then still gets a table list from the inherited implementation.
      getEnvironment().getBaseContext().getLogger().severe( 
        new StringBuffer().
          append( "show table status " ).
          append( e.getMessage() ).
          toString() );
      return super.createTablesChildren( server );
    }
  }

  /**
   * This method creates the list of children of a users object.
   */
  protected List createUsersChildren( Users users )
    throws SQLException
  {
    List       children  = new ArrayList();
    // Stays null until just before the query runs, so the catch block can tell a setup failure
    // (rethrown as is) from a failed read of mysql.user.
    String[]   views     = null;

    try
    {
      Connection con       = getAdapter().getSharedConnection();
      Statement  statement = con.createStatement();
      try
      {
        // Skips accounts whose User is empty. Groups by User so a name defined for several hosts
        // appears once, and sorts the names alphabetically.
        String sql = new StringBuffer().
          append( "select\t\t" ).
          append( "User " ).
          append( "from\t\t" ).
          append( "mysql.user " ).
          append( "where\t\t" ).
          append( "User != '' " ).
          append( "group by\t" ).
          append( "User " ).
          append( "order by\t" ).
          append( "User " ).
          toString();

        // Set before executeQuery, so a query that fails, for example for lack of rights on
        // mysql.user, is reported as an access problem on that table.
        views = new String[] { "mysql.user" };

        ResultSet resultSet =  statement.executeQuery( sql );
        try
        {
          while ( resultSet.next() )
          {
            String    name  = resultSet.getString( "User" );
            // The last argument marks the node as the connected user, by comparing its name,
            // ignoring case, with the user name from the adapter metadata.
            BasicUser child = new BasicUser( getEnvironment(),
                                             getAdapter(),
                                             name,
                                             name.equalsIgnoreCase( getAdapter().
                                               getAdapterMetaData().
                                             getUserName() ) );
            // Marked as non-leaf so the node can be expanded. Its children then come from
            // createUserChildren.
            child.setObjectLeaf( false );
            children.add( child );
          }
        }
        finally
        {
          resultSet.close();
          resultSet = null;
        }
      }
      finally
      {
        statement.close();
        statement = null;
      }
      // Ends the read transaction on the shared connection. A failure here is also wrapped,
      // because views is already set.
      con.commit();
    }
    catch( SQLException e )
    {
      // A failure before the query, such as from getSharedConnection or createStatement, keeps its
      // original type.
      if ( views == null )
        throw e;
      else
        throw new SQLObjectAccessException( e, views );
    }
    return children;
  }

  /**
   * This method creates the list of children of a user object (its system
   * privileges).
   */
  protected List createUserChildren( User user )
    throws SQLException
  {
    List children = new ArrayList();
    // A user has exactly one child, the system-privileges node, whose own children are built by
    // createUserSystemPrivilegesChildren.
    children.add( new BasicUserSystemPrivileges( getEnvironment(), getAdapter(), user ) );
    return children;
  }

  /**
   * This method creates the list of system privileges granted to the user,
   * as read from the mysql.user table.
   */
  protected List createUserSystemPrivilegesChildren( UserSystemPrivileges privileges )
    throws SQLException
  {
    List        children = new ArrayList();
    String[]    views    = null;

    try
    {
      // Selects the 21 privilege columns named in privilegeDefinitions. They are read back by
      // column name, so their order here does not matter.
      String sql = new StringBuffer().
        append( "select\t" ).
        append( "Select_priv " ).append( "\t,\t" ).
        append( "Insert_priv " ).append( "\t,\t" ).
        append( "Update_priv " ).append( "\t,\t" ).
        append( "Delete_priv " ).append( "\t,\t" ).
        append( "Create_priv " ).append( "\t,\t" ).
        append( "Drop_priv " ).append( "\t,\t" ).
        append( "Reload_priv " ).append( "\t,\t" ).
        append( "Shutdown_priv " ).append( "\t,\t" ).
        append( "Process_priv " ).append( "\t,\t" ).
        append( "File_priv " ).append( "\t,\t" ).
        append( "Grant_priv " ).append( "\t,\t" ).
        append( "References_priv " ).append( "\t,\t" ).
        append( "Index_priv " ).append( "\t,\t" ).
        append( "Alter_priv " ).append( "\t,\t" ).
        append( "Show_db_priv " ).append( "\t,\t" ).
        append( "Super_priv " ).append( "\t,\t" ).
        append( "Create_tmp_table_priv " ).append( "\t,\t" ).
        append( "Lock_tables_priv " ).append( "\t,\t" ).
        append( "Execute_priv " ).append( "\t,\t" ).
        append( "Repl_slave_priv " ).append( "\t,\t" ).
        append( "Repl_client_priv " ).
        append( "from\t" ).
        append( "mysql.user " ).
        append( "where\t" ).
        append( "User = ? " ).
        toString();

      // Unlike the other queries in this class, no commit follows this read.
      PreparedStatement statement = getAdapter().getSharedConnection().prepareStatement( sql );
      try
      {
        // The user name is bound as a parameter rather than appended to the SQL text.
        statement.setString( 1, privileges.getUser().getName() );

        // Set after binding, so a failure to prepare or bind is rethrown unchanged, and only a
        // failed query or read is wrapped.
        views = new String[] { "mysql.user" };

        ResultSet resultSet = statement.executeQuery();
        try
        {
          // Only the first row is used. If the name has rows for several hosts, the privileges
          // come from whichever row the server returns first. An unknown user gives an empty list.
          if ( resultSet.next() )
          {
            // Children follow the row order of privilegeDefinitions, not the SELECT column order,
            // so ALTER comes first.
            for ( int i = 0; i < privilegeDefinitions.length; i++ )
            {
              // Only an exact "Y" counts as granted, while "N" or null are skipped. For example,
              // Select_priv = Y with Insert_priv = N adds just SELECT with the context "tables".
              if ( "Y".equals( resultSet.getString( privilegeDefinitions[i][1] ) ) )
                children.add( new BasicPrivilege( getEnvironment(),
                                                  getAdapter(),
                                                  privilegeDefinitions[i][0],
                                                  privilegeDefinitions[i][2] ) );
            }
          }
        }
        finally
        {
          resultSet.close();
          resultSet = null;
        }
      }
      finally
      {
        statement.close();
        statement = null;
      }
    }
    catch( SQLException e )
    {
      // As in createUsersChildren, wrapping depends on whether views was set before the failure.
      if ( views == null )
        throw e;
      else
        throw new SQLObjectAccessException( e, views );
    }
    return children;
  }

}
