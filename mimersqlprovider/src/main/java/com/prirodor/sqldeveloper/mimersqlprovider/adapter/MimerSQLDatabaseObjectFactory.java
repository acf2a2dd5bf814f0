/*
 * Builds the Mimer SQL tree of database objects for the provider framework by overriding steps of
 * the basic factory. createChildDatabaseObjects sends module containers to createModulesChildren
 * and leaves every other parent to the base factory. Five methods query Mimer catalog views on the
 * adapter's shared connection and turn each row into a child node. Those five share one pattern:
 * build the query from escaped names, run it, close the result set and then the statement, commit,
 * and on failure wrap the SQLException with the names of the views that were read. escapeLiteral
 * keeps a quote inside a schema or table name from ending the SQL string literal.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModule;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModules;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields of its own; each method reads the environment and adapter back through the
 * inherited getters.
 */
public class MimerSQLDatabaseObjectFactory extends BasicDatabaseObjectFactory
{


    /**
     * Both collaborators go to the base factory, whose getters later return them; the declared
     * SQLException can only come from that base constructor.
     */
    public MimerSQLDatabaseObjectFactory(Environment environment, Adapter adapter)
            throws SQLException
    {
        super(environment, adapter);
    }

    /**
     * Only MimerSQLModules parents are expanded here, by listing their module names; every other
     * parent goes to the base factory unchanged.
     */
    public List createChildDatabaseObjects(DatabaseObject parent)
            throws SQLException
    {
        if(parent instanceof MimerSQLModules)
            return createModulesChildren((MimerSQLModules)parent);
        else
            return super.createChildDatabaseObjects(parent);
    }

    public List createDatabaseChildren(Database parent)
            throws SQLException
    {
        // Replaces the base list rather than extending it, so the database node gets just a
        // schemas node and a users node, each built with null for its remaining constructor
        // arguments.
        java.util.List children = new ArrayList();
        children.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        children.add(new BasicUsers   (getEnvironment(), getAdapter(), null, null));
        return children;
    }

    protected List createSchemaChildren(Catalog parent, Schema parentSchema)
            throws SQLException
    {
        // Starts from the base factory's schema children and appends four more nodes in this
        // order: all indexes, modules, triggers and sequences; the list the base returns must
        // therefore accept add.
        List children = super.createSchemaChildren(parent, parentSchema);
        children.add(new BasicAllIndexes (getEnvironment(), getAdapter(), parent, parentSchema));
        // The modules node is Mimer-specific; its children come from createModulesChildren through
        // createChildDatabaseObjects.
        children.add(new MimerSQLModules       (getEnvironment(), getAdapter(), parent, parentSchema));

        children.add(new BasicTriggers (getEnvironment(), getAdapter(), parent, parentSchema, null));
        children.add(new BasicSequences(getEnvironment(), getAdapter(), parent, parentSchema));
        return children;
    }

