/*
 * Builds the child nodes of the PostgreSQL object tree: the folders under the database, the
 * sequences of a schema, users, groups (either all groups or those of one user), the members of a
 * group, and tablespaces. createChildDatabaseObjects routes the three PostgreSQL group node types
 * to private loaders and passes every other type to the base factory. Each loader runs a query
 * against the pg_catalog system views on the adapter's shared connection. It closes the result set
 * and statement in nested finally blocks and commits to end the read transaction. A local
 * objectNames array records which catalog objects the current query reads, so that a failure can
 * be reported against those names.
 */
package com.prirodor.sqldeveloper.postgresqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespace;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaces;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroup;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroupUsers;
import com.prirodor.sqldeveloper.postgresqlprovider.adapter.object.PostgreSQLGroups;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PostgreSQL specific implementation of a {@link DatabaseObjectFactory}.
 */
public class PostgreSQLDatabaseObjectFactory extends BasicDatabaseObjectFactory {

   
    /**
     * Constructs a new {@code PostgreSQLDatabaseObjectFactory} object.
     *
     * @param environment environment
     * @param adapter associated adapter
     * @throws SQLException if an SQL error occurs while accessing the database
     */
    public PostgreSQLDatabaseObjectFactory(Environment environment, Adapter adapter) throws SQLException {
        super(environment, adapter);
    }


    /**
     * Group nodes exist only in this provider, so their children are built here; every other node
     * type is left to the base factory.
     */
    public List createChildDatabaseObjects(DatabaseObject dbObject) throws SQLException {

        if (dbObject instanceof PostgreSQLGroups) {
            return createGroupsChildren((PostgreSQLGroups)dbObject);
        } else if (dbObject instanceof PostgreSQLGroup) {
            return createGroupChildren((PostgreSQLGroup)dbObject);
        } else if (dbObject instanceof PostgreSQLGroupUsers) {
            return createGroupUsersChildren((PostgreSQLGroupUsers)dbObject);
        } else {
            return super.createChildDatabaseObjects(dbObject);
        }
    }


    /**
     * The database root always gets four folders in this order: schemas, users, groups and
     * tablespaces. The groups folder has no user, so createGroupsChildren lists every group.
     */
    public List createDatabaseChildren(Database database) throws SQLException {
        List dbObjects = new ArrayList();;
        dbObjects.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        dbObjects.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
        dbObjects.add(new PostgreSQLGroups(getEnvironment(), getAdapter(), null));
        dbObjects.add(new BasicTablespaces(getEnvironment(), getAdapter()));
        return dbObjects;
    }

    /**
     * Keeps whatever the base factory puts under a schema and appends a sequences folder as the
     * last child.
     */
    protected List createSchemaChildren(Catalog catalog, Schema schema) throws SQLException {
        List dbObjects = super.createSchemaChildren(catalog, schema);
        dbObjects.add(new BasicSequences(getEnvironment(), getAdapter(), catalog, schema));
        return dbObjects;
    }

