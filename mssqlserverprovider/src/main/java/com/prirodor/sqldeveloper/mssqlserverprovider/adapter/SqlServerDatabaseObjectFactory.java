/*
 * Builds the child nodes of a SQL Server object tree when a node is expanded.
 * createChildDatabaseObjects sends the SQL Server-specific folder types (file groups, one file
 * group, files, drives, user-defined types) to private loaders and hands every other node to the
 * base factory. The querying methods share one pattern: take the adapter's shared connection,
 * build SQL against the catalog's system tables using names from
 * getAdapterMetaData().getObjectIdentifier, turn each row into a node, close the result set and
 * statement, then commit. SQL errors raised after the table identifiers are recorded are wrapped
 * in SQLObjectAccessException together with those identifiers. Every failure then leaves through
 * rethrow, which does not wrap it again.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.IndexColumn;
import com.prirodor.sqldeveloper.base.adapter.object.Roles;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.base.adapter.object.UniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserRoles;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCatalogs;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicConstraintColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicForeignKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunctions;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicOtherConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRole;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUniqueKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerDrive;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerDrives;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFile;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFileGroup;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFileGroups;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerFiles;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerUserDefinedDataType;
import com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object.SqlServerUserDefinedDataTypes;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory} for the
 * SQL Server service.
 *
 */
public class SqlServerDatabaseObjectFactory extends BasicDatabaseObjectFactory
{

    /**
     * Constructor.
     * 
     * @param environment The environment.
     * @param adapter The adapter.
     * @throws SQLException Thrown on an error with SQL.
     */
    public SqlServerDatabaseObjectFactory(final Environment environment,
            final Adapter adapter) throws SQLException
    {
        // This class adds no fields of its own, so every method reads the environment, adapter and
        // adapter metadata back through the inherited getters.
        super(environment, adapter);
    }

    /**
     * {@inheritDoc}
     */
    public List createChildDatabaseObjects(final DatabaseObject databaseObject)
            throws SQLException
    {
        // The instanceof chain is tested from top to bottom and returns on the first match. Any
        // node type not listed here, including every Basic folder built in this class, falls
        // through to the base class implementation.
        if (databaseObject instanceof SqlServerFileGroups)
        {
            // A file-groups folder expands to one node per sysfilegroups row, followed by a
            // synthetic Log group.
            return loadFileGroups((SqlServerFileGroups) databaseObject);
        } else if (databaseObject instanceof SqlServerFileGroup)
        {
            // A single file group is not queried. It gets one Files folder, and that folder is
            // loaded only when it is expanded.
            return createFileGroupChildren((SqlServerFileGroup) databaseObject);
        } else if (databaseObject instanceof SqlServerFiles)
        {
            return loadFiles((SqlServerFiles) databaseObject);
        } else if (databaseObject instanceof SqlServerDrives)
        {
            // Drives do not depend on any catalog, because loadDrives always calls a procedure
            // stored in master.
            return loadDrives((SqlServerDrives) databaseObject);
        } else if (databaseObject instanceof SqlServerUserDefinedDataTypes)
        {
            return loadUserDefinedDataTypes((SqlServerUserDefinedDataTypes) databaseObject);
        } else
        {
            // Anything not SQL Server-specific, such as tables or views, is expanded by the
            // inherited logic.
            return super.createChildDatabaseObjects(databaseObject);
        }
    }

    /** {@inheritDoc} */
    public List createDatabaseChildren(final Database parent)
            throws SQLException
    {
        // The Database parent is never consulted. Every database gets the same two folders: the
        // catalog list and the server's fixed drives.
        final List list = new ArrayList();

        list.add(new BasicCatalogs(getEnvironment(), getAdapter()));
        list.add(new SqlServerDrives(getEnvironment(), getAdapter()));

        return list;
    }

