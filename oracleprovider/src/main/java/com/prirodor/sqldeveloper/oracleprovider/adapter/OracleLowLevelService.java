/*
 * Lists the tables and views that a given view depends on by reading the Oracle dictionary view
 * sys.all_dependencies through the adapter's shared connection, and inherits all other behaviour
 * from BasicLowLevelService. Each dependency row becomes a table id or a view id, and any SQL
 * failure is rethrown tagged with the dictionary view name.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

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

/**
 * 
 * Oracle-specific implementation of the low-level service.
 *
 */
public class OracleLowLevelService extends BasicLowLevelService
{

    public OracleLowLevelService(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }

    @Override
    public GenericId[] getViewDependencies(GenericViewId view)
        throws SQLException
    {
        // A raw Set collects GenericId entries, and it is turned into a typed array at the end.
        Set ids = new HashSet();

        String sql;
        String[] tables = null;
        try
        {
            // Each fragment starts with a tab and ends with a space or tab, so the keywords stay
            // apart once joined; bind 1 is the view's schema and bind 2 its name.
            sql = "select"
                    + "\treferenced_owner "
                    + "\t,\treferenced_name "
                    + "\t,\treferenced_type "
                    + "from"
                    + "\tsys.all_dependencies "
                    + "where"
                    + "\towner = ? and"
                    + "\tname = ?";
            // This is set before the connection is fetched, so any SQLException raised below is
            // reported against sys.all_dependencies.
            tables = new String[]{
                "sys.all_dependencies"
            };

            Connection con = getAdapter().getSharedConnection();
            PreparedStatement stmt = con.prepareStatement(sql);
            try
            {
                stmt.setString(1, view.getSchemaName());
                stmt.setString(2, view.getViewName());

                ResultSet result = stmt.executeQuery();
                try
                {
                    while (result.next())
                    {
                        String owner = result.getString(
                                "referenced_owner");
                        String name = result.getString("referenced_name");
                        String type = result.getString("referenced_type");

                        // Only TABLE and VIEW rows become ids, matched against the OracleObject
                        // constants; rows of any other referenced_type, such as SYNONYM or
                        // PACKAGE, are dropped.
                        if (OracleObject.TABLE.equals(type))
                        {
                            ids.add(new GenericTableId(null, owner, name));
                        }
                        else if (OracleObject.VIEW.equals(type))
                        {
                            ids.add(new GenericViewId(null, owner, name));
                        }
                    }
                }
                finally
                {
                    result.close();
                    result = null;
                }
            }
            finally
            {
                stmt.close();
                stmt = null;
            }
            // Commits after the statement is closed, which ends the read transaction on the shared
            // connection; the commit is skipped when the query throws.
            con.commit();
        }
        catch (SQLException exc)
        {
            if (tables != null)
            {
                throw new SQLObjectAccessException(exc, tables);
            }
            else
            {
                throw exc;
            }
        }

        // An empty array is returned when the view has no table or view dependencies.
        return (GenericId[])ids.toArray(new GenericId[ids.size()]);
    }

}
