/*
 * Builds the child nodes of a Firebird object tree by querying Firebird system tables (rdb$...)
 * and JDBC metadata, extending the basic factory with generator nodes and Firebird-specific
 * queries. createChildDatabaseObjects sends generator nodes to createGeneratorsChildren and every
 * other node to the basic factory, while the other methods override that factory's protected
 * create*Children hooks. Each system-table query uses the adapter's shared connection without
 * closing it. It reads the rows into new objects, trims the space-padded CHAR names, closes the
 * result set and statement in finally blocks, and commits. A failing step is rethrown as
 * SQLObjectAccessException naming the tables read.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.base.adapter.object.UniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCatalog;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicConstraintColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicForeignKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicOtherConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedure;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUniqueKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.object.FirebirdGenerator;
import com.prirodor.sqldeveloper.firebirdprovider.adapter.object.FirebirdGenerators;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Catalog and schema arguments are null for database-wide nodes, and every child reuses the
 * environment and adapter given to the constructor.
 */
public class FirebirdDatabaseObjectFactory extends BasicDatabaseObjectFactory {

	public FirebirdDatabaseObjectFactory(Environment environment,
			Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

	/**
	 * The basic factory has no case for FirebirdGenerators, so that node type is intercepted here
	 * before delegating.
	 */
	public List createChildDatabaseObjects(DatabaseObject databaseObject)
			throws SQLException {
		// Check for Firebird specific objects
		if (databaseObject instanceof FirebirdGenerators) {
			return createGeneratorsChildren((FirebirdGenerators) databaseObject);
		} else
			return super.createChildDatabaseObjects(databaseObject);
	}

	/**
	 * Root children, returned in the order added: table-type folders, then all indexes,
	 * procedures, database-wide triggers (null table), generators and users. Catalog and schema
	 * are passed as null throughout.
	 */
	protected List createDatabaseChildren(Database database)
			throws SQLException {
		List list = new ArrayList();

		// BasicTableTypes down to BasicTables
		list.addAll(createTableTypes(null, null));
		// BasicAllIndexes
		list.add(new BasicAllIndexes(getEnvironment(), getAdapter(), null, null));
		// BasicProcedures
		list.add(new BasicProcedures(getEnvironment(), getAdapter(), null, null));
		// BasicTriggers
		list.add(new BasicTriggers(getEnvironment(), getAdapter(), null, null,
				null));
		// FirebirdGenerators
		list.add(new FirebirdGenerators(getEnvironment(), getAdapter(), null,
				null));
		// BasicUsers
		list.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
		return list;
	}

	/**
	 * Appends a triggers node bound to this table, so createTriggersChildren filters on its name.
	 */
	protected List createTableChildren(Table table) throws SQLException {
		// Add triggers to normal object children
		List list = super.createTableChildren(table);
		list.add(new BasicTriggers(getEnvironment(), getAdapter(), table
				.getCatalog(), table.getSchema(), table));
		return list;
	}

	protected List createConstraintsChildren(Constraints constraints)
			throws SQLException {
		String sql;
		Connection connection = getAdapter().getSharedConnection();

		List list = new ArrayList();

		// Setting statement
		PreparedStatement statement = null;

		// Names the system tables behind the query; it is handed to SQLObjectAccessException in
		// the catch block.
		String statementInfo[] = null;

		// selecting...
		try {
			// Returns one row per constraint on the table. The left joins keep every constraint
			// and fill the extra columns only where they apply. For a foreign key, the referenced
			// table comes through the unique or primary constraint named in rdb$const_name_uq. For
			// a check, the trigger name, type and source come from rdb$check_constraints. Rows
			// sort primary key first, then foreign keys, unique keys and the rest, each group by
			// name. So constraints CHECK_1, FK_A and PK_X come back as PK_X, FK_A, CHECK_1.
			sql = "select"
					+ "\t\trel.rdb$constraint_name "
					+ "\t,\t\trel.rdb$constraint_type "
					+ "\t,\t\tfkrel.rdb$relation_name as fk_table_name "
					+ "\t,\t\tcc.rdb$trigger_name "
					+ "\t,\t\ttrg.rdb$trigger_type "
					+ "\t,\t\ttrg.rdb$trigger_source "
					+ "from"
					+ "\t\trdb$relation_constraints rel "
					+ "left join"
					+ "\trdb$ref_constraints fkref "
					+ "\t\t\ton fkref.rdb$constraint_name = rel.rdb$constraint_name "
					+ "left join"
					+ "\trdb$relation_constraints fkrel "
					+ "\t\t\ton fkrel.rdb$constraint_name = fkref.rdb$const_name_uq "
					+ "left join"
					+ "\trdb$check_constraints cc "
					+ "\t\t\ton cc.rdb$constraint_name = rel.rdb$constraint_name "
					+ "left join"
					+ "\trdb$triggers trg "
					+ "\t\t\ton trg.rdb$trigger_name = cc.rdb$trigger_name "
					+ "where"
					+ "\t\trel.rdb$relation_name = ? "
					+ "order by"
					+ "\tcase "
					+ "when rel.rdb$constraint_type = 'PRIMARY KEY' "
					+ "then 1 "
					+ "\t\t\twhen rel.rdb$constraint_type = 'FOREIGN KEY' "
					+ "then 2 "
					+ "\t\t\twhen rel.rdb$constraint_type = 'UNIQUE' "
					+ "then 3 " + "\t\t\telse 4 end" //$NON-NLS-1$
					+ ", rel.rdb$constraint_name"; //$NON-NLS-1$
			String tmp[] = { "rdb$relation_constraints", "rdb$ref_constraints",
					"rdb$check_constraints", "rdb$triggers" };
			statementInfo = tmp;

			statement = connection.prepareStatement(sql);
			try {
				// Setting values
				statement.setString(1, constraints.getTable().getName());
				// Executing statement...
				ResultSet resultSet = statement.executeQuery();
				try {
					// fill list with result
					while (resultSet.next()) {

						// Name and type come from the driving table and are trimmed without a null
						// check. The trims are needed because CHAR columns are space-padded and
						// the type comparisons below use exact equals.
						String constraintName = resultSet.getString(
								"rdb$constraint_name").trim();
						String constraintType = resultSet.getString(
								"rdb$constraint_type").trim();
						// The referenced table name and trigger name come from left joins and can
						// be null, so they are trimmed only when present.
						String fkTableName = resultSet
								.getString("fk_table_name");
						if (fkTableName != null)
							fkTableName = fkTableName.trim();
						String triggerName = resultSet
								.getString("rdb$trigger_name");
						if (triggerName != null)
							triggerName = triggerName.trim();
						// getInt returns 0 for SQL NULL, and 0 falls through to UNKNOWN in the
						// switch below.
						int triggerType = resultSet.getInt("rdb$trigger_type");
						String triggerSource = resultSet
								.getString("rdb$trigger_source");

						Object constraint = null;
						if ("PRIMARY KEY".equals(constraintType)) {
							constraint = new BasicPrimaryKeyConstraint(
									getEnvironment(), getAdapter(), constraints
											.getTable(), constraintName,
									triggerSource);
						} else if ("FOREIGN KEY".equals(constraintType)) {
							// The referenced table is rebuilt as a plain TABLE in the same catalog
							// and schema as the owning table. Its name stays null if no referenced
							// constraint matched.
							BasicTable fkTable = new BasicTable(
									getEnvironment(),
									getAdapter(),
									constraints.getTable().getCatalog(),
									constraints.getTable().getSchema(),
									"TABLE", fkTableName);
							constraint = new BasicForeignKeyConstraint(
									getEnvironment(), getAdapter(), constraints
											.getTable(), constraintName,
									triggerSource, fkTable);
						} else if ("UNIQUE".equals(constraintType)) {
							constraint = new BasicUniqueKeyConstraint(
									getEnvironment(), getAdapter(), constraints
											.getTable(), constraintName,
									triggerSource);
						} else if ("CHECK".equals(constraintType)) {
							String triggerTypeString;
							// Maps trigger type codes 1 to 6 to event labels. For type 3, the
							// description becomes the trigger source followed by " (on BEFORE
							// UPDATE event)".
							switch (triggerType) {
							case 1:
								triggerTypeString = "BEFORE INSERT";
								break;
							case 2:
								triggerTypeString = "AFTER INSERT";
								break;
							case 3:
								triggerTypeString = "BEFORE UPDATE";
								break;
							case 4:
								triggerTypeString = "AFTER UPDATE";
								break;
							case 5:
								triggerTypeString = "BEFORE DELETE";
								break;
							case 6:
								triggerTypeString = "AFTER DELETE";
								break;
							default:
								triggerTypeString = "UNKNOWN";
							}
							constraint = new BasicCheckConstraint(
									getEnvironment(),
									getAdapter(),
									constraints.getTable(),
									constraintName,
									triggerSource + " (on " + triggerTypeString + " event)");
						} else if ("NOT NULL".equals(constraintType)) {
							// The description is the rdb$trigger_name value followed by " NOT
							// NULL".
							constraint = new BasicCheckConstraint(
									getEnvironment(),
									getAdapter(),
									constraints.getTable(),
									constraintName,
									triggerName + " NOT NULL");
						} else
							constraint = new BasicOtherConstraint(
									getEnvironment(),
									getAdapter(),
									constraints.getTable(),
									constraintName,
									triggerName + "/" + triggerSource);
						// Any unrecognised constraint type gets name and source joined by a slash;
						// string concatenation prints a null part as "null".
						list.add(constraint);
					}
				} finally {
					// The result set is closed before its statement, and both close even when
					// reading a row throws.
					resultSet.close();
					resultSet = null;
				}
			} finally {
				statement.close();
				statement = null;
			}
			// Commits the shared connection once the read is done; it is not closed because other
			// methods keep using it.
			connection.commit();
		} catch (SQLException e) {
			// Wraps the error with the table list so the caller sees which system tables were
			// being read.
			if (statementInfo != null)
				throw new SQLObjectAccessException(e, statementInfo);
			throw e;
		}
		return list;
	}

	/**
	 * Override to give unique constraint children.
	 */
	protected List createUniqueKeyConstraintChildren(
			UniqueKeyConstraint uniqueKeyConstraint) throws SQLException {
		String sql;
		Connection con = getAdapter().getSharedConnection();

		List list = new ArrayList();

		// Setting statement
		PreparedStatement ps = null;

		String statementInfo[] = null;

		// selecting...
		try {
			// Lists the columns of the index that backs the named constraint on the named table,
			// in rdb$field_position order. A key on (A, B) yields A then B.
			sql = "select"
					+ "\ti.rdb$field_name "
					+ "\t,\ti.rdb$field_position "
					+ "from"
					+ "\trdb$relation_constraints rc "
					+ "join"
					+ "\trdb$index_segments i on i.rdb$index_name = rc.rdb$index_name "
					+ "where" + "\trc.rdb$relation_name = ? "
					+ "and" + "\trc.rdb$constraint_name = ? "
					+ "order by" + " i.rdb$field_position";
			String tmp[] = { "rdb$relation_constraints", "rdb$index_segments" };
			statementInfo = tmp;

			ps = con.prepareStatement(sql);
			try {
				// Setting values
				ps.setString(1, uniqueKeyConstraint.getTable().getName());
				// The second placeholder is the constraint name; the first, set above, is the
				// table name.
				ps.setString(2, uniqueKeyConstraint.getName());
				// Executing statement...
				ResultSet rs = ps.executeQuery();
				try {
					// fill list with result
					while (rs.next()) {

						String fieldName = rs.getString("rdb$field_name")
								.trim();
						int fieldPosition = rs.getInt("rdb$field_position");
						// Each column keeps its index position, boxed as an Integer for the
						// constructor.
						list.add(new BasicConstraintColumn(getEnvironment(),
								getAdapter(), uniqueKeyConstraint, fieldName,
								new Integer(fieldPosition)));
					}
				} finally {
					rs.close();
					rs = null;
				}
			} finally {
				// The null check is redundant here, since ps was assigned before this try began.
				if (ps != null) {
					ps.close();
					ps = null;
				}
			}
			con.commit();
		} catch (SQLException e) {
			if (statementInfo != null)
				throw new SQLObjectAccessException(e, statementInfo);
			throw e;
		}
		return list;
	}

	/**
	 * Override that uses JDBC meta data directly
	 * 
	 */
	protected List createProceduresChildren(Procedures procedures)
			throws SQLException {
		// Uses JDBC metadata rather than system tables. The node's catalog and schema names are
		// passed, or null when absent, and the null name pattern matches every procedure. Errors
		// here propagate without SQLObjectAccessException wrapping, and no commit is issued.
		List list = new ArrayList();
		// create Procedures from JDBC resultSet
		ResultSet resultSet = getAdapterMetaData().getProcedures(
				procedures.getCatalog() == null ? null : procedures
						.getCatalog().getName(),
				procedures.getSchema() == null ? null : procedures.getSchema()
						.getName(), null);
		try {
			while (resultSet.next()) {
				// Columns 1 to 3 are read as the procedure's catalog, schema and name.
				String procedure_cat = resultSet.getString(1);
				String procedure_schema = resultSet.getString(2);
				String procedure_name = resultSet.getString(3);
				// In case this is a procedures of catalog or schema
				Catalog catalog = procedures.getCatalog();
				// A catalog object is built from the row only when the node has none and the row's
				// value is non-empty; otherwise it stays null.
				if (catalog == null) {
					if (procedure_cat != null && procedure_cat.length() > 0)
						catalog = new BasicCatalog(getEnvironment(),
								getAdapter(), procedure_cat, false);
				}
				Schema schema = procedures.getSchema();
				// Same rule as the catalog: the node's schema wins, and an empty or null row value
				// leaves the schema null.
				if (schema == null) {
					if (procedure_schema != null
							&& procedure_schema.length() > 0)
						schema = new BasicSchema(getEnvironment(), getAdapter(),
								catalog, procedure_schema);
				}
				// create procedure
				BasicProcedure procedure = new BasicProcedure(getEnvironment(),
						getAdapter(), catalog, schema, procedure_name);
				list.add(procedure);
			}
		} finally {
			resultSet.close();
		}
		// Sorts with the shared DatabaseObject comparator instead of keeping the order the
		// metadata returned.
		Collections.sort(list, DatabaseObject.comparator);
		// Return children
		return list;
	}

	/**
	 * Override that queries rdb$indices directly.
	 */
	protected List createAllIndexesChildren(AllIndexes all) throws SQLException {
		String sql;
		Connection con = getAdapter().getSharedConnection();

		List list = new ArrayList();

		// Setting statement
		Statement statement = null;

		String statementInfo[] = null;

		// selecting...
		try {
			statement = con.createStatement();
			try {
				// Reads every index on relations whose names do not start with RDB$, sorted by
				// index name. The case expression turns rdb$unique_flag into 1 only when it equals
				// 1, so NULL and 0 both become 0.
				sql = "select"
						+ "\trdb$index_name "
						+ "\t,\trdb$relation_name "
						+ "\t,\tcase "
						+ "when rdb$unique_flag = 1 then 1 "
						+ "else 0 end as unique_flag " + "from"
						+ "\trdb$indices "
						+ "where"
						+ "\trdb$relation_name not like 'RDB$%'"
						+ " order by rdb$index_name";
				String tmp[] = { "rdb$indices" };
				statementInfo = tmp;

				// Executing statement...
				ResultSet rs = statement.executeQuery(sql);
				try {
					// fill list with result
					while (rs.next()) {

						String index_name = rs.getString("rdb$index_name").trim(); //$NON-NLS-1$
						String table_name = rs.getString("rdb$relation_name").trim(); //$NON-NLS-1$
						// Any non-zero unique_flag counts as unique, although the query only ever
						// yields 0 or 1.
						boolean unique = rs.getInt("unique_flag") != 0; //$NON-NLS-1$
						// Construct table
						Table table = new BasicTable(getEnvironment(), getAdapter(),
								all.getCatalog(), all.getSchema(), "TABLE", table_name);
						// And finally the index
						BasicIndex index = new BasicIndex(getEnvironment(), getAdapter(),
								table, index_name, Boolean.valueOf(!unique));
						list.add(index);
					}
				} finally {
					rs.close();
					rs = null;
				}
			} finally {
				statement.close();
				statement = null;
			}
			con.commit();
		} catch (SQLException e) {
			if (statementInfo != null)
				throw new SQLObjectAccessException(e, statementInfo);
			throw e;
		}
		return list;
	}

	/**
	 * Override to give Triggers children.
	 */
	protected List createTriggersChildren(Triggers triggers)
			throws SQLException {
		String sql;
		Connection con = getAdapter().getSharedConnection();

		List list = new ArrayList();

		// Setting statement
		PreparedStatement ps = null;

		String statementInfo[] = null;

		// selecting...
		try {
			// Builds the SQL in pieces because the relation filter depends on whether the node is
			// bound to a table.
			StringBuffer sbSql = new StringBuffer();
			// The inner join with rdb$types keeps only triggers whose type code has a row with
			// field name RDB$TRIGGER_TYPE. Triggers whose names start with CHECK are excluded.
			sbSql
					.append("select") //$NON-NLS-1$
					.append("\t\tt.rdb$relation_name ") //$NON-NLS-1$
					.append("\t,\t\tt.rdb$trigger_name ") //$NON-NLS-1$
					.append("\t,\t\tt.rdb$trigger_sequence ") //$NON-NLS-1$
					.append("\t,\t\ty.rdb$type_name ") //$NON-NLS-1$
					.append("\t,\t\tt.rdb$trigger_inactive ") //$NON-NLS-1$
					.append("from") //$NON-NLS-1$
					.append("\t\trdb$triggers t, rdb$types y ") //$NON-NLS-1$
					.append("where") //$NON-NLS-1$
					.append("\t\tt.rdb$trigger_name not like 'CHECK%' ") //$NON-NLS-1$
					.append("and\t\ty.rdb$field_name = 'RDB$TRIGGER_TYPE' ") //$NON-NLS-1$
					.append("and\t\tt.rdb$trigger_type = y.rdb$type ") //$NON-NLS-1$
					;
			// A table-bound node filters by relation name through a placeholder. Otherwise every
			// trigger on a non-RDB$ relation is listed.
			if (triggers.getTable() != null)
				sbSql
						.append("and\t\tt.rdb$relation_name = ? ");
			else
				sbSql
					.append("and\t\tt.rdb$relation_name not like 'RDB$%' ") //$NON-NLS-1$
						;
			sbSql.append("order by\tt.rdb$trigger_name") //$NON-NLS-1$
			;
			String tmp[] = { "rdb$triggers", "rdb$types" }; //$NON-NLS-1$
			statementInfo = tmp;

			ps = con.prepareStatement(sbSql.toString());
			try {
				// Setting values
				if (triggers.getTable() != null) {
					ps.setString(1, triggers.getTable().getName());
				}
				// Executing statement...
				ResultSet rs = ps.executeQuery();
				try {
					// fill list with result
					while (rs.next()) {

						String trigger_name = rs.getString("rdb$trigger_name").trim(); //$NON-NLS-1$
						// A value of 1 marks the trigger inactive. Any other value, including NULL
						// (read as 0), leaves it enabled.
						int active_flag = rs.getInt("rdb$trigger_inactive"); //$NON-NLS-1$
						// Each trigger takes the node's catalog and schema, not anything from its
						// row.
						BasicTrigger trigger = new BasicTrigger(getEnvironment(), getAdapter(), triggers.getCatalog(), triggers.getSchema(), trigger_name);
						// Marked as a leaf, so it has no children to expand.
						trigger.setObjectLeaf(true);
						trigger.setObjectEnabled(active_flag != 1);
						list.add(trigger);
					}
				} finally {
					rs.close();
					rs = null;
				}
			} finally {
				ps.close();
				ps = null;
			}
			con.commit();
		} catch (SQLException e) {
			if (statementInfo != null)
				throw new SQLObjectAccessException(e, statementInfo);
			throw e;
		}
		return list;
	}

	/**
	 * Override to give FirebirdGenerator children.
	 */
	protected List createGeneratorsChildren(FirebirdGenerators generators)
			throws SQLException {
		String sql;
		Connection con = getAdapter().getSharedConnection();

		List list = new ArrayList();

		// Setting statement
		Statement statement = null;

		String statementInfo[] = null;

		// selecting...
		try {
			statement = con.createStatement();
			try {
				// Lists only generators whose rdb$system_flag is null, sorted by name.
				sql = "select"
						+ "\trdb$generator_name "
						+ "\t,\trdb$generator_id "
						+ "from"
						+ "\trdb$generators "
						+ "where"
						+ "\trdb$system_flag is null "
						+ "order by rdb$generator_name";
				String tmp[] = { "rdb$generators" }; //$NON-NLS-1$
				statementInfo = tmp;

				// Executing statement...
				ResultSet rs = statement.executeQuery(sql);
				try {
					// fill list with result
					while (rs.next()) {

						String generator_name = rs.getString("rdb$generator_name").trim(); //$NON-NLS-1$
						// The numeric generator id is carried into each generator object along
						// with its trimmed name.
						int generator_id = rs.getInt("rdb$generator_id"); //$NON-NLS-1$
						// And finally the generator
						FirebirdGenerator generator = new FirebirdGenerator(getEnvironment(), getAdapter(), generators.getCatalog(), generators.getSchema(), generator_name, generator_id);
						list.add(generator);
					}
				} finally {
					rs.close();
					rs = null;
				}
			} finally {
				statement.close();
				statement = null;
			}
			con.commit();
		} catch (SQLException e) {
			if (statementInfo != null)
				throw new SQLObjectAccessException(e, statementInfo);
			throw e;
		}
		return list;
	}

	/**
	 * Override to give BasicUser children.
	 */
	protected List createUsersChildren(Users users) throws SQLException {
		String sql;
		Connection con = getAdapter().getSharedConnection();

		List list = new ArrayList();

		// Setting statement
		Statement statement = null;

		String statementInfo[] = null;

		// selecting...
		try {
			statement = con.createStatement();
			try {
				// Group by collapses the grantee rows of rdb$user_privileges into one row per
				// distinct user name. Only names that hold at least one privilege appear.
				sql = "select" + "\trdb$user " + "from" + "\trdb$user_privileges "
						+ "group by " + "rdb$user " + "order by "
						+ "rdb$user";
				String tmp[] = { "rdb$user_privileges" }; //$NON-NLS-1$
				statementInfo = tmp;

				// Executing statement...
				ResultSet rs = statement.executeQuery(sql);
				try {
					// fill list with result
					while (rs.next()) {

						String user_name = rs.getString("rdb$user").trim(); //$NON-NLS-1$
						// The last argument is true when the name matches the connected user's
						// name, ignoring case. That user name is fetched from the adapter metadata
						// again for every row.
						BasicUser bu = new BasicUser(getEnvironment(), getAdapter(), user_name, user_name.equalsIgnoreCase(getAdapter().getAdapterMetaData().getUserName()));
						// Users are leaves, with no further children.
						bu.setObjectLeaf(true);
						list.add(bu);
					}
				} finally {
					rs.close();
					rs = null;
				}
			} finally {
				statement.close();
				statement = null;
			}
			con.commit();
		} catch (SQLException e) {
			if (statementInfo != null)
				throw new SQLObjectAccessException(e, statementInfo);
			throw e;
		}
		return list;
	}

}
