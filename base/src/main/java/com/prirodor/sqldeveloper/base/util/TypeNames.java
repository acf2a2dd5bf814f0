package com.prirodor.sqldeveloper.base.util;

import java.sql.JDBCType;

/**
 * Names of the JDBC types of java.sql.Types.
 */
public final class TypeNames
{
    private TypeNames()
    {
    }

    /**
     * Returns the name of a JDBC type, or its number where it is not a known type.
     */
    public static String getName(int sqlType)
    {
        try
        {
            // JDBCType.valueOf throws IllegalArgumentException for a number that is not one of its
            // constants.
            return JDBCType.valueOf(sqlType).getName();
        }
        catch (IllegalArgumentException e)
        {
            return String.valueOf(sqlType);
        }
    }
}