    /** {@inheritDoc} */
    protected List createCatalogChildren(final Catalog parent)
            throws SQLException
    {
        final List list = new ArrayList();

        // Tables and system tables use the same folder class and differ only in the table-type
        // string. Schema is passed as null for every folder created here.
        list.add(new BasicTables(getEnvironment(), getAdapter(), parent, null,
                "TABLE"));
        list.add(new BasicTables(getEnvironment(), getAdapter(), parent, null,
                "SYSTEM TABLE"));
        list.add(new BasicViews(getEnvironment(), getAdapter(), parent, null));
        list.add(new BasicAllIndexes(getEnvironment(), getAdapter(), parent,
                null));
        list.add(new BasicProcedures(getEnvironment(), getAdapter(), parent,
                null));
        list.add(new BasicFunctions(getEnvironment(), getAdapter(), parent,
                null));
        // The triggers folder takes two nulls after the catalog, where the other folders take one.
        list.add(new BasicTriggers(getEnvironment(), getAdapter(), parent, null,
                null));
        list.add(new BasicUsers(getEnvironment(), getAdapter(), parent, null));
        list.add(new BasicRoles(getEnvironment(), getAdapter(), parent, null));
        // The last two folders are SQL Server-specific. Their children come from
        // loadUserDefinedDataTypes and loadFileGroups through the dispatch in
        // createChildDatabaseObjects.
        list.add(new SqlServerUserDefinedDataTypes(getEnvironment(),
                getAdapter(), parent, null));
        list.add(new SqlServerFileGroups(getEnvironment(), getAdapter(),
                parent, null));

        return list;
    }

