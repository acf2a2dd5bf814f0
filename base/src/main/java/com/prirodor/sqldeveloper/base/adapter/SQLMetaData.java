package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;
import java.util.List;

/**
 * The SQL of a database: its keywords.
 */
public interface SQLMetaData
{
	/**
	 * Returns the keywords as SQLKeywords.
	 */
	public List getSQLKeywords() throws SQLException;
}
