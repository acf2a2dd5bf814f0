package com.prirodor.sqldeveloper.base.adapter;

import java.sql.SQLException;

/**
 * Creates, alters, renames and drops database objects, each where it is supported; each action
 * returns whether it was carried out.
 */
public interface CommandService
{
	public boolean supportsCreate(DatabaseObject object) throws SQLException;

	/**
	 * Check supportsCreate first. A false result means the object was not created, while an
	 * SQLException means the database failed.
	 */
	public boolean create(DatabaseObject object) throws SQLException;

	public boolean supportsAlter(DatabaseObject object) throws SQLException;

	public boolean alter(DatabaseObject object) throws SQLException;

	public boolean supportsRename(DatabaseObject object) throws SQLException;

	public boolean rename(DatabaseObject object) throws SQLException;

	public boolean supportsDrop(DatabaseObject object) throws SQLException;

	/**
	 * Like the other actions, false means not carried out; errors come as SQLException.
	 */
	public boolean drop(DatabaseObject object) throws SQLException;
}