    protected List createCheckConstraintsChildren(Constraints parent)
            throws SQLException
    {
        java.util.List children = new ArrayList();
        // relations stays null until the query text is built, so a failure to get the connection
        // or create the statement is rethrown as the plain SQLException, while later failures are
        // wrapped with the view names.
        String relations[] = null;
        Statement statement;
        Connection conn;

        try
        {
            // The shared connection is never closed here; only the statement and result set this
            // method opens are closed.
            conn=getAdapter().getSharedConnection();
            statement = conn.createStatement();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        try
        {
            try
            {
                ResultSet resultSet;
                // Joins the two views on constraint schema and name, keeps only CHECK rows of the
                // parent's table, and sorts by constraint name. Names are escaped first, e.g. a
                // table named A'B becomes the literal 'A''B'.
                String query =
                        "SELECT" +
                              "\tcc.CONSTRAINT_NAME " +
                        "\t,\tcc.CHECK_CLAUSE " +
                        "FROM" +
                              "\tINFORMATION_SCHEMA.TABLE_CONSTRAINTS tc " +
                        "\t,\tINFORMATION_SCHEMA.CHECK_CONSTRAINTS cc " +
                        "WHERE" +
                              "\ttc.CONSTRAINT_SCHEMA = cc.CONSTRAINT_SCHEMA AND" +
                              "\ttc.CONSTRAINT_NAME = cc.CONSTRAINT_NAME AND" +
                              "\ttc.TABLE_SCHEMA = '" + escapeLiteral(parent.getTable().getSchema().getName()) + "' " +
                        "AND" +
                              "\ttc.TABLE_NAME = '" + escapeLiteral(parent.getTable().getName()) + "' " +
                        "AND" +
                              "\ttc.CONSTRAINT_TYPE = 'CHECK' " +
                        "ORDER BY cc.CONSTRAINT_NAME ";
                // Set after the query text exists but before it runs, so an error from
                // executeQuery, row reading, closing or commit is wrapped as
                // SQLObjectAccessException naming these two views.
                relations = new String[]
                {
                    "INFORMATION_SCHEMA.TABLE_CONSTRAINTS",
                    "INFORMATION_SCHEMA.CHECK_CONSTRAINTS"
                };
                resultSet = statement.executeQuery(query);

                try
                {
                    // One BasicCheckConstraint per row, tied to the parent's table and carrying
                    // the CHECK_CLAUSE text as its condition; no matching rows gives an empty
                    // list.
                    while (resultSet.next())
                    {
                        String name = resultSet.getString("CONSTRAINT_NAME");
                        String condition = resultSet.getString("CHECK_CLAUSE");

                        BasicCheckConstraint object = new BasicCheckConstraint(getEnvironment(), getAdapter(),
                                parent.getTable(), name, condition);
                        children.add(object);
                    }
                }
                finally
                {
                    // This inner finally closes the result set before the outer finally closes its
                    // statement, even when reading a row throws.
                    resultSet.close();
                    resultSet = null;
                }
            }
            finally
            {
                statement.close();
                statement = null;
            }

            // Commit runs only after the result set and statement were closed without error,
            // ending the transaction the reads ran in on the shared connection.
            conn.commit();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        return children;
    }

    protected List createAllIndexesChildren(AllIndexes parent)
            throws SQLException
    {
        java.util.List children = new ArrayList();
        String relations[] = null;
        Statement statement;
        Connection conn;

        try
        {
            // The connection and statement are obtained just as for check constraints; an error
            // here is rethrown unwrapped.
            conn=getAdapter().getSharedConnection();
            statement = conn.createStatement();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        try
        {
            try
            {
                ResultSet resultSet;
                // Lists indexes of the whole schema from Mimer's ODBC statistics view: TABLE_OWNER
                // is matched against the schema name, rows with no index name are dropped, and
                // sorting by index name interleaves indexes of different tables.
                String query =
                        "SELECT" +
                              "\tINDEX_NAME " +
                        "\t,\tTABLE_NAME " +
                        "\t,\tNON_UNIQUE " +
                        "FROM" +
                              "\tMIMER.ODBC_STATISTICS " +
                        "WHERE" +
                              "\tINDEX_NAME IS NOT NULL AND" +
                              "\tTABLE_OWNER = '" + escapeLiteral(parent.getSchema().getName()) + "' " +
                        "ORDER BY INDEX_NAME ";
                // Set before executeQuery, so any later SQLException names this view.
                relations = new String[]
                {
                    "MIMER.ODBC_STATISTICS"
                };
                resultSet = statement.executeQuery(query);

                try
                {
                    while (resultSet.next())
                    {
                        String name = resultSet.getString("INDEX_NAME");
                        String tableName = resultSet.getString("TABLE_NAME");
                        // getInt reads SQL NULL as 0, so such a row passes Boolean.FALSE below
                        // just like 0, while NON_UNIQUE 1 passes Boolean.TRUE.
                        int nonUnique = resultSet.getInt("NON_UNIQUE");
                        // A new BasicTable of type TABLE is built for every row, so two indexes on
                        // one table get two separate table objects with the same name.
                        BasicTable table = new BasicTable(getEnvironment(), getAdapter(),
                                parent.getCatalog(), parent.getSchema(), "TABLE", tableName);

                        BasicIndex object = new BasicIndex(getEnvironment(), getAdapter(), table, name,
                                nonUnique != 0 ? Boolean.TRUE : Boolean.FALSE);
                        children.add(object);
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

            conn.commit();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        return children;
    }


    protected List createModulesChildren(MimerSQLModules parent)
            throws SQLException
    {
        java.util.List children = new ArrayList();
        String relations[] = null;
        Statement statement;
        Connection conn;

        try
        {
            conn=getAdapter().getSharedConnection();
            statement = conn.createStatement();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        try
        {
            try
            {
                ResultSet resultSet;
                // Module names come from INFORMATION_SCHEMA.MODULES, filtered by the parent's
                // schema and sorted by name.
                String query =
                        "SELECT" +
                                  "\tMODULE_NAME " +
                        "FROM" +
                                  "\tINFORMATION_SCHEMA.MODULES " +
                        "WHERE" +
                                  "\tMODULE_SCHEMA = '" + escapeLiteral(parent.getSchema().getName()) + "' " +
                        "ORDER BY MODULE_NAME ";
                // Set before executeQuery, so any failure from here on is wrapped with this view's
                // name.
                relations = new String[]
                {
                    "INFORMATION_SCHEMA.MODULES"
                };
                resultSet = statement.executeQuery(query);

                try
                {
                    while (resultSet.next())
                    {
                        String name = resultSet.getString("MODULE_NAME");

                        MimerSQLModule object = new MimerSQLModule(getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), name);
                        // Modules are flagged as leaves, as are triggers and sequences below;
                        // check constraints and indexes are added without the flag.
                        object.setObjectLeaf(true);
                        children.add(object);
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

            // As in the other methods, commit follows a clean close of the result set and
            // statement.
            conn.commit();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        return children;
    }

    protected List createTriggersChildren(Triggers parent)
            throws SQLException
    {
        java.util.List children = new ArrayList();
        String relations[] = null;
        Statement statement;
        Connection conn;

        try
        {
            conn=getAdapter().getSharedConnection();
            statement = conn.createStatement();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        try
        {
            try
            {
                ResultSet resultSet;
                // Only trigger names are read, filtered by TRIGGER_SCHEMA, so triggers of every
                // table in the schema appear under one node, sorted by name.
                String query =
                        "SELECT" +
                                  "\tTRIGGER_NAME " +
                        "FROM" +
                                  "\tINFORMATION_SCHEMA.TRIGGERS " +
                        "WHERE" +
                                  "\tTRIGGER_SCHEMA = '" + escapeLiteral(parent.getSchema().getName()) + "' " +
                        "ORDER BY TRIGGER_NAME ";
                relations = new String[]
                {
                    "INFORMATION_SCHEMA.TRIGGERS"
                };
                resultSet = statement.executeQuery(query);

                try
                {
                    while (resultSet.next())
                    {
                        String name = resultSet.getString("TRIGGER_NAME");

                        // Each trigger is attached to the catalog and schema of the parent node,
                        // not to a table.
                        BasicTrigger object = new BasicTrigger(getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), name);
                        object.setObjectLeaf(true);
                        children.add(object);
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

            conn.commit();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        return children;
    }

    protected List createSequencesChildren(Sequences parent)
            throws SQLException
    {
        java.util.List children = new ArrayList();
        String relations[] = null;
        Statement statement;
        Connection conn;

        try
        {
            conn=getAdapter().getSharedConnection();
            statement = conn.createStatement();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        try
        {
            try
            {
                ResultSet resultSet;
                // Start, increment and maximum come from Mimer's EXT_SEQUENCES view for the
                // parent's schema, sorted by sequence name.
                String query =
                        "SELECT" +
                                  "\tSEQUENCE_NAME " +
                        "\t,\tIS_UNIQUE " +
                        "\t,\tINITIAL_VALUE " +
                        "\t,\tINCREMENT " +
                        "\t,\tMAXIMUM_VALUE " +
                        "FROM" +
                                  "\tINFORMATION_SCHEMA.EXT_SEQUENCES " +
                        "WHERE" +
                                  "\tSEQUENCE_SCHEMA = '" + escapeLiteral(parent.getSchema().getName()) + "' " +
                        "ORDER BY SEQUENCE_NAME ";

                relations = new String[]
                {
                        "INFORMATION_SCHEMA.EXT_SEQUENCES"
                };
                resultSet = statement.executeQuery(query);

                try
                {
                    while (resultSet.next())
                    {
                        String name = resultSet.getString("SEQUENCE_NAME");
                        // Read as BigDecimal so large bounds keep their exact value; a SQL NULL
                        // arrives as null and is passed on as null.
                        BigDecimal startValue = resultSet.getBigDecimal("INITIAL_VALUE");
                        BigDecimal maxValue = resultSet.getBigDecimal("MAXIMUM_VALUE");
                        BigDecimal increment = resultSet.getBigDecimal("INCREMENT");

                        // The constructor takes start, maximum, increment in that order, which
                        // differs from the query's column order; the four trailing arguments are
                        // passed as null.
                        BasicSequence object = new BasicSequence(getEnvironment(), getAdapter(),
                                parent.getCatalog(), parent.getSchema(),
                                name, startValue, maxValue, increment, null, null, null, null);
                        object.setObjectLeaf(true);
                        children.add(object);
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

            // Reached only when every row was read and both closes succeeded; a failure in commit
            // is wrapped too.
            conn.commit();
        }
        catch (SQLException e)
        {
            throw relations == null ? e : new SQLObjectAccessException(e, relations);
        }

        return children;
    }

    // Doubles single quotes so a name can be embedded in a quoted SQL literal; null stays null.
    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }



}
