/*
 * Builds the child node lists for the ASA database tree. At the database level it adds a
 * tablespaces folder, and under each schema it adds triggers and Java libraries folders. Catalog
 * queries against SYS tables then fill those folders, along with data files, users, groups and
 * group members. Every query method uses the adapter's shared connection, closes the result set
 * and then the statement in nested finally blocks, and commits the connection only after a
 * successful read. Expansion chains run from a tablespace to its data-files node to the files, and
 * from a group to its members node to the members. Names are quoted into SQL literals through
 * escapeLiteral.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Libraries;
import com.prirodor.sqldeveloper.base.adapter.object.Library;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroupMembers;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibraries;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibrary;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespace;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFile;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFiles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaces;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserGroup;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserGroupMembers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of DatabaseObjectFactory for Sybase Adaptive Server Anywhere.
 * 
 */
public class AsaDatabaseObjectFactory extends BasicDatabaseObjectFactory {

   /**
    * Constructor. 
    */
   public AsaDatabaseObjectFactory(Environment p_environment, Adapter p_adapter) throws SQLException {
      super(p_environment, p_adapter);
   }

   /**
    * Populates the database tree
    */
   protected List/*<AbstractTreeNode>*/ createDatabaseChildren(Database p_database) throws SQLException {
      // The base class children come first, so the tablespaces folder is appended last in the
      // database node's list.
      List/*<AbstractTreeNode>*/ children = super.createDatabaseChildren(p_database);

      // Pseudo tablespaces folder
      children.add( new BasicTablespaces(getEnvironment(), getAdapter()) );
      
      return children;
   }

   /*
    * Populates the schema elements.
    *
    * Subclasses need to reimplement this to populate the schema children list
    * with particular values.
    */
   protected List/*<AbstractTreeNode>*/ createSchemaChildren( Catalog p_catalog, Schema p_schema ) throws SQLException {
      // The order of the list sets the display order: the base schema folders first, then
      // triggers, then Java libraries.
      List/*<AbstractTreeNode>*/ arrayList = super.createSchemaChildren( p_catalog, p_schema );

      // Database triggers
      arrayList.add( new BasicTriggers( getEnvironment(), getAdapter(), p_catalog, p_schema, null ) );

      // Java stored procedures
      arrayList.add( new BasicLibraries( getEnvironment(), getAdapter(), p_catalog, p_schema ) );

      return(arrayList);
   }

   /**
    * Populates the tablespaces
    */
   protected List/*<AbstractTreeNode>*/ createTablespacesChildren( Tablespaces p_tablespaces ) throws SQLException {
      List/*<AbstractTreeNode>*/ children = new ArrayList();
      // sourceTables stays null until just before the query runs, so the catch can tell a failure
      // that happened before the catalog was touched from one that happened while reading it.
      String[] sourceTables = null;

      try {
         // The shared connection belongs to the adapter and is never closed here; only the
         // statement and result set this method creates are closed.
         Connection connection = getAdapter().getSharedConnection();
         Statement stmt = connection.createStatement();
         try {
            // SQL statement for ASA
            String sql = new StringBuffer().
               append( "SELECT" ).
               append( "\t\tdbspace_name" ).
               append( " " ).
               append( "FROM" ).
               append( "\t\tSYS.SYSFILE" ).
               append( " " ).
               append( "ORDER BY" ).
               append( "\tdbspace_name" ).
               append( " " ).
               append( "" ).
               toString();

            // Append all tablespaces
            sourceTables = new String[] {"SYS.SYSFILE"};//METADATA_TABLES:NCR
            // Each returned SYSFILE row becomes one tablespace node, with no de-duplication, so a
            // dbspace name that appears on several rows produces one node per row.
            ResultSet rs = stmt.executeQuery( sql );
            try {
               // The column index is resolved once, outside the loop, and reused for every row.
               int idxdbspace_name = rs.findColumn( "dbspace_name" );

               while (rs.next()) {
                  String sName = rs.getString( idxdbspace_name );

                  // Create node
                  BasicTablespace tablespace = new BasicTablespace( getEnvironment(), getAdapter(), sName, null, null, null );
                  // Marked as not a leaf so the tree can expand it through
                  // createTablespaceChildren.
                  tablespace.setObjectLeaf( false );
                  children.add( tablespace );
               }
            } finally {
               rs.close();
               rs = null;
            }
         } finally {
            stmt.close();
            stmt = null;
         }
         // The commit is reached only when the query, the read and both closes have succeeded; any
         // exception skips it.
         connection.commit();
      } catch (SQLException e) {
         // A failure before sourceTables is set, such as from createStatement, is rethrown
         // unchanged. Later failures are wrapped in SQLObjectAccessException with the catalog
         // table names, for example {"SYS.SYSFILE"}.
         if (sourceTables == null)
            throw e;
         throw new SQLObjectAccessException(e,sourceTables);
      }


      return(children);
   }

