/*
 * Finds the tables and views that a view reads from, using the sysdepends table of the view's
 * catalog. getViewDependencies joins sysobjects to itself through sysdepends, runs the query on
 * the adapter's shared connection, and turns each user table, system table or view row into a
 * GenericTableId or GenericViewId. It commits on success and rolls back on failure. SQL errors
 * raised after the query text exists are wrapped in an SQLObjectAccessException that names the two
 * system tables.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class SqlServerLowLevelService extends BasicLowLevelService {
    public SqlServerLowLevelService(Environment env, Adapter adapter) throws SQLException {
        super(env, adapter);
    }

    /**
     * The order of the result follows HashSet iteration and is not fixed, and an unknown view name
     * or a view without dependencies gives an empty array.
     */
    public GenericId[] getViewDependencies(GenericViewId viewId) throws SQLException {
        Set dependencies = new HashSet();
        String[] objectIdentifiers = null;
        try {
            // source is the view's row, sd holds its dependency rows (id is the view, depid the
            // referenced object), and target holds the referenced rows; GROUP BY collapses
            // repeated rows for the same referenced object into one.
            String query =
                new StringBuffer().append("select").append("\t")
                .append("target.name ").append("\t").append(",")
                .append("\t").append("target.type").append(" from")
                .append("\t").append(getAdapter().getAdapterMetaData()
                                                  .getObjectIdentifier(viewId.getCatalogName(), null,
                                                                       "sysobjects")).append(" source ")
                .append("join").append("\t").append(getAdapter().getAdapterMetaData()
                                                                .getObjectIdentifier(viewId.getCatalogName(), null,
                                                                                     "sysdepends")).append(" sd ")
                .append("\t\t").append("on sd.id =").append(" ")
                .append("source.id ").append("join").append("\t").append(getAdapter().getAdapterMetaData()
                                                                                   .getObjectIdentifier(viewId.getCatalogName(), null,
                                                                                                        "sysobjects")).append(" target ")
                .append("\t\t").append("on target.id").append(" ")
                .append("= sd.depid ").append("where").append("\t")
                .append("source.name = ?").append(" group by")
                .append(" ").append("target.name, target.type")
                .toString();

            // Set only after the query text is built, so an SQLException thrown before this point
            // is rethrown unchanged and later ones are wrapped with these names.
            objectIdentifiers =
                    new String[] {
                        getAdapter().getAdapterMetaData().getObjectIdentifier(viewId.getCatalogName(), null,
                                                                              "sysobjects"),
                        getAdapter().getAdapterMetaData().getObjectIdentifier(viewId.getCatalogName(), null,
                                                                              "sysdepends")
                    };
            Connection connection = getAdapter().getSharedConnection();
            try {
                PreparedStatement statement = connection.prepareStatement(query);
                try {
                    statement.setString(1, viewId.getViewName());

                    ResultSet resultSet = statement.executeQuery();
                    try {
                        while (resultSet.next()) {
                            String name = resultSet.getString("name");
                            // Trimmed so that a blank-padded code such as "U " still matches.
                            String type = resultSet.getString("type").trim();
                            // U = user table, S = system table, V = view
                            if ("U".equals(type) || "S".equals(type)) {
                                // Each result takes the view's own catalog and schema, not the
                                // owner of the referenced object, and any other type, such as a
                                // function, is skipped.
                                dependencies.add(new GenericTableId(viewId.getCatalogName(), viewId.getSchemaName(),
                                                                    name));
                            } else if ("V".equals(type)) {
                                dependencies.add(new GenericViewId(viewId.getCatalogName(), viewId.getSchemaName(),
                                                                   name));
                            }
                        }
                    } finally {
                        resultSet.close();
                        resultSet = null;
                    }
                } finally {
                    statement.close();
                    statement = null;
                }
                // Setting the local to null after the commit tells the finally block that the work
                // succeeded, so rollback runs only when an exception left it set.
                connection.commit();
                connection = null;
            } finally {
                if (connection != null) {
                    connection.rollback();
                    connection = null;
                }
            }
        } catch (SQLException e) {
            throw (objectIdentifiers == null ? e
                                             : new SQLObjectAccessException(e, objectIdentifiers));
        }
        return (GenericId[])dependencies.toArray(new GenericId[dependencies.size()]);
    }
}
