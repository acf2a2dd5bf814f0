/*
 * Finds the tables and views that a stored Access query reads by joining MSysQueries to
 * MSysObjects twice. The first join finds the query's own entry by name, and the second finds each
 * object named in a query row's name1. Matches typed as tables or views become generic ids
 * carrying the caller's catalog and schema; other object types are skipped.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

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

public class AccessLowLevelService extends BasicLowLevelService {
  public AccessLowLevelService(Environment environment, Adapter adapter) throws SQLException {
    super(environment, adapter);
  }

  @Override
  public GenericId[] getViewDependencies(GenericViewId genericViewId) throws SQLException {
    // The ids are collected in a set, so ids that compare equal are kept only once when several
    // query rows name the same object.
    Set genericIds = new HashSet();
    String[] objects = null;
    try {
      String sql;
      sql = "select" + "\t" + "target.name " + "\t" + "," + "\t" + "target.type " + "from" + "\t" + "MSysObjects source " + "\t" + "," + "\t" + "MSysQueries sysque " + "\t" + "," + "\t" + "MSysObjects target " + "where" + "\t" + "sysque.objectid = source.id " + "and" + "\t" + "sysque.name1 = target.name " + "and" + "\t" + "source.name = ?";
      // Set after the SQL is built: a failure before this point is rethrown as is, and one after
      // it is wrapped with both system table names.
      objects = new String[]{"MSysObjects", "MSysQueries"};
      Connection connection = getAdapter().getSharedConnection();
      PreparedStatement preparedStatement = connection.prepareStatement(sql);
      try {
        // The view name is bound as a parameter, so it needs no quote escaping.
        preparedStatement.setString(1, genericViewId.getViewName());
        ResultSet resultSet = preparedStatement.executeQuery();
        try {
          while (resultSet.next()) {
            String name = resultSet.getString("name");
            int type = resultSet.getInt("type");
            if (type == MSysObjectsConstants.TYPE_TABLE)
              genericIds.add(new GenericTableId(genericViewId.getCatalogName(), genericViewId.getSchemaName(), name));
            else if (type == MSysObjectsConstants.TYPE_VIEW) {
              genericIds.add(new GenericViewId(genericViewId.getCatalogName(), genericViewId.getSchemaName(), name));
            }
          }
        } finally {
          resultSet.close();
          resultSet = null;
        }
      } finally {
        preparedStatement.close();
        preparedStatement = null;
      }
      connection.commit();
    } catch (SQLException e) {
      throw (objects == null) ? e : new SQLObjectAccessException(e, objects);
    }
    // The array order follows the set's iteration and is not defined; a query with no matches
    // gives an empty array.
    return (GenericId[])genericIds.toArray(new GenericId[genericIds.size()]);
  }
}
