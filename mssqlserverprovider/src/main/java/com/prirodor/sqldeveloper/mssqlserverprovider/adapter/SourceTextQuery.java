/*
 * Joins the sysobjects and syscomments tables of a given catalog and schema and returns the stored
 * text rows of one named object as a single string. Callers use the static method only, because
 * the private constructor blocks instances. The query runs on the adapter's shared connection,
 * which is committed after the result set and statement are closed. SQL errors raised after the
 * statement is prepared are rethrown wrapped with both table identifiers.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads an object's source text from syscomments.
 */
class SourceTextQuery {

    private SourceTextQuery() {
        super();
    }

    /**
     * Concatenates every matching syscomments text row into one string, in colid order. If no row
     * matches, an empty string is returned. The number is an int, so it is inlined into the SQL,
     * and the name is bound as a parameter.
     */
    public static String getDefinitionText(Adapter adapter, Catalog catalog, Schema schema,
                                           String name, int number) throws SQLException {
        StringBuffer buffer = new StringBuffer();
        // Stays null until the statement is prepared, so earlier errors propagate unwrapped.
        String[] objectIdentifiers = null;
        try {
            // The connection is shared and is not closed here; only the commit below touches its
            // state.
            Connection connection = adapter.getSharedConnection();
            // Table names are qualified through the adapter metadata for the given catalog and
            // schema. For number 1 the filter reads "sc.number = 1", which selects one numbered
            // group of the object's text.
            String query =
                new StringBuffer().append("SELECT").append("\t\t").append("sc.text ").append("FROM")
                                  .append("\t\t").append(adapter.getAdapterMetaData().getObjectIdentifier(catalog,
                                                                                                          schema,
                                                                                                          "sysobjects")).append(" so ")
                                  .append("\t").append(",").append("\t\t").append(adapter.getAdapterMetaData().getObjectIdentifier(catalog,
                                                                                                                      schema,
                                                                                                                      "syscomments")).append(" sc ")
                                  .append("WHERE").append("\t\t").append("so.name = ").append("?").append(" ")
                                  .append("  AND").append("\t\t").append("so.id = sc.id ").append("  AND")
                                  .append("\t\t").append("sc.number = ").append(number).append(" ")
                                  .append("ORDER BY").append("\t").append("sc.colid ").toString();
            PreparedStatement statement = connection.prepareStatement(query);
            try {
                // Set after prepare, so only errors raised from here on are wrapped with the table
                // identifiers.
                objectIdentifiers =
                        new String[] {
                            adapter.getAdapterMetaData().getObjectIdentifier(catalog, schema, "sysobjects"),
                            adapter.getAdapterMetaData().getObjectIdentifier(catalog, schema, "syscomments")
                        };
                statement.setString(1, name);
                ResultSet resultSet = statement.executeQuery();
                try {
                    while (resultSet.next()) {
                        buffer.append(resultSet.getString("text"));
                    }
                } finally {
                    // Closing in finally frees the cursor even if reading a row fails, and it runs
                    // before the statement is closed.
                    resultSet.close();
                    resultSet = null;
                }
            } finally {
                statement.close();
                statement = null;
            }
            // Reached only when the read succeeds, so a failing query leaves the shared
            // connection's transaction open.
            connection.commit();
        } catch (SQLException e) {
            // A wrapped error carries both table identifiers.
            throw (objectIdentifiers == null ? e
                                             : new SQLObjectAccessException(e, objectIdentifiers));
        }
        return buffer.toString();
    }
}