   /*
    * Populates a tablespace
    */
   protected List/*<AbstractTreeNode>*/ createTablespaceChildren( Tablespace p_tablespace )	throws SQLException {
      // A tablespace always has exactly one child, the pseudo data-files folder, which
      // createTablespaceDataFilesChildren fills when it is expanded.
      List/*<AbstractTreeNode>*/ children = new ArrayList();

      // Add pseudo datafiles node
      children.add(new BasicTablespaceDataFiles( getEnvironment(), getAdapter(), p_tablespace ));

      return( children );
   }

   /*
    * Populates datafiles of a tablespace
    */
   protected List/*<AbstractTreeNode>*/ createTablespaceDataFilesChildren( TablespaceDataFiles p_datafiles )	throws SQLException {
      List/*<AbstractTreeNode>*/ children = new ArrayList();
      String[] sourceTables = null;

      try {
         Connection connection = getAdapter().getSharedConnection();
         Statement stmt = connection.createStatement();
         try {
            // The tablespace name is embedded as a literal, so a name like a'b becomes 'a''b'. A
            // null name turns into the text null inside the quotes, because StringBuffer appends a
            // null String that way.
            String sql = new StringBuffer().
               append( "SELECT" ).
               append( "\t\tfile_name" ).
               append( " " ).
               append( "FROM" ).
               append( "\t\tSYS.SYSFILE" ).
               append( " " ).
               append( "WHERE" ).
               append( "\t\tdbspace_name = '" ).append( escapeLiteral( p_datafiles.getTablespace().getName() ) ).append( "' " ).
               append( "ORDER BY" ).
               append( "\tfile_name" ).
               append( " " ).
               append( "" ).
               toString();

            // Append all data files
            sourceTables = new String[] {"SYS.SYSFILE"};//METADATA_TABLES:NCR
            ResultSet rs = stmt.executeQuery( sql );
            try {
               int idxfile_name = rs.findColumn( "file_name" );

               while (rs.next()) {
                  // Create node
                  BasicTablespaceDataFile tsDataFile = new BasicTablespaceDataFile( getEnvironment(), getAdapter(), p_datafiles.getTablespace(), rs.getString( idxfile_name ), null );
                  // Data files are leaves; nothing below them is populated.
                  tsDataFile.setObjectLeaf( true );
                  children.add( tsDataFile );
               }
            } finally {
               rs.close();
               rs = null;
            }
         } finally {
            stmt.close();
            stmt = null;
         }
         connection.commit();
      } catch (SQLException e) {
         if (sourceTables == null)
            throw e;
         throw new SQLObjectAccessException(e,sourceTables);
      }

      return( children );
   }

   /*
    * Populates the users of the database.
    */
   protected List/*<AbstractTreeNode>*/ createUsersChildren( Users p_users )	throws SQLException {
      List/*<AbstractTreeNode>*/ children = new ArrayList();
      String[] sourceTables = null;

      try {
         Connection connection = getAdapter().getSharedConnection();
         Statement stmt = connection.createStatement();
         try {
            String sql = new StringBuffer().
               append( "SELECT" ).
               append( "\t\tname \t" ).
               append( "," ).
               append( "\t\tuser_group" ).
               append( " " ).
               append( "FROM" ).
               append( "\t\tSYS.SYSUSERLIST" ).
               append( " " ).
               append( "ORDER BY" ).
               append( "\tname" ).
               append( " " ).
               append( "" ).
               toString();

            // Append all users and user groups
            sourceTables = new String[] {"SYS.SYSUSERLIST"};//METADATA_TABLES:NCR
            ResultSet rs = stmt.executeQuery( sql );
            try {
               int idxName = rs.findColumn("name");
               int idxUserGroup = rs.findColumn("user_group");

               while (rs.next()) {
                  // Row order follows ORDER BY name, so the nodes come out sorted by name.
                  String sUserName = rs.getString(idxName);

                  // SYSUSERLIST marks groups with Y in user_group. Any other value, including
                  // null, makes a plain user node.
                  if ("Y".equals(rs.getString(idxUserGroup))) {
                     // Create node
                     BasicUserGroup userGroup = new BasicUserGroup( getEnvironment(), getAdapter(), sUserName );
                     userGroup.setObjectLeaf( false );
                     children.add( userGroup );
                  } else {
                     // Create node
                     BasicUser user = new BasicUser( getEnvironment(), getAdapter(), sUserName, sUserName.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()) );
                     // The boolean passed to BasicUser is true when the name matches the connected
                     // user name, compared case-insensitively.
                     user.setObjectLeaf( true );
                     children.add( user );
                  }
               }
            } finally {
               rs.close();
               rs = null;
            }
         } finally {
            stmt.close();
            stmt = null;
         }
         connection.commit();
      } catch (SQLException e) {
         if (sourceTables == null)
            throw e;
         throw new SQLObjectAccessException(e,sourceTables);
      }