    /**
     * Works in two phases. First a prepared query collects the sequence names of the schema. Then
     * one query per name reads that sequence's settings and current value into a leaf
     * BasicSequence.
     */
    protected List createSequencesChildren(Sequences sequences) throws SQLException {
        List dbObjects = new ArrayList();
        String[] objectNames = null;
        try {

            // load connection
            Connection conn = getAdapter().getSharedConnection();
           
            // load sequence names
            List sequenceNames = new ArrayList();

            // relkind 'S' selects sequences in pg_class, and the join to pg_namespace restricts
            // them to the schema bound to the parameter. Ordering by lower(relname) makes the sort
            // ignore case.
            String sql =
                "select" +
                "\tc.relname " +
                "from" +
                "\tpg_catalog.pg_class c " +
                "join" +
                "\tpg_catalog.pg_namespace n on (n.oid = c.relnamespace) " +
                "where" +
                "\tc.relkind = 'S' and" +
                "\tn.nspname = ? " +
                "order by " +
                "lower(c.relname)";
            // Set before the statement is prepared, so a failure from here on is reported against
            // these two catalogs.
            objectNames = new String[] { "pg_catalog.pg_class", "pg_catalog.pg_namespace" };
            PreparedStatement pstmt = conn.prepareStatement(sql);
            try {

                // execute and load names
                pstmt.setString(1, sequences.getSchema().getName());
                // The names are fully read and the statement closed before the second phase opens
                // its own statement.
                ResultSet rs = pstmt.executeQuery();
                try {
                    while (rs.next()) {
                        sequenceNames.add(rs.getString("relname"));
                    }
                } finally {
                    try { rs.close(); } finally { rs = null; }
                }

            } finally {
                try { pstmt.close(); } finally { pstmt = null; }
            }
           
            // statement
            Statement stmt = conn.createStatement();

            try {
               
                // load sequences
                for (Iterator i = sequenceNames.iterator(); i.hasNext(); ) {
                   
                    // A relation name cannot be bound as a parameter, so the schema and sequence
                    // names are spliced into the query as quoted identifiers.
                    String sequenceName = (String)i.next();;
                    // quotes inside quoted identifiers are doubled
                    sql = 
                        "select" +
                        "\tlast_value " +
                        "\t,\tincrement_by " +
                        "\t,\tmax_value " +                       
                        "\t,\tmin_value "  + 
                        "\t,\tcache_value " +
                        "\t,\tis_cycled " +
                        "from" +
                        "\t\"" + sequences.getSchema().getName().replace("\"", "\"\"") + "\".\""
                        + sequenceName.replace("\"", "\"\"") + "\" ";
                    // Replaced for each sequence so that a failure names the sequence being read,
                    // in its unescaped form such as "public"."order_seq".
                    objectNames = new String[] { "\"" + sequences.getSchema().getName() + "\".\"" + sequenceName + "\"" };
                   
                    ResultSet rs = stmt.executeQuery(sql);
                    try {
                        // A sequence whose query returns no row is skipped without adding a node.
                        if (rs.next()) {
                       
                            BigDecimal lastValue = rs.getBigDecimal("last_value");
                            BigDecimal incrementBy = rs.getBigDecimal("increment_by");
                            BigDecimal maxValue = rs.getBigDecimal("max_value");
                            BigDecimal minValue = rs.getBigDecimal("min_value");
                            BigDecimal cacheValue = rs.getBigDecimal("cache_value");
                            boolean cycled = rs.getBoolean("is_cycled");
                           
                            BasicSequence dbObject = new BasicSequence(getEnvironment(), getAdapter(),
                                sequences.getCatalog(), sequences.getSchema(), sequenceName,
                                minValue, maxValue, incrementBy, cycled, null, cacheValue, lastValue); 
                            // Sequences are leaves, so the tree shows nothing below them.
                            dbObject.setObjectLeaf(true);
                            dbObjects.add(dbObject);
                        }
                    } finally {
                        try { rs.close(); } finally { rs = null; }
                    }
                }
               
            } finally {
                try { stmt.close(); } finally { stmt = null; }
            }

            // end the transaction
            conn.commit();
           
        } catch (SQLException e) {
            // Only getSharedConnection can fail while objectNames is still null; that error is
            // rethrown unchanged, and any later one is wrapped with the catalog names.
            if (objectNames == null) {
                throw e;
            } else {
                throw new SQLObjectAccessException(e, objectNames);
            }
        }
       
        return dbObjects;
    }

