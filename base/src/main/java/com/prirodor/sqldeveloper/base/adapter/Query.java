package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;

/**
 * A query text and the form of it that is sent to the database.
 */
public interface Query
{
	public String getText();

	/**
	 * Unlike getText, building this form may fail with an SQLException.
	 */
	public String getPreparedText() throws SQLException;
}
