/*
 * Lists the objects of one type code from a catalog's sysobjects table and holds each object's
 * catalog, owner schema, type, name, creation date and status. createObjectList joins sysobjects
 * with sysusers to get each owner's name, filters by type and optionally by owner, and orders the
 * rows by name. Each row becomes a SqlServerObject that is read only through getters. The
 * constants are type codes in the form the type filter compares against.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a database object listed in a catalog's sysobjects table.
 */
public class SqlServerObject {
    public static final String CHECK_CONSTRAINT = "C";
    public static final String DEFAULT_OR_DEFAULT_CONSTRAINT = "D";
    public static final String FOREIGN_KEY_CONSTRAINT = "F";
    public static final String LOG = "L";
    public static final String SCALAR_FUNCTION = "FN";
    public static final String INLINED_TABLE_FUNCTION = "IF";
    public static final String STORED_PROCEDURE = "P";
    public static final String PRIMARY_KEY_CONSTRAINT = "PK";
    public static final String REPLICATION_FILTER_STORED_PROCEDURE = "RF";
    public static final String SYSTEM_TABLE = "S";
    public static final String TABLE_FUNCTION = "TF";
    public static final String TRIGGER = "TR";
    public static final String USER_TABLE = "U";
    public static final String UNIQUE_CONSTRAINT = "UQ";
    public static final String VIEW = "V";
    public static final String EXTENDED_STORED_PROCEDURE = "X";

    private Catalog catalog;
    private Schema schema;
    private String type;
    private String name;
    private Date created;
    private int status;

    /**
     * type is bound to the first parameter and the schema's name to the second, and a null schema
     * includes every owner. For type "P" and a null schema, each stored procedure comes back with
     * a new BasicSchema named after its owner, in name order.
     */
    public static List createObjectList(Environment env, Adapter adapter, Catalog catalog,
                                        Schema schema, String type) throws SQLException {
        List objects = new ArrayList();
        String[] objectIdentifiers = null;
        try {
            Connection connection = adapter.getSharedConnection();
            // The catalog name is wrapped in square brackets and reached with the ".." form, which
            // leaves the owner of the system tables to the default.
            String query =
                new StringBuffer().append("SELECT").append("\t")
                .append("su.name AS username ").append("\t")
                .append(",").append("\t").append("so.type ")
                .append("\t").append(",").append("\t")
                .append("so.name ").append("\t").append(",")
                .append("\t").append("so.crdate ").append("\t")
                .append(",").append("\t").append("so.status")
                .append(" FROM").append("\t").append("[")
                .append(catalog.getName()).append("]..sysobjects so ")
                .append("JOIN").append("\t").append("[").append(catalog.getName())
                .append("]..sysusers su ON su.uid = so.uid ").append("WHERE").append("\t")
                .append("so.type = ? ")
                .toString();
            // The owner filter is appended before ORDER BY so the clauses stay in valid order, and
            // its placeholder becomes parameter 2.
            if (schema != null) {
                query =
                        new StringBuffer().append(query).append("AND su.name = ? ").toString();
            }
            query = new StringBuffer().append(query).append("ORDER BY so.name ").toString();

            PreparedStatement statement = connection.prepareStatement(query);
            try {
                // Set only after prepareStatement succeeds, so a failure in getting the connection
                // or preparing the statement is rethrown as is, while later failures are wrapped
                // with both table names.
                objectIdentifiers =
                        new String[] {
                            new StringBuffer().append("[").append(catalog.getName()).append("]..sysobjects").toString(),
                            new StringBuffer().append("[").append(catalog.getName()).append("]..sysusers").toString()
                        };
                statement.setString(1, type);
                if (schema != null) {
                    statement.setString(2, schema.getName());
                }
                ResultSet resultSet = statement.executeQuery();
                try {
                    while (resultSet.next()) {
                        // A supplied schema is shared by all results; without one, each row builds
                        // its own BasicSchema from the username column, so two objects with the
                        // same owner get separate schema objects.
                        objects.add(new SqlServerObject(catalog, (schema != null ? schema
                                                             : (Schema)new BasicSchema(env, adapter, catalog,
                                                                                       resultSet.getString("username"))),
                                                        resultSet.getString("type"), resultSet.getString("name"),
                                                        resultSet.getDate("crdate"), resultSet.getInt("status")));
                    }
                } finally {
                    resultSet.close();
                    resultSet = null;
                }
            } finally {
                statement.close();
                statement = null;
            }
            // The commit runs only after all rows are read; on an exception the method leaves
            // without committing.
            connection.commit();
        } catch (SQLException e) {
            throw (objectIdentifiers == null ? e
                                             : new SQLObjectAccessException(e, objectIdentifiers));
        }
        return objects;
    }

    /**
     * Stores the values as given, without checks, and is reached through createObjectList or a
     * subclass.
     */
    protected SqlServerObject(Catalog catalog, Schema schema, String type, String name,
                              Date created, int status) {
        this.catalog = catalog;
        this.schema = schema;
        this.type = type;
        this.name = name;
        this.created = created;
        this.status = status;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Holds crdate as read through ResultSet.getDate, which is null when that column is SQL NULL.
     */
    public Date getCreated() {
        return created;
    }

    /**
     * The raw status column, where a SQL NULL reads as 0 through getInt.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns the bare name, without catalog, owner or type.
     */
    public String toString() {
        return name;
    }
}