    /**
     * {@inheritDoc}
     */
    protected List createConstraintsChildren(final Constraints parent)
            throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        // Stays null until the query text has been fully built. The catch below uses this to
        // separate two cases: a failure while building the identifiers is rethrown as it is, while
        // a failure while running or reading the query is wrapped with the table identifiers.
        String[] sqlStrings = null;
        try
        {
            // Only the constrained table's catalog qualifies the system tables. The table's own
            // schema plays no part in this lookup.
            final Catalog catalog = parent.getTable().getCatalog();
            // System tables are addressed without an owner, as in the other loaders.
            final Schema schema = null;

            // The shared connection is never closed by this method. Only the statement and result
            // set opened on it are closed, each in its own finally block.
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // Joins each constraint row (so) to its table through parent_obj, to its text
                    // in syscomments, and, for foreign keys, to the referenced table and that
                    // table's owner. The left joins leave those columns null for other kinds.
                    // group by merges rows that repeat the same grouped values, such as one row
                    // per column of a multi-column foreign key. The case expression sorts PK, then
                    // F, then UQ, then the rest, each group by name.
                    sql = new StringBuffer()
                            .append("select\t\tso.name as constraint_name ")
                            .append("\t,\t\tso.xtype ")
                            .append("\t,\t\trefsu.name as ref_user_name ")
                            .append("\t,\t\treftables.name as ref_table_name ")
                            .append("\t,\t\tsc.text AS condition ")
                            .append("from\t\t")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            catalog, schema, "sysobjects"))
                            .append(" so ")
                            .append("join\t\t")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            catalog, schema, "sysobjects"))
                            .append(" tables on tables.id = so.parent_obj ")
                            .append("left join\t")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            catalog, schema, "syscomments"))
                            .append(" sc on sc.id = so.id ")
                            .append("left join\t")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            catalog, schema, "sysforeignkeys"))
                            .append(" sfk on sfk.constid = so.id ")
                            .append("left join\t")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            catalog, schema, "sysobjects"))
                            .append(" reftables on reftables.id = sfk.rkeyid ")
                            .append("left join\t")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            catalog, schema, "sysusers"))
                            .append(" refsu on refsu.uid = reftables.uid ")
                            .append(
                                    "where\t\tso.xtype in ('PK', 'F', 'UQ', 'C') ")
                            .append("and\t\ttables.name = '").append(
                                    escapeLiteral(parent.getTable().getName())).append("' ")
                            .append("group by\tso.name ").append(
                                    "\t,\t\tso.xtype ").append(
                                    "\t,\t\trefsu.name ")
                            .append("\t,\t\treftables.name ").append(
                                    "\t,\t\tsc.text ")
                            .append(
                                    "order by\tcase when so.xtype = 'PK' then 1 ")
                            .append("\t\t\twhen so.xtype = 'F' then 2 ")
                            .append("\t\t\twhen so.xtype = 'UQ' then 3 ")
                            .append("\t\t\telse 4 end, so.name ").toString();

                    // Filled only after the query string is complete. These four identifiers are
                    // what SQLObjectAccessException carries if executing or reading the query
                    // fails.
                    sqlStrings = new String[] {
                            getAdapterMetaData().getObjectIdentifier(catalog,
                                    schema, "sysobjects"),
                            getAdapterMetaData().getObjectIdentifier(catalog,
                                    schema, "syscomments"),
                            getAdapterMetaData().getObjectIdentifier(catalog,
                                    schema, "sysforeignkeys"),
                            getAdapterMetaData().getObjectIdentifier(catalog,
                                    schema, "sysusers") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        // One node per constraint row, kept in the order the query sorted them.
                        while (resultSet.next())
                        {
                            final String constraintName = resultSet.getString("constraint_name");
                            // Trimmed so that a type code padded with trailing blanks, such as "F
                            // " or "C ", still equals the plain codes tested below.
                            final String constraintType = resultSet.getString(
                                    "xtype").trim();
                            // Both values are null unless the row is a foreign key, because they
                            // come only from the left joins through sysforeignkeys.
                            final String refUserName = resultSet.getString("ref_user_name");
                            final String refTableName = resultSet.getString("ref_table_name");
                            // The syscomments text, or null when the constraint has none. It is
                            // passed to every constraint kind, not only to check constraints.
                            final String condition = resultSet.getString("condition");

                            final Object constraint;
                            if ("PK".equals(constraintType))
                            {
                                constraint = new BasicPrimaryKeyConstraint(
                                        getEnvironment(), getAdapter(), parent
                                                .getTable(), constraintName,
                                        condition);
                            } else if ("F".equals(constraintType))
                            {
                                // The referenced table is rebuilt as a plain TABLE in the
                                // constrained table's catalog, under a schema named after the
                                // referenced owner. For example, a key pointing at dbo.Orders
                                // gives schema dbo and table name Orders.
                                final BasicTable table = new BasicTable(
                                        getEnvironment(), getAdapter(), parent
                                                .getTable().getCatalog(),
                                        new BasicSchema(getEnvironment(),
                                                getAdapter(), parent.getTable()
                                                        .getCatalog(),
                                                refUserName), "TABLE",
                                        refTableName);

                                constraint = new BasicForeignKeyConstraint(
                                        getEnvironment(), getAdapter(), parent
                                                .getTable(), constraintName,
                                        condition, table);
                            } else if ("UQ".equals(constraintType))
                            {
                                constraint = new BasicUniqueKeyConstraint(
                                        getEnvironment(), getAdapter(), parent
                                                .getTable(), constraintName,
                                        condition);
                            } else if ("C".equals(constraintType))
                            {
                                constraint = new BasicCheckConstraint(
                                        getEnvironment(), getAdapter(), parent
                                                .getTable(), constraintName,
                                        condition);
                            } else
                            {
                                // Any type code other than the four tested above ends up here as a
                                // generic constraint.
                                constraint = new BasicOtherConstraint(
                                        getEnvironment(), getAdapter(), parent
                                                .getTable(), constraintName,
                                        condition);
                            }

                            list.add(constraint);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                // Commit ends the transaction the read ran in on the shared connection. It runs
                // only when the query and both closes succeeded, because any exception skips it.
                connection.commit();
            } catch (final SQLException exception)
            {
                // With sqlStrings still null the original exception is kept. Otherwise it is
                // wrapped with the system-table identifiers the query used, so the caller can
                // report which objects could not be read.
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            // The outer catch receives the wrapped exception, the unwrapped one and any runtime
            // error alike. It passes each on through rethrow without adding another layer.
            throw rethrow(throwable);
        }

        return list;
    }

    /**
     * {@inheritDoc}
     * 
     * This implementation returns {@link BasicConstraintColumn}.
     */
    protected List createUniqueKeyConstraintChildren(final UniqueKeyConstraint parent)
            throws SQLException
    {
        // Column membership comes from index metadata rather than the system tables. A unique
        // key's columns are the index rows whose index name equals the constraint's name.
        final List list = new ArrayList();

        // Asks for unique indexes only (true) and for exact rather than approximate data (false).
        // A missing catalog or schema is passed as null, which in the JDBC getIndexInfo contract
        // means the search is not narrowed by it.
        final ResultSet resultSet = getAdapterMetaData().getIndexInfo(
                parent.getTable().getCatalog() == null ? null
                        : parent.getTable().getCatalog().getName(),
                parent.getTable().getSchema() == null ? null : parent.getTable().getSchema().getName(), parent.getTable().getName(), true, false);
        try
        {
            while (resultSet.next())
            {
                // Positions 6, 8 and 9 are INDEX_NAME, ORDINAL_POSITION and COLUMN_NAME in the
                // standard getIndexInfo layout. The ordinal arrives as a short and is boxed into
                // an Integer for the column node.
                final String indexName = resultSet.getString(6);
                final Integer columnIndex = new Integer(resultSet.getShort(8));
                final String columnName = resultSet.getString(9);

                // Rows belonging to other unique indexes on the same table are skipped. A row with
                // a null index name never matches, because equals(null) returns false.
                if (parent.getName().equals(indexName))
                {
                    list.add(new BasicConstraintColumn(getEnvironment(),
                            getAdapter(), parent, columnName, columnIndex));
                }
            }
        } finally
        {
            // This method owns only the result set, so only the result set is closed. No statement
            // or commit is involved here.
            resultSet.close();
        }

        // Sorting with IndexColumn.comparator fixes the final order, whatever order the metadata
        // rows arrived in.
        Collections.sort(list, IndexColumn.comparator);

        return list;
    }

    /**
     * {@inheritDoc}
     */
    protected List createAllIndexesChildren(final AllIndexes parent)
            throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // Pairs every sysindexes row with its owning sysobjects row by id across the
                    // whole catalog, sorted by index name and then object name. The parent's
                    // schema is not used as a filter.
                    sql = new StringBuffer().append("select\t")
                            .append("si.name as index_name ").append("\t,\t")
                            .append("so.name as object_name ").append("\t,\t")
                            .append("so.type as object_type ").append("from\t")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            parent.getCatalog(), null,
                                            "sysindexes")).append(" si ")
                            .append("\t,\t").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            parent.getCatalog(), null,
                                            "sysobjects")).append(" so ")
                            .append("where\tso.id = si.id ").append(
                                    "order by si.name, so.name ").toString();

                    // Recorded after the query is built, so only execution or reading errors carry
                    // these two identifiers.
                    sqlStrings = new String[] {
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getCatalog(), null, "sysindexes"),
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getCatalog(), null, "sysobjects") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            final String indexName = resultSet.getString("index_name");
                            final String objectName = resultSet.getString("object_name");
                            // Trimmed so a padded type code still compares equal to S or T below.
                            final String objectType = resultSet.getString("object_type").trim();

                            // S maps to SYSTEM TABLE, while T and every other code map to TABLE.
                            // For example, S gives SYSTEM TABLE and U gives TABLE.
                            final String tableType = "S".equals(objectType) ? "SYSTEM TABLE"
                                    : "T".equals(objectType) ? "TABLE"
                                            : "TABLE";
                            // A new table node is built for every row, so two indexes on one table
                            // produce two separate table objects with the same catalog, schema,
                            // type and name.
                            final BasicTable table = new BasicTable(
                                    getEnvironment(), getAdapter(), parent
                                            .getCatalog(), parent.getSchema(),
                                    tableType, objectName);

                            // The index is created with a null final argument; the query reads no
                            // column data for it.
                            final BasicIndex index = new BasicIndex(
                                    getEnvironment(), getAdapter(), table,
                                    indexName, null);

                            list.add(index);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                // Same commit rule as the other loaders: reached only when reading and closing
                // both succeeded.
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }

        return list;
    }

    /**
     * {@inheritDoc}
     */
    protected List createUsersChildren(final Users parent) throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // islogin = 1 keeps only the sysusers rows flagged as logins. Qualifying
                    // sysusers by the parent's catalog makes the list specific to that database.
                    sql = new StringBuffer().append("select\t\t").append(
                            "name ").append("from\t\t").append(
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getCatalog(), null, "sysusers"))
                            .append(" ").append("where\t\tislogin = 1 ")
                            .append("order by\tname ").toString();

                    // The single identifier attached to errors from running or reading the users
                    // query.
                    sqlStrings = new String[] { getAdapterMetaData()
                            .getObjectIdentifier(parent.getCatalog(), null,
                                    "sysusers") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            final String name = resultSet.getString("name");
                            // The last argument marks the entry whose name matches the connected
                            // user's name, ignoring case. For example, a row named DBO matches a
                            // session user name of dbo.
                            final BasicUser user = new BasicUser(getEnvironment(),
                                    getAdapter(), parent.getCatalog(), null,
                                    name, name.equalsIgnoreCase(getAdapter()
                                            .getAdapterMetaData().getUserName()));
                            // Users stay expandable, unlike roles and triggers. createUserChildren
                            // supplies their single roles folder.
                            user.setObjectLeaf(false);
                            list.add(user);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                // Ends the read transaction on the shared connection once the statement has been
                // closed.
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }

        return list;
    }

    /**
     * {@inheritDoc}
     */
    protected List createUserChildren(final User parent) throws SQLException
    {
        // No query runs here. The user's roles are read only when this folder is expanded, by
        // createUserRolesChildren.
        final List list = new ArrayList();

        list.add(new BasicUserRoles(getEnvironment(), getAdapter(), parent));

        return list;
    }

    /**
     * {@inheritDoc}
     */
    protected List createUserRolesChildren(final UserRoles parent)
            throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // sysusers is joined twice: sr is the group side of each sysmembers row and su
                    // is the member side. Filtering su by the user's escaped name returns, sorted
                    // by name, the roles that user belongs to. For example, a user O'Neil is
                    // matched as 'O''Neil'.
                    sql = new StringBuffer().append("select\t\t").append(
                            "sr.name as role_name ").append("from\t\t").append(
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getUser().getCatalog(), null,
                                    "sysmembers")).append(" sm ").append(
                            "join\t\t").append(
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getUser().getCatalog(), null,
                                    "sysusers")).append(" sr on sm.groupuid = sr.uid ").append(
                            "join\t\t").append(
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getUser().getCatalog(), null,
                                    "sysusers")).append(" su on sm.memberuid = su.uid ")
                            .append("where\t\tsu.name = '").append(
                                    escapeLiteral(parent.getUser().getName())).append("' ")
                            .append("order by\tsr.name ").toString();

                    // Both tables of the join are listed. sysusers appears once, even though the
                    // query uses it twice.
                    sqlStrings = new String[] {
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getUser().getCatalog(), null,
                                    "sysmembers"),
                            getAdapterMetaData().getObjectIdentifier(
                                    parent.getUser().getCatalog(), null,
                                    "sysusers") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            final String roleName = resultSet.getString("role_name");
                            // Each role gets the name from the row and null as its last argument,
                            // and is marked as a leaf so it has no children in this tree.
                            final BasicRole role = new BasicRole(getEnvironment(),
                                    getAdapter(), roleName, null);
                            role.setObjectLeaf(true);
                            list.add(role);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                // Reached only when the role query succeeded. On an error the commit is skipped,
                // and the exception is wrapped and rethrown.
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }

        return list;
    }

    /**
     * {@inheritDoc}
     */
    protected List createRolesChildren(final Roles parent) throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // issqlrole = 1 selects the sysusers rows flagged as SQL roles in this
                    // catalog, ordered by name.
                    sql = new StringBuffer().append("select\t\t").append("name ")
                            .append("from\t\t").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            parent.getCatalog(), null,
                                            "sysusers")).append(" ").append(
                                    "where\t\tissqlrole = 1 ").append(
                                    "order by\tname ").toString();

                    sqlStrings = new String[] { getAdapterMetaData()
                            .getObjectIdentifier(parent.getCatalog(), null,
                                    "sysusers") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            final String roleName = resultSet.getString("name");
                            // Built the same way as the roles listed under a single user: the name
                            // from the row, null as the last argument, and a leaf flag.
                            final BasicRole role = new BasicRole(getEnvironment(),
                                    getAdapter(), roleName, null);
                            role.setObjectLeaf(true);
                            list.add(role);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                // Same commit rule as the other loaders: skipped whenever reading fails.
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }

        return list;
    }

    /**
     * {@inheritDoc}
     */
    protected List createTriggersChildren(final Triggers parent)
            throws SQLException
    {
        final List list = new ArrayList();

        // Trigger names come from SqlServerObject.createObjectList for the type code TR in the
        // parent's catalog and schema. No query runs in this method, so there is no commit or
        // error wrapping here.
        final List objectList = SqlServerObject.createObjectList(
                getEnvironment(), getAdapter(), parent.getCatalog(), parent
                        .getSchema(), "TR");
        for (final Iterator i = objectList.iterator(); i.hasNext();)
        {
            final SqlServerObject object = (SqlServerObject) i.next();

            // Catalog and schema are taken from each returned object, not from the parent folder.
            final BasicTrigger trigger = new BasicTrigger(getEnvironment(),
                    getAdapter(), object.getCatalog(), object.getSchema(),
                    object.getName());
            // Triggers are leaves: nothing is listed beneath them.
            trigger.setObjectLeaf(true);
            list.add(trigger);
        } // for each

        return list;
    }

    /** Loads SQL Server file groups. */
    private List loadFileGroups(final SqlServerFileGroups parent)
            throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // Reads the id, name and status of every file group in the catalog, ordered by
                    // group name.
                    sql = new StringBuffer().append("select\t\t")
                            .append("groupid ").append("\t,\t\t").append(
                                    "groupname ").append("\t,\t\t").append(
                                    "status ").append("from\t\t").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            parent.getCatalog(), null,
                                            "sysfilegroups")).append(" ")
                            .append("order by\t").append("groupname")
                            .toString();

                    sqlStrings = new String[] { getAdapterMetaData()
                            .getObjectIdentifier(parent.getCatalog(), null,
                                    "sysfilegroups") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            // The group id is stored on the node because loadFiles later filters
                            // sysfiles by exactly this value.
                            final int groupId = resultSet.getInt("groupid");
                            final String groupName = resultSet.getString("groupname");
                            final int status = resultSet.getInt("status");
                            final SqlServerFileGroup fileGroup = new SqlServerFileGroup(
                                    getEnvironment(), getAdapter(), parent,
                                    groupId, groupName, status);
                            list.add(fileGroup);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }

        // Log file
        list.add(new SqlServerFileGroup(getEnvironment(), getAdapter(), parent,
                0, "Log", 0));

        // The list always ends with the synthetic Log group added just above, after the
        // name-sorted groups, and only when the query succeeded. Its id of 0 makes loadFiles query
        // sysfiles with groupid = 0.
        return list;
    }

    /**
     * Creates children for SQL Server file group.
     * 
     * @param parent The parent.
     * @return The children (SQL Server files).
     * @throws SQLException Throws on SQL error.
     */
    private List createFileGroupChildren(final SqlServerFileGroup parent)
            throws SQLException
    {
        // The Files folder keeps a link to this group. Through it, loadFiles reaches the group id
        // and, via the groups folder, the catalog.
        final List list = new ArrayList();

        list.add(new SqlServerFiles(getEnvironment(), getAdapter(), parent));

        return list;
    }

    /** Loads SQL Server files. */
    private List loadFiles(final SqlServerFiles files) throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // The numeric group id is appended unquoted. For example, a group with id 1
                    // produces "groupid = 1" and the Log group produces "groupid = 0". Rows are
                    // sorted by logical file name.
                    sql = new StringBuffer().append("SELECT\t\t").append(
                            "fileid ").append("\t,\t\t").append("name ").append(
                            "\t,\t\t").append("filename ").append("\t,\t\t")
                            .append("size ").append("\t,\t\t")
                            .append("maxsize ").append("\t,\t\t").append(
                                    "growth ").append("\t,\t\t").append(
                                    "status ").append("FROM\t\t").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            files.getFileGroup().getFileGroups().getCatalog(),
                                            null, "sysfiles")).append(" ")
                            .append("WHERE\t\tgroupid = ").append(
                                    files.getFileGroup().getGroupId()).append(
                                    " ").append("ORDER BY\tname").toString();

                    // Built along the same catalog path as the query: from the files folder to its
                    // group, to the groups folder, to the catalog.
                    sqlStrings = new String[] { getAdapterMetaData()
                            .getObjectIdentifier(
                                    files.getFileGroup().getFileGroups().getCatalog(),
                                    null, "sysfiles") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            final int fileId = resultSet.getInt("fileid");
                            final String name = resultSet.getString("name");
                            final String fileName = resultSet.getString("filename");
                            // size, maxsize and growth are passed to the file node exactly as
                            // read, with no unit conversion in this method.
                            final int size = resultSet.getInt("size");
                            final int maxSize = resultSet.getInt("maxsize");
                            final int growth = resultSet.getInt("growth");
                            final int status = resultSet.getInt("status");

                            final SqlServerFile file = new SqlServerFile(
                                    getEnvironment(), getAdapter(), files,
                                    fileId, name, fileName, size, maxSize,
                                    growth, status);

                            list.add(file);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                // Runs only after every file row was read and both closes succeeded.
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }
        return list;
    }

    /** Loads SQL server fixed drives. */
    private List loadDrives(final SqlServerDrives drives) throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // The three-part name in master runs the procedure whichever catalog is
                    // selected. Columns are read by position: the first is the drive name and the
                    // second is an int.
                    sql = "exec master..xp_fixeddrives";

                    // The procedure name takes the place of the table identifiers, so an execution
                    // error is wrapped the same way as in the table-based queries.
                    sqlStrings = new String[] { "master..xp_fixeddrives" };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            final String name = resultSet.getString(1);
                            final int freeSpace = resultSet.getInt(2);
                            // Multiplying in long arithmetic avoids int overflow. For example, a
                            // value of 2048 gives 2,147,483,648, which is one more than
                            // Integer.MAX_VALUE.
                            final SqlServerDrive drive = new SqlServerDrive(
                                    getEnvironment(), getAdapter(), drives,
                                    name, 1024l * 1024l * freeSpace);
                            list.add(drive);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }

        return list;
    }

    /** Loads user defined data types. */
    private List loadUserDefinedDataTypes(
            final SqlServerUserDefinedDataTypes userDefinedDataTypes)
            throws SQLException
    {
        final List list = new ArrayList();

        final String sql;

        String[] sqlStrings = null;
        try
        {
            final Connection connection = getAdapter().getSharedConnection();
            try
            {
                final Statement statement = connection.createStatement();
                try
                {
                    // Each user type (st) is joined to its base type by matching st.xtype to
                    // st_base.xusertype, and to its owner in sysusers. Left outer joins add any
                    // bound rule from sysobjects and that rule's owner, so a type without a rule
                    // gets null rule columns. Only rows with xusertype above 256 are kept, sorted
                    // by type name.
                    sql = new StringBuffer().append("select")
                            .append("	st.name as typename ")
                            .append("	,	su_type.name as typeusername ")
                            .append("	,	st_base.name as basetypename ")
                            .append("	,	so_rule.name as rulename ")
                            .append("	,	su_rule.name as ruleusername ")
                            .append("	,	st.allownulls ").append("	,	st.prec ")
                            .append("	,	st.scale ").append("from	")
                            .append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            userDefinedDataTypes.getCatalog(),
                                            null, "systypes")).append(" st ")
                            .append("join ").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            userDefinedDataTypes.getCatalog(),
                                            null, "systypes")).append(
                                    " st_base on st.xtype = st_base.xusertype ")
                            .append("join ").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            userDefinedDataTypes.getCatalog(),
                                            null, "sysusers")).append(
                                    " su_type on st.uid = su_type.uid ").append(
                                    "left outer join ").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            userDefinedDataTypes.getCatalog(),
                                            null, "sysobjects")).append(
                                    " so_rule on st.domain = so_rule.id ")
                            .append("left outer join ").append(
                                    getAdapterMetaData().getObjectIdentifier(
                                            userDefinedDataTypes.getCatalog(),
                                            null, "sysusers")).append(
                                    " su_rule on so_rule.uid = su_rule.uid ")
                            .append("where	st.xusertype > 256 ").append(
                                    "order by st.name ").toString();

                    // The three distinct tables are listed once each, even though systypes and
                    // sysusers each appear twice in the query.
                    sqlStrings = new String[] {
                            getAdapterMetaData().getObjectIdentifier(
                                    userDefinedDataTypes.getCatalog(), null,
                                    "systypes"),
                            getAdapterMetaData().getObjectIdentifier(
                                    userDefinedDataTypes.getCatalog(), null,
                                    "sysusers"),
                            getAdapterMetaData().getObjectIdentifier(
                                    userDefinedDataTypes.getCatalog(), null,
                                    "sysobjects") };

                    final ResultSet resultSet = statement.executeQuery(sql);
                    try
                    {
                        while (resultSet.next())
                        {
                            final String typeName = resultSet.getString("typename");
                            final String typeUserName = resultSet.getString("typeusername");
                            final String baseTypeName = resultSet.getString("basetypename");
                            final String ruleName = resultSet.getString("rulename");
                            final String rulUserName = resultSet.getString("ruleusername");
                            // The allownulls column is read as a boolean and passed to the type
                            // node as it is.
                            final boolean allowNulls = resultSet.getBoolean("allownulls");
                            // wasNull must be checked right after getInt, because a NULL precision
                            // reads as 0. Without the check, a type with no precision would look
                            // like one with precision 0. With it, NULL gives null and 10 gives the
                            // Integer 10.
                            int p = resultSet.getInt("prec");
                            final Integer precision = resultSet.wasNull() ? null
                                    : new Integer(p);
                            // Same rule for scale: a NULL scale gives null, while a stored 0 gives
                            // the Integer 0.
                            int s = resultSet.getInt("scale");
                            final Integer scale = resultSet.wasNull() ? null
                                    : new Integer(s);

                            final SqlServerUserDefinedDataType userDefinedDataType = new SqlServerUserDefinedDataType(
                                    getEnvironment(), getAdapter(),
                                    userDefinedDataTypes, typeName,
                                    typeUserName, baseTypeName, ruleName,
                                    rulUserName, allowNulls, precision, scale);

                            list.add(userDefinedDataType);
                        } // while
                    } finally
                    {
                        resultSet.close();
                    }
                } finally
                {
                    statement.close();
                }
                // Commits only after all type rows were read and both closes succeeded.
                connection.commit();
            } catch (final SQLException exception)
            {
                throw sqlStrings == null ? exception
                        : (SQLException) new SQLObjectAccessException(
                                exception, sqlStrings);
            }
        } catch (final Throwable throwable)
        {
            throw rethrow(throwable);
        }

        return list;
    }

    /** Doubles single quotes so the value can be placed inside a SQL string literal. */
    private static String escapeLiteral(final String value)
    {
        // Doubles every single quote, so O'Brien becomes O''Brien and cannot end the literal
        // early. null is returned as null, and StringBuffer.append then writes the four letters
        // null into the query.
        return value == null ? null : value.replace("'", "''");
    }

    /** Rethrows the given throwable unchanged, without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(
            final Throwable throwable) throws T
    {
        // The unchecked cast to T lets a checked Throwable pass through a method whose caller only
        // declares SQLException, with no wrapping. The RuntimeException return type is never
        // produced; it exists so callers can write throw rethrow(...), which tells the compiler
        // that control ends there.
        throw (T) throwable;
    }
}