      return( children );
   }

   /*
    * Populates a user group.
    */
   protected List/*<AbstractTreeNode>*/ createUserGroupChildren( UserGroup p_usergroup )	throws SQLException {
      List/*<AbstractTreeNode>*/ children = new ArrayList();

      // Add pseudo user group members node
      children.add(new BasicUserGroupMembers( getEnvironment(), getAdapter(), p_usergroup ));

      return( children );
   }

   /*
    * Populates user group members.
    */
   protected List/*<AbstractTreeNode>*/ createUserGroupMembersChildren( UserGroupMembers p_usergroupmembers )	throws SQLException {
      List/*<AbstractTreeNode>*/ children = new ArrayList();
      String[] sourceTables = null;

      try {
         Connection connection = getAdapter().getSharedConnection();
         Statement stmt = connection.createStatement();
         try {
            // The join to SYSUSERLIST is there only to learn whether each member is itself a
            // group, so nested groups appear as expandable group nodes.
            String sql = new StringBuffer().
               append( "SELECT" ).
               append( "\t\tsg.member_name \t" ).
               append( "," ).
               append( "\t\tsul.user_group" ).
               append( " " ).
               append( "FROM" ).
               append( "\t\tSYS.SYSGROUPS sg" ).
               append( " " ).
               append( "\t" ).
               append( "," ).
               append( "\t\tSYS.SYSUSERLIST sul" ).
               append( " " ).
               append( "WHERE" ).
               append( "\t\tsul.name = sg.member_name" ).
               append( " AND" ).
               append( "\t\tsg.group_name = '" ).append( escapeLiteral( p_usergroupmembers.getUserGroup().getName() ) ).append( "' " ).
               append( "ORDER BY" ).
               append( "\tsg.member_name" ).
               append( " " ).
               append( "" ).
               toString();

            // Append members
            sourceTables = new String[] {"SYS.SYSGROUPS","SYS.SYSUSERLIST"};//METADATA_TABLES:NCR
            ResultSet rs = stmt.executeQuery( sql );
            try {
               int idxMemberName = rs.findColumn( "member_name" );
               int idxUserGroup = rs.findColumn("user_group");

               while (rs.next()) {
                  String sUserName = rs.getString(idxMemberName);

                  // A member that is a group gets the same non-leaf group node as at the top
                  // level, so expanding it runs createUserGroupChildren again for that group.
                  if ("Y".equals(rs.getString(idxUserGroup))) {
                     // Create node
                     BasicUserGroup userGroup = new BasicUserGroup(getEnvironment(), getAdapter(), sUserName);
                     userGroup.setObjectLeaf(false);
                     children.add( userGroup );
                  } else {
                     // Create node
                     BasicUser user = new BasicUser(getEnvironment(), getAdapter(), sUserName, sUserName.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()) );
                     user.setObjectLeaf(true);
                     children.add(user);
                  }
               }
            } finally {
               rs.close();
               rs = null;
            }
         } finally {
            stmt.close();
            stmt = null;
         }
         connection.commit();
      } catch (SQLException e) {
         if (sourceTables == null)
            throw e;
         throw new SQLObjectAccessException(e,sourceTables);
      }

      return( children );
   }

   /* 
    * Populates the Java stored procedures libraries
    */
   protected List/*<AbstractTreeNode>*/ createLibrariesChildren(Libraries p_libraries) throws SQLException {
      List/*<AbstractTreeNode>*/ children = new ArrayList();

      // Unlike the methods above, this one has no catch, so SQL errors propagate unwrapped,
      // without catalog table names attached.
      Connection connection = getAdapter().getSharedConnection();
      Statement stmt = connection.createStatement();
      try {
         // Jars are matched to the schema by joining the jar creator id to sysuserperm and
         // comparing user_name with the schema name; only jar_name is read from the results.
         ResultSet rs = stmt.executeQuery( new StringBuffer().
            append( "SELECT" ).
            append( "\t\tsysjar.jar_name \t" ).
            append( "," ).
            append( "\t\tsysjar.jar_file" ).
            append( " " ).
            append( "FROM" ).
            append( "\t\tsys.sysjar sysjar" ).
            append( " " ).
            append( "\t" ).
            append( "," ).
            append( "\t\tsys.sysuserperm sysuse" ).
            append( " " ).
            append( "WHERE" ).
            append( "\t\tsysuse.user_id = sysjar.creator   AND" ).
            append( "\t\tsysuse.user_name = '" ).append( escapeLiteral( p_libraries.getSchema().getName() ) ).append("' " ).
            append( "ORDER BY" ).
            append( "\tsysjar.jar_name" ).
            append( " " ).
            append( "" ).toString() );

         try {
            int idxjar_name = rs.findColumn("jar_name");

            while(rs.next()) {
               String sLibraryName = rs.getString(idxjar_name);
               BasicLibrary library = new BasicLibrary( getEnvironment(), getAdapter(), p_libraries.getCatalog(), p_libraries.getSchema(), sLibraryName );
               // Libraries are leaves, which fits createLibraryChildren returning nothing.
               library.setObjectLeaf( true );
               children.add( library );
            }
         } finally {
            rs.close();
            rs = null;
         }
      } finally {
         stmt.close();
         stmt = null;
      }
      connection.commit();
      return( children );
   }

   /* 
    * Populates the Java stored procedures library content
    * This adapter does not support this method
    */
   protected List/*<AbstractTreeNode>*/ createLibraryChildren(Library p_library) throws SQLException {
      // Always returns a new empty list, so a library node has no children.
      return( new ArrayList() );
   }

   /*
    * Populates the database triggers
    */
   protected List/*<AbstractTreeNode>*/ createTriggersChildren(Triggers p_triggers) throws SQLException {
      List/*<AbstractTreeNode>*/ children = new ArrayList();

      Connection connection = getAdapter().getSharedConnection();
      Statement stmt = connection.createStatement();
      try {
         // Triggers belong to tables, so the query joins each trigger to its table and the table's
         // creator, and keeps those whose creator name equals the schema name. Rows with a null
         // trigger_name are excluded.
         ResultSet rs = stmt.executeQuery( new StringBuffer().
            append( "SELECT" ).
            append( "\t\tsystri.trigger_name" ).
            append( " " ).
            append( "FROM" ).
            append( "\t\tsys.systrigger systri" ).
            append( " " ).
            append( "\t" ).
            append( "," ).
            append( "\t\tsys.systable systab" ).
            append( " " ).
            append( "\t" ).
            append( "," ).
            append( "\t\tsys.sysuserperm sysuse" ).
            append( " " ).
            append( "WHERE" ).
            append( "\t\tsystri.trigger_name IS NOT NULL   AND" ).
            append( "\t\tsystab.table_id = systri.table_id   AND" ).
            append( "\t\tsysuse.user_id = systab.creator   AND" ).
            append( "\t\tsysuse.user_name = '" ).append( escapeLiteral( p_triggers.getSchema().getName() ) ).append("' " ).
            append( "ORDER BY" ).
            append( "\tsystri.trigger_name" ).
            append( " " ).
            append( "" ).toString() );

         try {
            int idxtrigger_name = rs.findColumn("trigger_name");

            while(rs.next()) {
               String sTriggerName = rs.getString(idxtrigger_name);
               // Each trigger node takes its catalog and schema from the folder, not from the
               // query.
               BasicTrigger trigger = new BasicTrigger( getEnvironment(), getAdapter(), p_triggers.getCatalog(), p_triggers.getSchema(), sTriggerName );
               trigger.setObjectLeaf( true );
               children.add( trigger );
            }
         } finally {
            rs.close();
            rs = null;
         }
      } finally {
         stmt.close();
         stmt = null;
      }
      connection.commit();
      return( children );
   }

   /*
    * Compiles the given object's source by executing it.
    */
   public void compile(Connection connection, String sCompileSQL) throws SQLException, CompileException {
      // Runs the given SQL as one statement on the caller's connection rather than the shared one,
      // and does not commit. Database errors surface as SQLException.
      Statement stmt = connection.createStatement();
      try {
         stmt.execute(sCompileSQL);
      } finally {
         stmt.close();
         stmt = null;
      }
   }

   /** Doubles single quotes so the value can be used inside an SQL string literal */
   private static String escapeLiteral( String p_sValue ) {
      // Doubling each quote keeps the value inside its literal; for example, O'Hara becomes
      // O''Hara. A null input returns null.
      return( p_sValue == null ? null : p_sValue.replace( "'", "''" ) );
   }
}