    /**
     * Lists every row of pg_user sorted by name and marks the user whose name matches the
     * adapter's login name, ignoring case. Users are not leaves because createUserChildren gives
     * each one a groups folder.
     */
    protected List createUsersChildren(Users users) throws SQLException {
        List dbObjects = new ArrayList();
        String[] objectNames = null;
        try {

            // load connection
            Connection conn = getAdapter().getSharedConnection();
           
            // statement
            Statement stmt = conn.createStatement();

            try {
               
                // load users
                String sql =
                    "select" +
                    "\tusename " +
                    "from" +
                    "\tpg_catalog.pg_user " +
                    "order by " +
                    "usename ";
                // Assigned after createStatement, so a failure while creating the statement is
                // rethrown unwrapped.
                objectNames = new String[] { "pg_catalog.pg_user" };
               
                ResultSet rs = stmt.executeQuery(sql);
                try {
                    while (rs.next()) {
                    
                        String userName = rs.getString("usename");
                        BasicUser dbObject = new BasicUser(getEnvironment(), getAdapter(), userName, 
                            userName.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName())); 
                        dbObject.setObjectLeaf(false);
                        dbObjects.add(dbObject);
                    }
                } finally {
                    try { rs.close(); } finally { rs = null; }
                }
               
            } finally {
                try { stmt.close(); } finally { stmt = null; }
            }

            // end the transaction
            conn.commit();
           
        } catch (SQLException e) {
            if (objectNames == null) {
                throw e;
            } else {
                throw new SQLObjectAccessException(e, objectNames);
            }
        }
       
