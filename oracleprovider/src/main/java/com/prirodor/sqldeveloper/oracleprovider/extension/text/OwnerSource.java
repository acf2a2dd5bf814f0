package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The source (aka owner) for the CTXSYS views.
 * 
 */
class OwnerSource {
	private final String name;

	private final int type;

	/**
	 * @param name
	 *            a name
	 * @param type
	 *            a type
	 */
	private OwnerSource(final String name, final int type) {
		super();

		this.name = name;
		this.type = type;
	} // OwnerSource()

	public String toString() {
		return new StringBuffer().append(this.getClass().getName()).append("[").append("name=")
				.append(name).append(",type=").append(type).append("]").toString();
	} // toString()

	/**
	 * @return any name/<code>null</code>
	 */
	public String getName2() {
		return name;
	} // getName2()

	/**
	 * @return <code>true</code> if none of the views exists; <code>false</code> otherwise
	 */
	public boolean isNotInstalled() {
		return type == 0;
	} // isNotInstalled()

	/**
	 * @return <code>true</code> if only one of the views exists; <code>false</code> otherwise
	 */
	public boolean hasOneView() {
		// Does not tell which of the two views exists.
		return type == 1;
	} // hasOneView()

	/**
	 * @return <code>true</code> if both views exist; <code>false</code> otherwise
	 */
	public boolean hasBothViews() {
		return type == 2;
	} // hasBothViews()

	/**
	 * Detects the source for the given connection.
	 * 
	 * @param connection
	 *            a connection
	 * @throws SQLException
	 *             any SQL error
	 */
	public static OwnerSource detect(final Connection connection) throws SQLException {
		// The owner name is the connection's user name, not CTXSYS.
		final String name = connection.getMetaData().getUserName();

		int type;
		String[] objectNames = null;
		{ // count the existing views CTX_CLASSES and CTX_INDEXES

			final String sql = "select" + "\tview_name "
					+ "from\tsys.all_views "
					+ "where\towner = 'CTXSYS' and" + "\t(view_name = 'CTX_CLASSES' or view_name = 'CTX_INDEXES') "
					+ "order by view_name";

			try {
				Statement statement = connection.createStatement();
				try {
					// Set after createStatement, so an error from that call is rethrown as is,
					// while later errors are wrapped with sys.all_views as the object.
					objectNames = new String[] { "sys.all_views" };
					ResultSet resultSet;
					resultSet = statement.executeQuery(sql);
					try {
						// Reads at most two rows. The query can match only the two view names, so
						// type is 0, 1 or 2, as read by isNotInstalled, hasOneView and
						// hasBothViews.
						if (resultSet.next()) {
							if (resultSet.next()) {
								type = 2;
							} else {
								type = 1;
							}
						} else {
							type = 0;
						}
					} finally {
						resultSet.close();
						resultSet = null;
					}
				} finally {
					statement.close();
					statement = null;
				}
			} catch (final SQLException e) {
				throw objectNames == null ? e : new SQLObjectAccessException(e, objectNames);
			}
		}

		return new OwnerSource(name, type);
	} // detect()

	/**
	 * The user sees both views, so the catalog reads the views of all owners.
	 */
	public boolean canSelectAllViews() {
		return hasBothViews();
	} // canSelectAllViews()

	/**
	 * The user sees one view only, so the catalog reads the user's own views.
	 */
	public boolean canSelectUserViews() {
		return hasOneView();
	} // canSelectUserViews()

	/**
	 * The user sees neither view.
	 */
	public boolean isAnonymousUser() {
		return isNotInstalled();
	} // isAnonymousUser()

	public static OwnerSource create(final Connection connection) throws SQLException {
		return detect(connection);
	} // create()
} // OwnerSource
