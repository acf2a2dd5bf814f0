/*
 * Opens a view's stored definition in an SQL editor as an ALTER statement. alter() reads the
 * view's text rows from sysibm.sysviews by creator and name and joins them in seqno order. A
 * leading CREATE is replaced with ALTER, and the text goes into a stored-program editor from the
 * IDE context.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.View;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DB2OS390AlterViewSupport {
	public DB2OS390AlterViewSupport(Environment environment, View view) throws SQLException {
		this.environment = environment;
		this.view = view;
	}

	public View getView() {
		return view;
	}

	private final Environment environment;
	private final View view;

	/**
	 * Returns true after the editor is filled; a failed catalog read throws before any editor is
	 * created.
	 */
	public boolean alter() throws SQLException {
		String text = fetchViewText(getView().getAdapter(), getView().getCatalog(),
				getView().getSchema(), getView().getName());
		environment.getIDEContext().createStoredProgramSQLEditor(
				getView().getAdapter(), getView().getObjectIdentifier()).getEditorPane().setText(text);
		return true;
	}

	/**
	 * The schema name is matched against the creator column, and rows are appended in seqno order
	 * without separators to rebuild the full definition.
	 */
	private static String fetchViewText(Adapter adapter, Catalog catalog, Schema schema, String name) throws SQLException {
		StringBuffer sb = new StringBuffer();
		Connection connection = adapter.getSharedConnection();
		PreparedStatement statement = connection.prepareStatement(new StringBuffer()
				  .append("SELECT\t\tsysvie.text ")
				  .append("FROM\t\tsysibm.sysviews sysvie ")
				  .append("WHERE\t\tsysvie.creator = ? ")
				  .append("  AND\t\tsysvie.name = ? ")
				  .append("ORDER BY\tsysvie.seqno ")
				  .toString());
		try {
			statement.setString(1, schema.getName());
			statement.setString(2, name);
			ResultSet resultSet = statement.executeQuery();
			try {
				int text_index = resultSet.findColumn("text");
				while (resultSet.next()) {
					String line = resultSet.getString(text_index);
					sb.append(line);
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} finally {
			statement.close();
			statement = null;
		}
		// Commit comes after the cursor and statement are closed, and only when the read
		// succeeded.
		connection.commit();

		// Trimming lets leading whitespace still match; "create view v as ..." becomes "ALTER view
		// v as ...", while other text is returned unchanged.
		String sql = sb.toString().trim();
		if (sql.toUpperCase().startsWith("CREATE")) {
			sql = new StringBuffer().append("ALTER").append(
					sql.substring("CREATE".length())).toString();
		}
		return sql;
	}
}