        return dbObjects;
    }


    /**
     * A user's only child is a groups folder bound to that user, which createGroupsChildren
     * narrows to the groups that user belongs to.
     */
    protected List createUserChildren(User user) throws SQLException {
        List dbObjects = new ArrayList();;
        dbObjects.add(new PostgreSQLGroups(getEnvironment(), getAdapter(), user));
        return dbObjects;
    }

    /**
     * Chooses between two queries. With no user it lists all of pg_group. With a user it joins
     * pg_user to pg_group to find the groups whose member list contains that user.
     */
    private List createGroupsChildren(PostgreSQLGroups groups) throws SQLException {
        List dbObjects = new ArrayList();
        String[] objectNames = null;
        try {

            // load connection
            Connection conn = getAdapter().getSharedConnection();
           
            // create statement
            String sql;
            PreparedStatement pstmt = null;;
            if (groups.getUser() == null) {
                sql = 
                    "select" +
                    "\tgroname " +
                    "from" +
                    "\tpg_catalog.pg_group " +
                    "order by " +
                    "groname ";
            } else {
                // usesysid = any(grolist) matches when the user's id appears in the group's member
                // array; the user is chosen by the bound usename.
                sql =
                    "select" +
                    "\tgroname " +
                    "from" +
                    "\tpg_catalog.pg_user " +
                    "join" +
                    "\tpg_catalog.pg_group on usesysid = any(grolist) " +
                    "where" +
                    "\tusename = ? " +
                    "order by " +
                    "groname ";
            }
            pstmt = conn.prepareStatement(sql);
            try {

                // load groups
                if (groups.getUser() == null) {
                    // objectNames is only set after prepareStatement, so a failure while preparing
                    // either query is rethrown without catalog names.
                    objectNames = new String[] { "pg_catalog.pg_group" };
                } else {
                    // The parameter is bound only in the user form, because the query for all
                    // groups has no placeholder.
                    pstmt.setString(1, groups.getUser().getName());
                   
                    objectNames = new String[] { "pg_catalog.pg_user", "pg_catalog.pg_group" };
                }
               
                ResultSet rs = pstmt.executeQuery();
                try {
                    while (rs.next()) {
                        String groupName = rs.getString("groname");
                        // Groups are not marked as leaves; each one expands into a members folder
                        // through createGroupChildren.
                        dbObjects.add(new PostgreSQLGroup(getEnvironment(), getAdapter(), groupName));
                    }
                } finally {
                    try { rs.close(); } finally { rs = null; }
                }
               
            } finally {
                try { pstmt.close(); } finally { pstmt = null; }
            }
           
            // end the transaction
            conn.commit();
           
        } catch (SQLException e) {
            if (objectNames == null) {
                throw e;
            } else {
                throw new SQLObjectAccessException(e, objectNames);
            }
        }
       
        return dbObjects;
    }

    /**
     * A group's only child is the folder of its members.
     */
    private List createGroupChildren(PostgreSQLGroup group) throws SQLException {
        List dbObjects = new ArrayList();;
        dbObjects.add(new PostgreSQLGroupUsers(getEnvironment(), getAdapter(), group));
        return dbObjects;
    }

    /**
     * The reverse of the filtered group query: it returns the users whose id appears in the
     * grolist of the group with the bound name, sorted by user name.
     */
    private List createGroupUsersChildren(PostgreSQLGroupUsers groupUsers) throws SQLException {
        List dbObjects = new ArrayList();
        String[] objectNames = null;
        try {

            // load connection
            Connection conn = getAdapter().getSharedConnection();
           
            // create statement
            String sql =
                "select" +
                "\tusename " +
                "from" +
                "\tpg_catalog.pg_user " +
                "join" +
                "\tpg_catalog.pg_group on usesysid = any(grolist) " +
                "where" +
                "\tgroname = ? " +
                "order by " +
                "usename ";
            PreparedStatement pstmt = conn.prepareStatement(sql);
            try {

                // load users
                pstmt.setString(1, groupUsers.getGroup().getName());
               
                // Set after the parameter is bound, so an error from setString is rethrown
                // unwrapped.
                objectNames = new String[] { "pg_catalog.pg_user", "pg_catalog.pg_group" };
                ResultSet rs = pstmt.executeQuery();
                try {
                    while (rs.next()) {
                    
                        String userName = rs.getString("usename");
                        // Members are built exactly like the entries of the users folder, flagged
                        // for the current login and left expandable into their own groups.
                        BasicUser dbObject = new BasicUser(getEnvironment(), getAdapter(), userName, 
                            userName.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName())); 
                        dbObject.setObjectLeaf(false);
                        dbObjects.add(dbObject);
                    }
                } finally {
                    try { rs.close(); } finally { rs = null; }
                }
               
            } finally {
                try { pstmt.close(); } finally { pstmt = null; }
            }
           
            // end the transaction
            conn.commit();
           
        } catch (SQLException e) {
            if (objectNames == null) {
                throw e;
            } else {
                throw new SQLObjectAccessException(e, objectNames);
            }
        }
       
        return dbObjects;
    }

    /**
     * Lists pg_tablespace sorted by name as leaf nodes; only the name is filled in, and the three
     * remaining constructor values are null.
     */
    protected List createTablespacesChildren(Tablespaces tablespaces) throws SQLException {
        List dbObjects = new ArrayList();
        String[] objectNames = null;
        try {

            // load connection
            Connection conn = getAdapter().getSharedConnection();
           
            // statement
            Statement stmt = conn.createStatement();

            try {
               
                // load tablespaces
                String sql =
                    "select" +
                    "\tspcname " +
                    "from" +
                    "\tpg_catalog.pg_tablespace " +
                    "order by " +
                    "spcname ";
                // Set after createStatement, so a failure while creating the statement is rethrown
                // without the catalog name.
                objectNames = new String[] { "pg_catalog.pg_tablespace" };
               
                ResultSet rs = stmt.executeQuery(sql);
                try {
                    while (rs.next()) {
                    
                        String tablespaceName = rs.getString("spcname");
                        BasicTablespace dbObject = new BasicTablespace(getEnvironment(), getAdapter(), tablespaceName, null, null, null);
                        dbObject.setObjectLeaf(true);
                        dbObjects.add(dbObject);
                    }
                } finally {
                    try { rs.close(); } finally { rs = null; }
                }
               
            } finally {
                try { stmt.close(); } finally { stmt = null; }
            }

            // end the transaction
            conn.commit();
           
        } catch (SQLException e) {
            if (objectNames == null) {
                throw e;
            } else {
                throw new SQLObjectAccessException(e, objectNames);
            }
        }
       
        return dbObjects;
    }
}
