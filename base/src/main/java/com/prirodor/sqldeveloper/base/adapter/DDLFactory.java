package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Writes the DDL statements of a database object.
 */
public interface DDLFactory
{
	/**
	 * The statements that create an object.
	 */
	public static final int CREATE = 0;

	/**
	 * The statements that drop an object.
	 */
	public static final int DROP = 2;

	/**
	 * special takes a kind such as CREATE or DROP. Check it before calling createDDL.
	 */
	public boolean isDDLSupported(DatabaseObject object, int special) throws SQLException;

	/**
	 * Returns the statements, as Strings, of a kind of DDL for an object.
	 */
	public List createDDL(DatabaseObject object, int special) throws SQLException;

	/**
	 * Like createDDL without options, with further settings given by key.
	 */
	public List createDDL(DatabaseObject object, int special, Map options) throws SQLException;
}
