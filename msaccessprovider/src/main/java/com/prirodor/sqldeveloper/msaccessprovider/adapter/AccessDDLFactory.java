/*
 * Generates DDL for Access, handling views itself and passing every other object to the base
 * factory. A view's drop statement is built from its name. Its create statement is rebuilt from
 * the view's MSysQueries rows, which are grouped by attribute number. The groups are then joined
 * as union members, or assembled into SELECT, FROM with joins, WHERE and ORDER BY clauses. Integer
 * and long text columns are generated without precision.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccessDDLFactory extends BasicDDLFactory {
  public AccessDDLFactory(Environment environment, Adapter adapter) throws SQLException {
    super(environment, adapter);
  }

  public boolean isDDLSupported(DatabaseObject object, int kind) throws SQLException {
    // Views are reported as supported for every kind, though createViewDDL yields a statement only
    // for kinds 0 and 2.
    if (object instanceof View)
      return true;
    return super.isDDLSupported(object, kind);
  }

  public List createDDL(DatabaseObject object, int kind, Map options) throws SQLException {
    if (object instanceof View)
      return createViewDDL((View)object, kind, options);
    return super.createDDL(object, kind, options);
  }

  protected boolean isPrecisionRelevant(int dataType, String typeName) {
    // Precision is suppressed for INTEGER and LONGVARCHAR whatever the type name; other types
    // follow the base rule.
    if (dataType == Types.INTEGER || dataType == Types.LONGVARCHAR)
      return false;
    return super.isPrecisionRelevant(dataType, typeName);
  }

  protected List createViewDDL(View view, int kind, Map options) throws SQLException {
    List ddl = new ArrayList();
    AdapterMetaData adapterMetaData = getAdapter().getAdapterMetaData();
    String objectName = view.getName();
    String[] objects = null;
    // Kind 2 produces a drop statement and kind 0 a create statement; any other kind returns an
    // empty list.
    if (kind == 2) {
      StringBuffer buffer = new StringBuffer();
      // The view is dropped with DROP TABLE under its name as given. CASCADE and RESTRICT are each
      // appended when their option is Boolean.TRUE, so both appear if both are set.
      buffer.append("DROP TABLE ").append(objectName);
      if (Boolean.TRUE.equals(options.get("dropCascade")))
        buffer.append(" CASCADE");
      if (Boolean.TRUE.equals(options.get("dropRestrict")))
        buffer.append(" RESTRICT");
      ddl.add(buffer.toString());
    } else if (kind == 0) {
      StringBuffer buffer = new StringBuffer();
      Map rows = new HashMap();
      try {
        Connection connection = getAdapter().getSharedConnection();
        Statement statement = connection.createStatement();
        try {
          String sql;
          // Joins the view's MSysObjects entry, matched by name with quotes doubled and by the
          // view type, to its MSysQueries rows, ordered by attribute and then by the order column.
          sql = "SELECT" + "\t" + "sysque.attribute " + "\t" + "," + "\t" + "sysque.expression " + "\t" + "," + "\t" + "sysque.flag " + "\t" + "," + "\t" + "sysque.name1 " + "\t" + "," + "\t" + "sysque.name2 " + "FROM" + "\t" + adapterMetaData.getObjectIdentifier(view.getCatalog(), view.getSchema(), "MSysObjects") + " sysobj " + "\t" + "," + "\t" + adapterMetaData.getObjectIdentifier(view.getCatalog(), view.getSchema(), "MSysQueries") + " sysque " + "WHERE" + "\t" + "sysobj.name = '" + ((view.getName() != null) ? view.getName().replace("'", "''") : null) + "' " + "  AND" + "\t" + "sysobj.type = " + MSysObjectsConstants.TYPE_VIEW + " " + "  AND" + "\t" + "sysque.objectid = sysobj.id " + "ORDER BY attribute, \"order\" ";
          // The identifiers are recorded only after the query text is built, so a failure before
          // this point is rethrown unwrapped.
          objects = new String[]{adapterMetaData.getObjectIdentifier(view.getCatalog(), view.getSchema(), "MSysObjects"), adapterMetaData.getObjectIdentifier(view.getCatalog(), view.getSchema(), "MSysQueries")};
          ResultSet rs = statement.executeQuery(sql);
          try {
            while (rs.next()) {
              int attribute = rs.getInt("attribute");
              String expression = rs.getString("expression");
              int flag = rs.getInt("flag");
              String name1 = rs.getString("name1");
              String name2 = rs.getString("name2");
              QueryRow row = new QueryRow(attribute, expression, flag, name1, name2);
              // Rows are bucketed by attribute, and each list keeps the query's row order. As read
              // below, attribute 6 holds the output columns, 7 the joins, 8 the condition and 11
              // the sort columns.
              Integer key = new Integer(attribute);
              List list = (List)rows.get(key);
              if (list == null) {
                list = new ArrayList();
                rows.put(key, list);
              }
              list.add(row);
            }
          } finally {
            rs.close();
            rs = null;
          }
        } finally {
          statement.close();
          statement = null;
        }
        connection.commit();
      } catch (SQLException e) {
        throw (objects == null) ? e : new SQLObjectAccessException(e, objects);
      }
      buffer.append("CREATE VIEW ").append(objectName).append(" AS");
      // attribute 3 holds the union flag (1 = UNION ALL, 3 = UNION), attribute 5 the source rows
      boolean hasUnions = rows.containsKey(new Integer(3)) && ((((QueryRow)((List)rows.get(new Integer(3))).get(0)).flag == 1) || (((QueryRow)((List)rows.get(new Integer(3))).get(0)).flag == 3)) && (((List)rows.get(new Integer(5))).size() > 1);
      if (hasUnions) {
        List unions = (List)rows.get(new Integer(3));
        List tables = (List)rows.get(new Integer(5));
        QueryRow union = (QueryRow)unions.get(0);
        buffer.append("\n");
        // Every source expression is emitted, each further union member preceded by the union
        // keyword.
        buffer.append(((QueryRow)tables.get(0)).expression);
        // With flag 1 and sources A, B and C, the body becomes A, UNION ALL, B, UNION ALL, C on
        // separate lines.
        for (int index = 1; index < tables.size(); index++) {
          if (union.flag == 1) {
            buffer.append("\n");
            buffer.append("UNION ALL\n");
          } else if (union.flag == 3) {
            buffer.append("\n");
            buffer.append("UNION\n");
          } else
            System.err.println("unknown union flag [flag=" + union.flag + "]");
          buffer.append(((QueryRow)tables.get(index)).expression);
        }
      } else {
        buffer.append("\n");
        buffer.append("SELECT\t\t");
        List columns = (List)rows.get(new Integer(6));
        // Without attribute 6 rows the view selects *. Otherwise each column goes through column
        // identifier quoting, with an AS alias when name1 is non-empty.
        if (columns != null && !columns.isEmpty()) {
          int size = columns.size();
          for (int index = 0; index < size; index++) {
            if (index > 0) {
              buffer.append("\n");
              buffer.append("\t" + "," + "\t\t");
            }
            QueryRow row = (QueryRow)columns.get(index);
            buffer.append(adapterMetaData.getColumnIdentifier(row.expression));
            if (row.name1 != null && row.name1.length() > 0)
              buffer.append(" AS " + adapterMetaData.getColumnIdentifier(row.name1));
          }
        } else
          buffer.append("*");
        // The FROM text is collected separately because opening parentheses are inserted at its
        // very start as joins are found.
        StringBuffer from = new StringBuffer();
        List tables = (List)rows.get(new Integer(5));
        List joins = (List)rows.get(new Integer(7));
        buffer.append("\n");
        buffer.append("FROM\t\t");
        int size = tables.size();
        for (int i = 0; i < size; i++) {
          if (i > 0)
            from.append("\n");
          QueryRow table = (QueryRow)tables.get(i);
          int joinCount = 0;
          if (joins != null) {
            for (Iterator ii = joins.iterator(); ii.hasNext(); ) {
              QueryRow join = (QueryRow)ii.next();
              // A join belongs to the source whose name1 equals the join's name2. The first match
              // writes the join type from the flag (1 inner, 2 left, 3 right) and the joined name.
              // Each further match for the same source adds AND and its condition.
              if (table.name1.equals(join.name2)) {
                if (joinCount == 0) {
                  // For example, with sources Orders then Customers and a flag 2 join naming
                  // Customers, the text becomes "(Orders", a new line, then "LEFT JOIN Customers
                  // ON" plus the condition and ")".
                  from.insert(0, "(");
                  if (join.flag == 1)
                    from.append("INNER ");
                  else if (join.flag == 2)
                    from.append("LEFT ");
                  else if (join.flag == 3)
                    from.append("RIGHT ");
                  else
                    System.err.println("unknown join flag [flag=" + join.flag + "]");
                  from.append("JOIN " + join.name2 + " ON ");
                } else
                  from.append(" AND ");
                from.append(join.expression);
                joinCount++;
              }
            }
            if (joinCount > 0)
              from.append(")");
          }
          // A source without joins is listed after a comma. It is catalog-qualified when its
          // expression is non-empty, and its alias from name2 follows.
          if (joinCount == 0) {
            String catalog = null;
            String schema = null;
            String tableName = null;
            if (i > 0)
              from.append("\t" + "," + "\t\t");
            if (table.expression != null && table.expression.length() > 0) {
              catalog = table.expression;
              tableName = table.name1;
            } else
              tableName = table.name1;
            String identifier = adapterMetaData.getObjectIdentifier(catalog, schema, tableName);
            from.append(identifier);
            if (table.name2 != null && table.name2.length() > 0)
              from.append(" " + adapterMetaData.getObjectIdentifier(table.name2));
          }
        }
        buffer.append(from);
        List conditions = (List)rows.get(new Integer(8));
        if (conditions != null) {
          buffer.append("\n");
          buffer.append("WHERE\t\t");
          // Only the first attribute 8 row is used as the WHERE condition.
          buffer.append(((QueryRow)conditions.get(0)).expression);
        }
        List orderBys = (List)rows.get(new Integer(11));
        if (orderBys != null) {
          buffer.append("\n");
          buffer.append("ORDER BY\t");
          int orderBysSize = orderBys.size();
          // Sort columns are separated by " , " and go through column identifier quoting; no
          // direction keyword is added.
          for (int index = 0; index < orderBysSize; index++) {
            if (index > 0)
              buffer.append(" " + "," + " ");
            QueryRow row = (QueryRow)orderBys.get(index);
            buffer.append(adapterMetaData.getColumnIdentifier(row.expression));
          }
        }
      }
      ddl.add(buffer.toString());
    }
    return ddl;
  }

  /**
   * Holds one MSysQueries row; what flag, name1 and name2 mean depends on the attribute, as the
   * view builder reads them.
   */
  private static class QueryRow {
    public int attribute;
    public String expression;
    public int flag;
    public String name1;
    public String name2;

    public QueryRow(int attribute, String expression, int flag, String name1, String name2) {
      this.attribute = attribute;
      this.expression = expression;
      this.flag = flag;
      this.name1 = name1;
      this.name2 = name2;
    }
  }
}
