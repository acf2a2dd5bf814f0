/*
 * Supplies adapter metadata for DB2OS390 connections. Procedure parameters are read directly from
 * sysibm.sysparms and reshaped into the columns of JDBC's DatabaseMetaData.getProcedureColumns.
 * The four function-list getters ask the superclass first and fall back to fixed comma-separated
 * lists. A failed superclass call is printed to standard error and remembered in a per-list flag,
 * so later calls on the same object go straight to the fixed list.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.ibmdb2provider.adapter.DB2AdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB2OS390AdapterMetaData extends DB2AdapterMetaData 
{
	/**
	 * Each flag is set once and never cleared, so a failing superclass lookup is tried at most
	 * once per metadata object.
	 */
	private boolean numericFunctionsFailed = false;
	private boolean timeDateFunctionsFailed = false;
	private boolean stringFunctionsFailed = false;
	private boolean systemFunctionsFailed = false;
	
	// Constructor
    public DB2OS390AdapterMetaData(final Environment environment,final Adapter adapter,
									final DatabaseMetaData databasemetadata)
			throws SQLException {
		super(environment,adapter,databasemetadata);
    }
	
	/** Work-around method for the procedures.
	 *
	 * The CATALOG parameter is ignored.
	 */
	public ResultSet getProcedureColumns(final String catalog,final String schemapattern,final String procnamepattern,final String colnamepattern)
	throws SQLException {
		// Create a statement on the shared connection
		Statement statement = getAdapter().getSharedConnection().createStatement();
		// Unnamed parameters get P plus their ordinal, so ordinal 3 becomes P3. Row types P, B and
		// O map to the JDBC in, in-out and out codes 1, 2 and 4. Type names map to java.sql.Types
		// codes, with 1111 (OTHER) for unlisted types, and NULLABLE 2 is JDBC's nullable-unknown.
		String query =  "SELECT\t\t'' AS \"PROCEDURE_CAT\" \t,\t\tpar.schema AS \"PROCEDURE_SCHEM\" \t,\t\tpar.name AS \"PROCEDURE_NAME\" \t,\t\tCASE par.parmname \t\t\t\tWHEN '' THEN 'P'||CAST(par.ordinal AS VARCHAR(2)) \t\t\t\tELSE par.parmname \t\t\tEND AS \"COLUMN_NAME\" \t,\t\tCASE par.rowtype \t\t\t\tWHEN 'P' THEN 1 \t\t\t\tWHEN 'B' THEN 2 \t\t\t\tWHEN 'O' THEN 4 \t\t\t\tELSE 0 \t\t\tEND AS \"COLUMN_TYPE\" \t,\t\tCASE par.typename \t\t\t\tWHEN 'BLOB' THEN 2004 \t\t\t\tWHEN 'CLOB' THEN 2005 \t\t\t\tWHEN 'CHAR' THEN 1 \t\t\t\tWHEN 'NUMERIC' THEN 2 \t\t\t\tWHEN 'DECIMAL' THEN 3 \t\t\t\tWHEN 'INTEGER' THEN 4 \t\t\t\tWHEN 'SMALLINT' THEN 5 \t\t\t\tWHEN 'FLOAT' THEN 6 \t\t\t\tWHEN 'REAL' THEN 7 \t\t\t\tWHEN 'DOUBLE' THEN 8 \t\t\t\tWHEN 'DATE' THEN 91 \t\t\t\tWHEN 'TIME' THEN 92 \t\t\t\tWHEN 'TIMESTAMP' THEN 93 \t\t\t\tWHEN 'VARCHAR' THEN 12 \t\t\t\tELSE 1111 \t\t\tEND AS \"DATA_TYPE\" \t,\t\tpar.typename AS \"TYPE_NAME\" \t,\t\tpar.length AS \"PRECISION\" \t,\t\tpar.length AS \"LENGTH\" \t,\t\tpar.scale AS \"SCALE\" \t,\t\t10 AS \"RADIX\" \t,\t\t2 AS \"NULLABLE\" \t,\t\t'' AS \"REMARKS\" FROM\t\tsysibm.sysparms par " ;
		
		// The pattern arguments are matched with equality, not LIKE, so a % in them is compared as
		// a literal character. A null pattern adds no filter.
		if (schemapattern != null) {
			// All but the NULL case.
			query = query+"WHERE\t\tpar.schema = '"+quote(schemapattern)+"' ";
		}
		if (procnamepattern != null) {
			// All but the NULL case.
			query = query+((schemapattern != null) ? "AND" : "WHERE")+" par.name = '"+quote(procnamepattern)+"' ";
		}
		
		// Add the rest
		query = query+"ORDER BY\tpar.name, par.ordinal ";
		
		// Get the resultset; the statement closes together with it
		try {
			ResultSet resultset = statement.executeQuery(query);
			// The caller owns the result set, and closing it also closes the statement.
			statement.closeOnCompletion();
			return resultset;
		} catch (SQLException e) {
			// A failed query leaves no result set to close the statement, so it is closed here
			// before rethrowing.
			statement.close();
			throw e;
		}
	}
	
	
	public String getNumericFunctions()
	throws SQLException {
		if (numericFunctionsFailed == false) {
			// Throwable is caught, so errors as well as exceptions from the superclass call switch
			// this list to the fallback.
			try {
				// Try to get the functions using the default method
				return super.getNumericFunctions();
			} catch (Throwable e) {
				System.err.println(getClass().getName()+"getNumericFunctions() using internal keyword list - "+e.getMessage());
				numericFunctionsFailed = true;
			}
		}// if
		// This fixed list is returned after any failure, whether it happened now or on an earlier
		// call.
		return "ABS,ACOS,ASIN,ATAN,ATAN2,CEILING,COS,COT,EXP,FLOOR,LOG,MOD,SIGN,SIN,SQRT,TAN,PI," +
				"RAND,DEGREES,LOG10,POWER,RADIANS,ROUND,TRUNCATE";

	} // getNumericFunctions
	
	
	public String getStringFunctions()
	throws SQLException {
		if (stringFunctionsFailed == false) {
			try {
				// Try to get the functions using the default method
				return super.getStringFunctions();
			} catch (Throwable e) {
				System.err.println(getClass().getName()+"getStringFunctions() using internal keyword list - "+e.getMessage());
				stringFunctionsFailed = true;
			}
		}// if
		return "CONCAT,INSERT,LEFT,LTRIM,LENGTH,LOCATE,LCASE,REPEAT,REPLACE,RIGHT,RTRIM,SUBSTRING,UCASE,"+
		       "ASCII,CHAR,DIFFERENCE,LOCATE_2,SOUNDEX,SPACE";
		
	} // getStringFunctions
	
	
	public String getTimeDateFunctions()
	throws SQLException {
		if (timeDateFunctionsFailed == false) {
			try {
				// Try to get the functions using the default method
				return super.getTimeDateFunctions();
			} catch (Throwable e) {
				System.err.println(getClass().getName()+"getTimeDateFunctions() using internal keyword list - "+e.getMessage());
				timeDateFunctionsFailed = true;
			}
		}// if
		return "NOW,CURDATE,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,MONTH,QUARTER,WEEK,YEAR,"+
			   "CURTIME,HOUR,MINUTE,SECOND,"+
			   "TIMESTAMPADD,TIMESTAMPDIFF,"+
			   "DAYNAME,MONTHNAME,SECOND_SINCE_MIDNIGHT,JULIAN_DAY";
	} // getTimeDateFunctions
	
	
	public String getSystemFunctions()
	throws SQLException {
		if (systemFunctionsFailed == false) {
			try {
				// Try to get the functions using the default method
				return super.getSystemFunctions();
			} catch (Throwable e) {
				System.err.println(getClass().getName()+"getSystemFunctions() using internal keyword list - "+e.getMessage());
				systemFunctionsFailed = true;
			}
		}// if
		return "USERNAME,DBNAME,"+
		       "IFNULL";
		
	} // getSystemFunctions
	
	// Escapes single quotes for use inside an SQL string literal.
	private static String quote(final String value) {
		// Doubles each single quote, so O'Hara becomes O''Hara, and null stays null.
		return (value == null) ? null : value.replace("'", "''");
	}
	
}// DB2OS390AdapterMetaData
