/*
 * Rebuilds the stored source text of a database object by joining its rows from sys.all_source in
 * line order. It uses a connection owned by the caller, which is neither committed nor closed
 * here. On request it puts the schema name in front of the first whole-word occurrence of the
 * object name, so the text names the object as schema.name. findName and isIdentChar supply the
 * case-insensitive whole-word match that decides where that prefix goes.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleSource
{
    /**
     * No instances are made; all members are static.
     */
    private OracleSource()
    {
    }

    /**
     * Returns an empty string when no rows match. Schema name, type and name are bound as equality
     * filters, and a query failure is rethrown tagged with sys.all_source.
     */
    public static String getSource(Adapter adapter, Connection con, Catalog catalog, Schema schema, String type, String name,
            boolean fullyQualifyStatement) throws SQLException
    {
        String sql;
        String[] tables = null;
        sql = "SELECT"
                +   "\t\tsrc.text "
                +   "FROM"
                +   "\t\tsys.all_source src "
                +   "WHERE"
                +   "\t\tsrc.owner = ? "
                +   "  AND"
                +   "\t\tsrc.type = ? "
                +   "  AND"
                +   "\t\tsrc.name = ? "
                +   "ORDER BY"
                +   "\tsrc.line ";
        tables = new String[]
        {    "sys.all_source"
        };

        StringBuffer buffer = new StringBuffer();

        try
        {
            PreparedStatement stmt = con.prepareStatement(sql);
            try
            {
                stmt.setString(1, schema.getName());
                stmt.setString(2, type);
                stmt.setString(3, name);
                ResultSet result = stmt.executeQuery();
                try
                {
                    // This local copy limits qualification to one line: it is cleared after the
                    // first line that contains the name, and every later line is appended
                    // unchanged.
                    boolean processQual = fullyQualifyStatement;
                    while (result.next())
                    {
                        String text = result.getString(1);
                        if (processQual)
                        {
                            int pos = findName(text, name);
                            if (pos >= 0)
                            {
                                // check if escaped
                                if ((pos > 0) && (text.charAt(pos - 1) == '"'))
                                {
                                    // Steps back onto the opening quote so the prefix lands
                                    // outside it; for PROCEDURE "foo" with schema HR the result is
                                    // PROCEDURE HR."foo".
                                    pos--;
                                }
                                StringBuffer bufPart = new StringBuffer();
                                // Text before the name is trimmed on both sides, dropping
                                // indentation too, and a single space is put back. For example,
                                // PROCEDURE foo(x NUMBER) with name FOO and schema HR finds foo at
                                // 10 and yields PROCEDURE HR.foo(x NUMBER); at position 0 the
                                // prefix starts the line.
                                if (pos > 0)
                                {
                                    bufPart.append(text.substring(0, pos)
                                            .trim())
                                            .append(" ");
                                }
                                bufPart.append(schema.getName())
                                       .append(".");
                                bufPart.append(text.substring(pos));
                                text = bufPart.toString();
                                processQual = false;
                            }
                        }
                        buffer.append(text);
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

        return buffer.toString();
    }

    /**
     * Returns the position of the first case-insensitive occurrence of the name as a whole
     * word in the text, or -1 when there is none.
     */
    private static int findName(String text, String name)
    {
        String lower = text.toLowerCase();
        String lowerName = name.toLowerCase();
        // Each hit is checked at both edges, and on failure the search resumes one character
        // later. For name emp in select * from emp_v, emp, the hit at 14 fails because '_' follows
        // it, and the hit at 21 passes because its end, 24, reaches the string length.
        int pos = lower.indexOf(lowerName);
        while (pos >= 0)
        {
            int end = pos + lowerName.length();
            boolean startOk = (pos == 0) || !isIdentChar(lower.charAt(pos - 1));
            boolean endOk = (end >= lower.length()) || !isIdentChar(lower.charAt(end));
            if (startOk && endOk)
            {
                return pos;
            }
            pos = lower.indexOf(lowerName, pos + 1);
        }
        return -1;
    }

    private static boolean isIdentChar(char c)
    {
        // Letters, digits, underscore, dollar and hash are the characters Oracle allows in
        // unquoted identifiers, so a hit that touches one of them is part of a longer name.
        return Character.isLetterOrDigit(c) || (c == '_') || (c == '$') || (c == '#');
    }

}
