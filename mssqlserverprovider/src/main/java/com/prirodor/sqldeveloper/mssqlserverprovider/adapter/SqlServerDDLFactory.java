/*
 * Adds view DDL to the basic DDL factory and sends every other object type to the superclass. For
 * a view, code 0 rebuilds the defining text from the catalog's sysobjects and syscomments tables
 * over the adapter's shared connection. Code 2 builds a DROP VIEW statement from the name given by
 * getDDLName and the drop options. Each call returns a list of statement strings.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlServerDDLFactory extends BasicDDLFactory {
    public SqlServerDDLFactory(Environment env,
                               Adapter adapter) throws SQLException {
        super(env, adapter);
    }

    /**
     * Reports every view as supported for any ddlCode, although createViewDDL yields text only for
     * codes 0 and 2 and returns an empty list for any other code.
     */
    public boolean isDDLSupported(DatabaseObject databaseObject,
                                  int ddlCode) throws SQLException {
        if (databaseObject instanceof View) {
            return true;
        } else {
            return super.isDDLSupported(databaseObject, ddlCode);
        }
    }

    /**
     * Dispatches on the runtime type, so a subclass of View also takes the view path.
     */
    public List createDDL(DatabaseObject databaseObject,
                          int ddlCode,
                          Map options) throws SQLException {
        if (databaseObject instanceof View) {
            return createViewDDL((View)databaseObject, ddlCode, options);
        } else {
            return super.createDDL(databaseObject, ddlCode, options);
        }
    }

    protected List createViewDDL(View view,
                                 int ddlCode,
                                 Map options) throws SQLException {
        List ddls = new ArrayList();
        // Computed for every code but used only by the drop branch.
        String viewName = getDDLName(view.getCatalog(), view.getSchema(), view.getName(), options);
        if (ddlCode == 0) {
            // create: read the view's select text from the catalog's system tables
            StringBuffer stringBuffer = new StringBuffer();

            Connection connection = getAdapter().getSharedConnection();
            // Reads every syscomments row of the view in colid order. The first row is cut after
            // the first "AS" that stands as a word before a SELECT: PATINDEX gives the position
            // of the character before the "AS", 4 more skip it, the keyword and the character
            // after it, and LTRIM removes leading blanks. For "CREATE VIEW v AS SELECT 1" the
            // match is at 14, so "SELECT 1" remains from position 18. The catalog name is quoted
            // where it must be.
            PreparedStatement statement =
                connection.prepareStatement(new StringBuffer()
                          .append("SELECT").append("\t\t")
                          .append("sysobj.name ").append("\t").append(",").append("\t\t")
                          .append("CASE WHEN syscom.colid = 1 THEN ")
                          .append("LTRIM(SUBSTRING(syscom.text, ")

                          .append("PATINDEX(")
                          .append("'").append("%[^A-Z0-9_@#$]AS[^A-Z0-9_@#$]%SELECT%").append("'").append(",")
                          .append(" ")
                          .append("UPPER(syscom.text)")
                          .append(")")

                          .append(" + 4")

                          .append(", 4000))")

                          .append(" ELSE syscom.text END AS viewtext ")

                          .append("FROM").append("\t\t")
                          .append(getAdapter().getAdapterMetaData().getObjectIdentifier(view.getCatalog(), "dbo", "sysobjects")).append(" sysobj ")

                          .append("\t").append(",").append("\t\t")
                          .append(getAdapter().getAdapterMetaData().getObjectIdentifier(view.getCatalog(), "dbo", "syscomments")).append(" syscom ")

                          .append("WHERE").append("\t\t")
                          .append("sysobj.id = syscom.id ")
                          .append("  AND").append("\t\t")
                          .append("sysobj.name = ").append("?").append(" ")

                          .append("ORDER BY").append("\t")
                          .append("syscom.colid ")

                          .toString());
            try {
                // The single parameter is the bare view name, and sysobjects is matched on name
                // alone, with no owner filter.
                statement.setString(1, view.getName());
                ResultSet resultSet = statement.executeQuery();
                try {
                    // Rows arrive in colid order, so appending them in turn rebuilds the text;
                    // only the first row is cut to start at SELECT, and later rows pass unchanged.
                    while (resultSet.next()) {
                        stringBuffer.append(resultSet.getString("viewtext"));
                    }
                } finally {
                    resultSet.close();
                    resultSet = null;
                }
            } finally {
                statement.close();
                statement = null;
            }
            // The commit comes after the reads, so the query's work on the shared connection is
            // ended before the text is returned.
            connection.commit();
            // Yields exactly one string: the joined view text, or an empty string if no row
            // matched.
            ddls.add(stringBuffer.toString());
        } else if (ddlCode == 2) {
            // drop
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(new StringBuffer().append("DROP").append(" ")
                                                  .append("VIEW").append(" ")
                                                  .append(viewName).toString());

            // options is read directly, so it must be non-null on this path, and only Boolean.TRUE
            // enables a clause, so a missing key or the string "true" leaves it out. With viewName
            // v and dropCascade set, the result is "DROP VIEW v CASCADE"; when both flags are set,
            // both words are appended, CASCADE first.
            if (Boolean.TRUE.equals(options.get("dropCascade"))) {
                stringBuffer.append(" ").append("CASCADE");
            }
            if (Boolean.TRUE.equals(options.get("dropRestrict"))) {
                stringBuffer.append(" ").append("RESTRICT");
            }
            ddls.add(stringBuffer.toString());
        }
        return ddls;
    }

}
