/*
 * Builds the DB2 for z/OS object tree by reading the SYSIBM catalog tables. The database node gets
 * a schemas list and a users list. Schema nodes get the inherited children plus triggers and
 * sequences. Check constraints, sequences and triggers are each loaded by a prepared query on the
 * adapter's shared connection. The result set and statement are closed in finally blocks, and the
 * transaction is committed only after a read succeeds.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter.os390;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DB2OS390DatabaseObjectFactory extends BasicDatabaseObjectFactory {
	public DB2OS390DatabaseObjectFactory(Environment environment, Adapter adapter)
			throws SQLException {
		super(environment, adapter);
	}

	/**
	 * Returns a new two-element list, schemas first and users second; the database argument is not
	 * read.
	 */
	public List createDatabaseChildren(Database database) throws SQLException {
		List children = new ArrayList();
		children.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
		children.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
		return children;
	}

	/**
	 * Appends triggers and then sequences to the list from the base class, so they follow the
	 * inherited entries; that list must accept additions.
	 */
	protected List createSchemaChildren(Catalog catalog, Schema schema) throws SQLException {
		List children = super.createSchemaChildren(catalog, schema);
		children.add(new BasicTriggers(getEnvironment(), getAdapter(), catalog, schema, null));
		children.add(new BasicSequences(getEnvironment(), getAdapter(), catalog, schema));
		return children;
	}

	/**
	 * Matches sysibm.syschecks rows on owner (the table's schema name) and table name, sorted by
	 * check name; each row becomes a BasicCheckConstraint holding its condition text.
	 */
	protected List createCheckConstraintsChildren(Constraints constraints) throws SQLException {
		List children = new ArrayList();
		Connection connection = getAdapter().getSharedConnection();
		PreparedStatement statement = connection.prepareStatement(new StringBuffer()
				  .append("SELECT\t\tcheckname AS constraint_name ")
				  .append("\t,\t\tcheckcondition AS condition ")
				  .append("FROM\t\tsysibm.syschecks ")
				  .append("WHERE\t\ttbowner = ? ")
				  .append("  AND\t\ttbname = ? ")
				  .append("ORDER BY\tcheckname ")
				  .toString());
		try {
			statement.setString(1, constraints.getTable().getSchema().getName());
			statement.setString(2, constraints.getTable().getName());
			ResultSet resultSet = statement.executeQuery();
			try {
				// Column positions are looked up once by alias before the loop, so these names
				// must match the AS aliases in the SELECT.
				int constraintName_index = resultSet.findColumn("constraint_name");
				int condition_index = resultSet.findColumn("condition");
				while (resultSet.next()) {
					String name = resultSet.getString(constraintName_index);
					String condition = resultSet.getString(condition_index);
					 children.add(new BasicCheckConstraint(getEnvironment(), getAdapter(),
					 	constraints.getTable(), name, condition));
				}
			} finally {
				// Closing in finally releases the cursor even if a row fails to read or a
				// constraint fails to build.
				resultSet.close();
				resultSet = null;
			}
		} finally {
			statement.close();
			statement = null;
		}
		// Commit runs after both resources are closed and only when nothing threw, ending the read
		// on the shared connection; on an exception no commit happens here.
		connection.commit();
		return children;
	}

	/**
	 * Loads the schema's sequences from sysibm.syssequences, ordered by name, and builds one leaf
	 * BasicSequence per row from the limits, increment, flags, cache size and last assigned value.
	 */
	protected List createSequencesChildren(Sequences sequences) throws SQLException {
		List children = new ArrayList();
		Connection connection = getAdapter().getSharedConnection();
		PreparedStatement statement = connection.prepareStatement(new StringBuffer()
				  .append("SELECT\t\tsysseq.name AS name ")
				  .append("\t,\t\tsysseq.minvalue AS min_value ")
				  .append("\t,\t\tsysseq.maxvalue AS max_value ")
				  .append("\t,\t\tsysseq.start AS start_value ")
				  .append("\t,\t\tsysseq.increment AS increment ")
				  .append("\t,\t\tsysseq.cycle AS cycle_flag ")
				  .append("\t,\t\tsysseq.order AS order_flag ")
				  .append("\t,\t\tsysseq.cache AS cache_size ")
				  .append("\t,\t\tsysseq.maxassignedval AS last_value ")
				  .append("FROM\t\tsysibm.syssequences sysseq ")
				  .append("WHERE\t\tsysseq.schema = ? ")
				  .append("ORDER BY\tsysseq.name ")
				  .toString());
		try {
			statement.setString(1, sequences.getSchema().getName());
			ResultSet resultSet = statement.executeQuery();
			try {
				int name_index = resultSet.findColumn("name");
				int min_value_index = resultSet.findColumn("min_value");
				int max_value_index = resultSet.findColumn("max_value");
				int increment_index = resultSet.findColumn("increment");
				int cycle_flag_index = resultSet.findColumn("cycle_flag");
				int order_flag_index = resultSet.findColumn("order_flag");
				int cache_size_index = resultSet.findColumn("cache_size");
				int last_value_index = resultSet.findColumn("last_value");
				while (resultSet.next()) {
					String name = resultSet.getString(name_index);
					BigDecimal minValue = resultSet.getBigDecimal(min_value_index);
					BigDecimal maxValue = resultSet.getBigDecimal(max_value_index);
					BigDecimal increment = resultSet.getBigDecimal(increment_index);
					// Three-way mapping: SQL NULL leaves null, exactly "Y" gives TRUE, and any
					// other value, including lowercase "y", gives FALSE.
					Boolean cycle = null;
					{
						String value = resultSet.getString(cycle_flag_index);
						if (resultSet.wasNull()) {
							;
						} else if ("Y".equals(value)) {
							cycle = Boolean.TRUE;
						} else {
							cycle = Boolean.FALSE;
						}
					}
					// Same mapping as the cycle flag, for example "N" gives FALSE.
					Boolean order = null;
					{
						String value = resultSet.getString(order_flag_index);
						if (resultSet.wasNull()) {
							;
						} else if ("Y".equals(value)) {
							order = Boolean.TRUE;
						} else {
							order = Boolean.FALSE;
						}
					}
					// getInt reports SQL NULL as 0, so a null cache becomes BigDecimal zero rather
					// than null; a cache of 20 passes through 20.0 and becomes BigDecimal 20.
					BigDecimal cacheSize = new BigDecimal((double) resultSet.getInt(cache_size_index));
					BigDecimal lastValue = resultSet.getBigDecimal(last_value_index);
					// Explicit null keeps "no value assigned yet" distinct from a real number in
					// the built sequence.
					if (resultSet.wasNull()) {
						lastValue = null;
					}
					BasicSequence sequence = new BasicSequence(getEnvironment(), getAdapter(),
							sequences.getCatalog(), sequences.getSchema(), name, minValue, maxValue, increment, cycle, order,
							cacheSize, lastValue);
					// Marked as a leaf so the tree treats the sequence as having no child nodes.
					sequence.setObjectLeaf(true);
					children.add(sequence);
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
		return children;
	}

	/**
	 * GROUP BY gives one row per distinct trigger name, so a trigger stored across several rows
	 * shows only once; DB2OS390AlterTriggerSupport reads such rows by seqno.
	 */
	protected List createTriggersChildren(Triggers triggers) throws SQLException {
		List children = new ArrayList();
		Connection connection = getAdapter().getSharedConnection();
		PreparedStatement statement = connection.prepareStatement(new StringBuffer()
				  .append("SELECT\t\tsystri.name AS trigger_name ")
				  .append("FROM\t\tsysibm.systriggers systri ")
				  .append("WHERE\t\tsystri.schema = ? ")
				  .append("GROUP BY\tsystri.name ")
				  .append("ORDER BY\tsystri.name ")
				  .toString());
		try {
			statement.setString(1, triggers.getSchema().getName());
			ResultSet resultSet = statement.executeQuery();
			try {
				int trigger_name_index = resultSet.findColumn("trigger_name");
				while (resultSet.next()) {
					String triggerName = resultSet.getString(trigger_name_index);
					BasicTrigger trigger =
						new BasicTrigger(getEnvironment(), getAdapter(), triggers.getCatalog(), triggers.getSchema(),
								triggerName);
					trigger.setObjectLeaf(true);
					children.add(trigger);
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} finally {
			statement.close();
			statement = null;
		}
		// Commit follows closing the statement, as in the other loaders, and is skipped if the
		// query threw.
		connection.commit();
		return children;
	}
}
