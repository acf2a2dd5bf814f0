/*
 * Builds the child objects of the PointBase object tree: a database node gets schemas and users, a
 * schema gets an extra all-indexes node, and constraints, indexes and users are read from the
 * pointbase system catalog tables over the adapter's shared connection. Each reading method builds
 * its SQL with names embedded through escapeLiteral, turns every result row into a Basic object,
 * and closes the result set and then the statement in nested finally blocks. A SQLException raised
 * once the table names are recorded is wrapped in SQLObjectAccessException naming those catalog
 * tables. The index and user readers also commit afterwards.
 */
package com.prirodor.sqldeveloper.pointbaseprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicForeignKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicOtherConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
  * A database object factory implementation for the PointBase database.
  *
  * @see DatabaseObjectFactory
  **/

public class PointBaseDatabaseObjectFactory
  extends BasicDatabaseObjectFactory
{

  // PointBaseDatabaseObjectFactory ....................................................................................

  /**
    * Initializer.
    * @param environment Current environment interface.
    * @param adapter Adapter object for current connection.
    **/

  public PointBaseDatabaseObjectFactory
    (Environment environment,
     Adapter adapter)
    throws SQLException
  {
    super(environment, adapter);
  }

  /**
    * Creates new database children.
    * @param database Parent database object.
    **/

  public List createDatabaseChildren
    (Database database)
    throws SQLException
  {
    // The database node gets exactly two children, a schemas node and then a users node; the
    // trailing constructor arguments are passed as null.
    List children = new ArrayList();
    children.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
    children.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
    return children;
  }

  /**
    * Creates a collection of schema element objects.
    * @param catalog Catalog of the schema.
    * @param schema The schema for which the request is.
    **/

  protected List createSchemaChildren
    (Catalog catalog,
     Schema schema)
    throws SQLException
  {
    // Adds an all-indexes node after whatever children the superclass builds for the schema, which
    // relies on the returned list accepting additions.
    List children = super.createSchemaChildren(catalog, schema);
    children.add(new BasicAllIndexes(getEnvironment(), getAdapter(), catalog, schema));
    return children;
  }

  /**
    * Doubles single quotes so that a value can be embedded in an SQL
    * string literal.
    **/

  private static String escapeLiteral
    (String value)
  {
    // String.valueOf turns null into the text "null" instead of failing, and each ' becomes '', so
    // the name O'Brien is embedded as 'O''Brien'.
    return String.valueOf(value).replace("'", "''");
  }

  /**
    * Creates a collection of constraints child elements.
    * @param constraints The constraints object for which the request is
    *        requested.
    **/

  protected List createConstraintsChildren
    (Constraints constraints)
    throws SQLException
  {
    List children = new ArrayList();
    // names stays null until the query text is built, so a failure in getSharedConnection or
    // createStatement is rethrown as is, while later failures are wrapped with the catalog tables
    // involved.
    String[] names = null;
    try
    {
      Statement stmt = getAdapter().getSharedConnection().createStatement();
      try
      {
        // The first branch lists non-check constraints with an empty checkclause column. The
        // second joins syscheckconstraints on schema, table and constraint id to fetch the clause
        // of check constraints. UNION ALL keeps both sets, each filtered by the table's schema
        // name and table name, so every row carries the same columns.
        String query = (new StringBuffer())
          .append("SELECT\tsyssch.schemaname ")
          .append("\t,\tsystab.tablename ")
          .append("\t,\tsyscon.constraintname ")
          .append("\t,\tsyscon.type ")
          .append("\t,\t'' AS checkclause ")
          .append("FROM\tpointbase.systableconstraints syscon ")
          .append("\t,\tpointbase.sysschemata syssch ")
          .append("\t,\tpointbase.systables systab ")
          .append("WHERE\tsyssch.schemaid = syscon.schemaid ")
          .append("  AND\tsystab.tableid = syscon.tableid ")
          .append("  AND\tsyscon.type != 'C' ")
          .append("  AND\tsyssch.schemaname = '")
          .append(escapeLiteral(constraints.getTable().getSchema().getName()))
          .append("' ")
          .append("  AND\tsystab.tablename = '")
          .append(escapeLiteral(constraints.getTable().getName()))
          .append("' ")
          .append("UNION ALL ")
          .append("SELECT\tsyssch.schemaname ")
          .append("\t,\tsystab.tablename ")
          .append("\t,\tsyscon.constraintname ")
          .append("\t,\tsyscon.type ")
          .append("\t,\tsysche.checkclause ")
          .append("FROM\tpointbase.systableconstraints syscon ")
          .append("\t,\tpointbase.sysschemata syssch ")
          .append("\t,\tpointbase.systables systab ")
          .append("\t,\tpointbase.syscheckconstraints sysche ")
          .append("WHERE\tsyssch.schemaid = syscon.schemaid ")
          .append("  AND\tsystab.tableid = syscon.tableid ")
          .append("  AND\tsyscon.type = 'C' ")
          .append("  AND\tsyscon.schemaid = sysche.schemaid ")
          .append("  AND\tsyscon.tableid = sysche.tableid ")
          .append("  AND\tsyscon.constraintid = sysche.constraintid ")
          .append("  AND\tsyssch.schemaname = '")
          .append(escapeLiteral(constraints.getTable().getSchema().getName()))
          .append("' ")
          .append("  AND\tsystab.tablename = '")
          .append(escapeLiteral(constraints.getTable().getName()))
          .append("' ")
          .toString();
        names = (new String[]{
          "pointbase.systableconstraints", 
          "pointbase.sysschemata", 
          "pointbase.systables", 
          "pointbase.syscheckconstraints"
        });
        ResultSet rs = stmt.executeQuery(query);
        try
        {
          while (rs.next())
          {
            String constraintname = rs.getString("constraintname");
            String type = rs.getString("type");
            // For non-check rows this is the empty string from the first branch, and it is still
            // passed on to the constraint object.
            String checkclause = rs.getString("checkclause");
            Object constraint;
            // Type codes map P to a primary key, F to a foreign key and C to a check; any other
            // code becomes a generic constraint. The foreign key gets null for its last argument.
            if (type.equals("P"))
              constraint = new BasicPrimaryKeyConstraint(getEnvironment(), getAdapter(), constraints.getTable(), constraintname, checkclause);
            else if (type.equals("F"))
              constraint = new BasicForeignKeyConstraint(getEnvironment(), getAdapter(), constraints.getTable(), constraintname, checkclause, null);
            else if (type.equals("C"))
              constraint = new BasicCheckConstraint(getEnvironment(), getAdapter(), constraints.getTable(), constraintname, checkclause);
            else
              constraint = new BasicOtherConstraint(getEnvironment(), getAdapter(), constraints.getTable(), constraintname, checkclause);
            children.add(constraint);
          }
        }
        finally
        {
          // Closing in finally releases the result set even when building a constraint throws; the
          // outer finally then closes the statement.
          rs.close();
          rs = null;
        }
      }
      finally
      {
        stmt.close();
        stmt = null;
      }
    }
    catch(SQLException sqle)
    {
      // Only failures after names is set are wrapped, carrying the four catalog table names
      // queried.
      if (names != null)
        throw new SQLObjectAccessException(sqle, names);
      throw sqle;
    }
    return children;
  }

  /**
    * Creates a collection of all indexes object's children.
    * @param allIndexes All indexes object for which the request is made.
    * @return Created children.
    * @exception SQLException Database access problem occurred.
    **/

  protected List createAllIndexesChildren
    (AllIndexes allIndexes)
    throws SQLException
  {
    List children = new ArrayList();
    String[] names = null;
    try
    {
      // The adapter's shared connection is reused; the statement is closed here, but the
      // connection stays open.
      Connection conn = getAdapter().getSharedConnection();
      Statement stmt = conn.createStatement();
      try
      {
        // Joins schemas, tables and indexes on schemaid and tableid for one schema, so the
        // children come out sorted by index name across all tables of that schema.
        String query = (new StringBuffer())
          .append("SELECT\tsyssch.schemaname ")
          .append("\t,\tsystab.tablename ")
          .append("\t,\tsysind.indexname ")
          .append("FROM\tpointbase.sysschemata syssch ")
          .append("\t,\tpointbase.systables systab ")
          .append("\t,\tpointbase.sysindexes sysind ")
          .append("WHERE\tsyssch.schemaname = '")
          .append(escapeLiteral(allIndexes.getSchema().getName()))
          .append("' ")
          .append("  AND\tsystab.schemaid = syssch.schemaid ")
          .append("  AND\tsysind.tableid = systab.tableid ")
          .append("ORDER BY sysind.indexname ")
          .toString();
        names = (new String[]{
          "pointbase.sysschemata", 
          "pointbase.systables", 
          "pointbase.sysindexes"
        });
        ResultSet rs = stmt.executeQuery(query);
        try
        {
          while (rs.next())
          {
            String indexName = rs.getString("indexname");
            String tableName = rs.getString("tablename");
            // Each row gets its own new BasicTable of type TABLE in the index collection's catalog
            // and schema, so two indexes on one table get separate parent objects.
            BasicTable parentTable = new BasicTable(getEnvironment(), getAdapter(), allIndexes.getCatalog(), allIndexes.getSchema(), "TABLE", tableName);
            BasicIndex index = new BasicIndex(getEnvironment(), getAdapter(), parentTable, indexName, null);
            children.add(index);
          }
        }
        finally
        {
          rs.close();
          rs = null;
        }
      }
      finally
      {
        stmt.close();
        stmt = null;
      }
      // The commit runs only when reading and closing succeeded, ending the current transaction on
      // the shared connection.
      conn.commit();
    }
    catch(SQLException sqle)
    {
      if (names != null)
        throw new SQLObjectAccessException(sqle, names);
      throw sqle;
    }
    return children;
  }

  /**
    * Creates a collection of users object's children.
    * @param users Users object for which the request is made.
    * @return Created children.
    * @exception SQLException Database access problem occurred.
    **/

  public List createUsersChildren
    (Users users)
    throws SQLException
  {
    List children = new ArrayList();
    String[] names = null;
    try
    {
      Connection conn = getAdapter().getSharedConnection();
      Statement stmt = conn.createStatement();
      try
      {
        String query;
        names = (new String[]{
          "pointbase.sysusers"
        });
        // Lists every user in pointbase.sysusers, sorted by user name; the users argument plays no
        // part in the query.
        query = "SELECT\t\tusername FROM\t\tpointbase.sysusers ORDER BY\tusername ";
        ResultSet rs = stmt.executeQuery(query);
        try
        {
          while (rs.next())
          {

            String name = rs.getString("username");
            // The flag is true when the name matches the connection's user name from the adapter
            // meta data, ignoring case, so ADMIN matches admin.
            BasicUser user = new BasicUser(getEnvironment(), getAdapter(), name, name.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()));
            // Each user is marked as a leaf object, unlike the other objects this factory builds.
            user.setObjectLeaf(true);
            children.add(user);
          }
        }
        finally
        {
          rs.close();
          rs = null;
        }
      }
      finally
      {
        stmt.close();
        stmt = null;
      }
      // As with indexes, the commit follows only a successful read and close.
      conn.commit();
    }
    catch(SQLException sqle)
    {
      if (names != null)
        throw new SQLObjectAccessException(sqle, names);
      // Errors raised before names is assigned, such as from getSharedConnection or
      // createStatement, are rethrown unchanged.
      throw sqle;
    }
    return children;
  }
}
