package com.prirodor.sql;

import java.util.HashMap;
import java.util.Map;

/**
Readable texts for the classes of SQLSTATE codes, the first two characters of a code.
*/
public final class SQLStates
{
	/**
	 * Maps a two-character class, in upper case, to its text.
	 */
	private static final Map _classes = new HashMap();

	static
	{
		// Pairs of class and text; the loop below reads them two at a time, so an odd count would
		// fail the class's initialization.
		String[] texts = {
			"00", "successful completion",
			"01", "warning",
			"02", "no data",
			"07", "dynamic SQL error",
			"08", "connection exception",
			"09", "triggered action exception",
			"0A", "feature not supported",
			"0B", "invalid transaction initiation",
			"0L", "invalid grantor",
			"0P", "invalid role specification",
			"21", "cardinality violation",
			"22", "data exception",
			"23", "integrity constraint violation",
			"24", "invalid cursor state",
			"25", "invalid transaction state",
			"26", "invalid SQL statement name",
			"27", "triggered data change violation",
			"28", "invalid authorization specification",
			"2B", "dependent privilege descriptors still exist",
			"2D", "invalid transaction termination",
			"2F", "SQL routine exception",
			"34", "invalid cursor name",
			"38", "external routine exception",
			"3D", "invalid catalog name",
			"3F", "invalid schema name",
			"40", "transaction rollback",
			"42", "syntax error or access rule violation",
			"44", "with check option violation",
			"HY", "CLI-specific condition",
		};
		for (int i = 0; i < texts.length; i += 2)
		{
			_classes.put(texts[i], texts[i + 1]);
		}
	}

	private SQLStates()
	{
	}

	/**
	Returns the text of a SQLSTATE's class in parentheses, or an empty string for a null or unknown state.
	*/
	public static String getString(String sqlState)
	{
		// A state shorter than two characters counts as unknown. The class is upper-cased, so
		// "0a000" finds "0A"; "23505" gives "(integrity constraint violation)", and an unlisted
		// class gives "".
		String text = sqlState == null || sqlState.length() < 2 ? null :
			(String)_classes.get(sqlState.substring(0, 2).toUpperCase());
		return text == null ? "" : "(" + text + ")";
	}
}
