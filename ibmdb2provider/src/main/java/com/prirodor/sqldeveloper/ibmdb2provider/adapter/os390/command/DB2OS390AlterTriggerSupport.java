/*
 * Opens a trigger's stored source in an SQL editor as an ALTER statement. alter() reads the
 * trigger's text rows from sysibm.systriggers by schema and name and joins them in seqno order. A
 * leading CREATE is rewritten to ALTER, and the result is put into a stored-program editor
 * obtained from the IDE context.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DB2OS390AlterTriggerSupport {
	public DB2OS390AlterTriggerSupport(Environment environment, Trigger trigger) throws SQLException {
		this.environment = environment;
		this.trigger = trigger;
	}

	public Trigger getTrigger() {
		return trigger;
	}

	private final Environment environment;
	private final Trigger trigger;

	/**
	 * Returns true once the editor text is set; SQL errors from the fetch propagate and no editor
	 * is opened.
	 */
	public boolean alter() throws SQLException {
		String text = fetchTriggerText(getTrigger().getAdapter(), getTrigger().getCatalog(),
				getTrigger().getSchema(), getTrigger().getName());
		environment.getIDEContext().createStoredProgramSQLEditor(
				getTrigger().getAdapter(),getTrigger().getObjectIdentifier()).getEditorPane().setText(text);
		return true;
	}

	/**
	 * Rows are concatenated with no separator, so any line breaks must already be inside the
	 * stored pieces; the seqno ordering keeps the pieces in stored order.
	 */
	private static String fetchTriggerText(Adapter adapter, Catalog catalog, Schema schema, String name) throws SQLException {
		StringBuffer sb = new StringBuffer();
		Connection connection = adapter.getSharedConnection();
		PreparedStatement statement = connection.prepareStatement(new StringBuffer()
				  .append("SELECT\t\tsystri.text ")
				  .append("FROM\t\tsysibm.systriggers systri ")
				  .append("WHERE\t\tsystri.schema = ? ")
				  .append("AND\t\tsystri.name = ? ")
				  .append("ORDER BY\tsystri.seqno ")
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
		connection.commit();

		// The check is case-insensitive but replaces only the first six characters, so "  create
		// trigger t ..." becomes "ALTER trigger t ..." with the rest unchanged; text not starting
		// with CREATE is returned as is.
		String sql = sb.toString().trim();
		if (sql.toUpperCase().startsWith("CREATE")) {
			sql = new StringBuffer().append("ALTER").append(
					sql.substring("CREATE".length())).toString();
		}
		return sql;
	}
}
