package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles DDL of database objects for an Oracle connection.
 *
 */
public class OracleDDLFactory extends BasicDDLFactory
{
	/**
	 * <p>Constructor for the factory.</p>
	 *
	 * @param environment a {@link com.prirodor.sqldeveloper.base.Environment}
	 *        object that identifies the shared environment by which the factory should
	 *        learn about the application.
	 * @param adapter to use to resolve DDL
	 * @throws java.sql.SQLException if the operation failed.
	 */
	public OracleDDLFactory(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

	/**
	 * Returns whether this factory supports the given mode of generation for
	 * DDL for the given database object.
	 *
	 * @param object the database object
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @return true for indexes, sequences, tables, tablespaces, users and views,
	 *         otherwise the answer of the superclass
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #createDDL(DatabaseObject, int, Map)
	 */
	@Override
	public boolean isDDLSupported(DatabaseObject object, int mode) throws SQLException {
		// these object types are handled by this factory
		if (object instanceof Index
		 || object instanceof Sequence
		 || object instanceof Table
		 || object instanceof Tablespace
		 || object instanceof User
		 || object instanceof View) return true;
		return super.isDDLSupported(object, mode);
	}

	/**
	 * Returns a list of DDL for the given database object.
	 *
	 * @param object the database object
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @param options a {@link java.util.Map} object.
	 * @return a List of DDL strings (Strings), or an empty list if no DDL
	 *         can be returned for the object
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #isDDLSupported(DatabaseObject, int)
	 */
	@Override
	public List createDDL(DatabaseObject object, int mode, Map options) throws SQLException {
		// dispatch to the handler for the object type
		if (object instanceof Index) {
			return createIndexDDL((Index)object, mode, options);
		} else if (object instanceof Sequence) {
			return createSequenceDDL((Sequence)object, mode, options);
		} else if (object instanceof Table) {
			return createTableDDL((Table)object, mode, options);
		} else if (object instanceof Tablespace) {
			return createTablespaceDDL((Tablespace)object, mode, options);
		} else if (object instanceof User) {
			return createUserDDL((User)object, mode, options);
		} else if (object instanceof View) {
			return createViewDDL((View)object, mode, options);
		} else {
			// Any other object type goes to the basic factory.
			return super.createDDL(object, mode, options);
		}
	}

	/**
	 * Returns a list of DDL for the given index.
	 *
	 * @param index the index
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @param options a {@link java.util.Map} object.
	 * @return a List of DDL strings (Strings), or an empty list if no DDL
	 *         can be returned for the object
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #isDDLSupported(DatabaseObject, int)
	 */
	protected List createIndexDDL(Index index, int mode, Map options) throws SQLException {
		// a List of DDL strings
		List ddlList = new ArrayList();
		// The index is qualified with its table's catalog and schema, so the index name is assumed
		// to live in the table's schema.
		String ddlName = getDDLName(index.getTable().getCatalog(), index.getTable().getSchema(), index.getName(), options);
		if (mode == 0) {
			StringBuffer buffer = new StringBuffer();
			String[] dictionaryViews = null;
			try {
				Connection conn = getAdapter().getSharedConnection();
				String owner, indexName, indexType, uniqueness;
				// load index information
				String indexQuery = "SELECT\towner AS index_owner \t,\tindex_name \t,\ttable_owner \t,\ttable_name \t,\tindex_type \t,\tuniqueness \t,\ttablespace_name \t,\tpct_free \t,\tini_trans \t,\tmax_trans FROM\tsys.all_indexes WHERE\ttable_owner = ? " + "  AND\ttable_name = ? " + "  AND\tindex_name = ?";
				dictionaryViews = new String[] {"sys.all_indexes"};
				PreparedStatement indexStatement = conn.prepareStatement(indexQuery);
				try {
					indexStatement.setString(1, index.getTable().getSchema().getName());
					indexStatement.setString(2, index.getTable().getName());
					indexStatement.setString(3, index.getName());
					ResultSet indexSet = indexStatement.executeQuery();
					try {
						indexSet.next();
						owner = indexSet.getString("index_owner");
						indexName = indexSet.getString("index_name");
						indexType = indexSet.getString("index_type");
						uniqueness = indexSet.getString("uniqueness");
					} finally {
						indexSet.close();
					}
				} finally {
					indexStatement.close();
				}
				// load index columns
				List columns = new ArrayList();
				String columnQuery = "SELECT\tcolumn_name FROM\tsys.all_ind_columns WHERE\tindex_owner = ? " + "  AND\tindex_name = ? " + "ORDER BY column_position";
				// dictionaryViews always names the view of the query in progress, so a failure is
				// wrapped in SQLObjectAccessException naming the view that was being read at that
				// moment.
				dictionaryViews = new String[] {"sys.all_ind_columns"};
				PreparedStatement columnStatement = conn.prepareStatement(columnQuery);
				try {
					// The columns are looked up by the owner and name the dictionary returned, not
					// by the values passed in, so the second query matches the row that the first
					// query found.
					columnStatement.setString(1, owner);
					columnStatement.setString(2, indexName);
					ResultSet columnSet = columnStatement.executeQuery();
					try {
						while (columnSet.next()) {
							columns.add(columnSet.getString("column_name"));
						}
					} finally {
						columnSet.close();
					}
				} finally {
					columnStatement.close();
				}
				// build ddl
				buffer.append("CREATE");
				// Only the exact value "UNIQUE" adds the keyword, and every other uniqueness value
				// gives a plain index.
				if ("UNIQUE".equals(uniqueness)) {
					buffer.append(" UNIQUE");
				}
				buffer.append(" INDEX " + ddlName);
				buffer.append("\nON " + getDDLName(index.getTable().getCatalog(), index.getTable().getSchema(), index.getTable().getName(), options));
				buffer.append("\n(");
				for (int i = 0; i < columns.size(); i++) {
					if (i > 0) {
						buffer.append(", ");
					}
					buffer.append((String)columns.get(i));
				}
				buffer.append(")");
				// Reverse-key indexes report an index_type ending in "/REV", for example
				// "NORMAL/REV". Only that suffix produces the REVERSE clause.
				if (indexType.endsWith("/REV")) {
					buffer.append("\nREVERSE");
				}
				// The commit ends the read-only dictionary transaction on the shared connection
				// after the statement and result set are closed.
				conn.commit();
			} catch (SQLException ex) {
				// The original exception is wrapped only once a query has been assigned. An
				// exception thrown before that point, such as from getSharedConnection, passes
				// through unchanged.
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// add it to the list
			ddlList.add(buffer.toString());
		} else if (mode == 2) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP INDEX " + ddlName);
			// add it to the list
			ddlList.add(buffer.toString());
		}
		return ddlList;
	}

	/**
	 * Returns a list of DDL for the given sequence.
	 *
	 * @param sequence the sequence
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @param options a {@link java.util.Map} object.
	 * @return a List of DDL strings (Strings), or an empty list if no DDL
	 *         can be returned for the object
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #isDDLSupported(DatabaseObject, int)
	 */
	protected List createSequenceDDL(Sequence sequence, int mode, Map options) throws SQLException {
		// a List of DDL strings
		List ddlList = new ArrayList();
		String ddlName = getDDLName(sequence.getCatalog(), sequence.getSchema(), sequence.getName(), options);
		if (mode == 0) {
			StringBuffer buffer = new StringBuffer();
			String[] dictionaryViews = null;
			try {
				Connection conn = getAdapter().getSharedConnection();
				// load sequence information
				String sequenceQuery = "SELECT\t\tallseq.min_value \t,\t\tallseq.max_value \t,\t\tallseq.increment_by \t,\t\tallseq.cycle_flag \t,\t\tallseq.order_flag \t,\t\tallseq.cache_size \t,\t\tallseq.last_number FROM\t\tsys.all_sequences allseq WHERE\t\tallseq.sequence_owner = ? " + "  AND\t\tallseq.sequence_name = ?";
				dictionaryViews = new String[] {"sys.all_sequences"};
				PreparedStatement sequenceStatement = conn.prepareStatement(sequenceQuery);
				try {
					sequenceStatement.setString(1, sequence.getSchema().getName());
					sequenceStatement.setString(2, sequence.getName());
					ResultSet sequenceSet = sequenceStatement.executeQuery();
					try {
						sequenceSet.next();
						BigDecimal minValue = sequenceSet.getBigDecimal("min_value");
						BigDecimal maxValue = sequenceSet.getBigDecimal("max_value");
						BigDecimal incrementBy = sequenceSet.getBigDecimal("increment_by");
						String cycleFlag = sequenceSet.getString("cycle_flag");
						String orderFlag = sequenceSet.getString("order_flag");
						BigDecimal cacheSize = new BigDecimal((double)sequenceSet.getInt("cache_size"));
						BigDecimal lastNumber = sequenceSet.getBigDecimal("last_number");
						// wasNull refers to the most recent getter, last_number, so only that
						// column is checked for SQL NULL.
						if (sequenceSet.wasNull()) {
							lastNumber = null;
						}
						// build ddl
						buffer.append("CREATE SEQUENCE " + ddlName);
						buffer.append("\nINCREMENT BY " + incrementBy);
						// When last_number is null, the sequence restarts at min_value. Otherwise,
						// generation resumes at the stored last_number.
						buffer.append("\nSTART WITH " + (lastNumber != null ? lastNumber : minValue));
						buffer.append("\nMINVALUE " + minValue);
						buffer.append("\nMAXVALUE " + maxValue);
						buffer.append("\n" + ("Y".equals(cycleFlag) ? "CYCLE" : "NOCYCLE"));
						// A cache size of 0 becomes NOCACHE. Any other value is written as CACHE
						// n.
						if ((cacheSize != null) && (!cacheSize.equals(BigDecimal.valueOf((long)0)))) {
							buffer.append("\nCACHE " + cacheSize);
						} else {
							buffer.append("\nNOCACHE");
						}
						buffer.append("\n" + ("Y".equals(orderFlag) ? "ORDER" : "NOORDER"));
					} finally {
						sequenceSet.close();
					}
				} finally {
					sequenceStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// add it to the list
			ddlList.add(buffer.toString());
		} else if (mode == 2) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP SEQUENCE " + ddlName);
			// add it to the list
			ddlList.add(buffer.toString());
		}
		return ddlList;
	}

	/**
	 * Returns a list of DDL for the given table, including its constraints
	 * and the indexes that do not belong to a constraint.
	 *
	 * @param table the table
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @param options a {@link java.util.Map} object.
	 * @return a List of DDL strings (Strings), or an empty list if no DDL
	 *         can be returned for the object
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #isDDLSupported(DatabaseObject, int)
	 */
	protected List createTableDDL(Table table, int mode, Map options) throws SQLException {
		// a List of DDL strings
		List ddlList = new ArrayList();
		// The DDL name is computed before the mode check, so CREATE and DROP refer to the same
		// qualified name.
		String ddlName = getDDLName(table.getCatalog(), table.getSchema(), table.getName(), options);
		if (mode == 0) {
			AdapterMetaData metaData = getAdapter().getAdapterMetaData();
			StringBuffer buffer = new StringBuffer();
			buffer.append("CREATE TABLE " + ddlName);
			buffer.append("\n(\n\t\t");
			boolean indexOrganized;
			String[] dictionaryViews = null;
			// determine whether this is an index organized table
			try {
				Connection conn = getAdapter().getSharedConnection();
				String iotQuery = "select\tiot_type from\tsys.all_tables where\towner = ? and\ttable_name = ? ";
				dictionaryViews = new String[] {"sys.all_tables"};
				PreparedStatement iotStatement = conn.prepareStatement(iotQuery);
				try {
					iotStatement.setString(1, table.getSchema().getName());
					iotStatement.setString(2, table.getName());
					ResultSet iotSet = iotStatement.executeQuery();
					try {
						iotSet.next();
						// Any non-null iot_type counts as index-organized and adds ORGANIZATION
						// INDEX after the column list.
						indexOrganized = iotSet.getString("iot_type") != null;
					} finally {
						iotSet.close();
					}
				} finally {
					iotStatement.close();
				}
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// generate column definitions
			List columns = getColumnsDDL(metaData, table.getCatalog() == null ? null : table.getCatalog().getName(), table.getSchema() == null ? null : table.getSchema().getName(), table.getName(), Collections.EMPTY_LIST);
			for (int i = 0; i < columns.size(); i++) {
				if (i > 0) {
					buffer.append("\n\t,\t");
				}
				buffer.append((String)columns.get(i));
			}
			// add closing parenthesis
			buffer.append("\n)");
			if (indexOrganized) {
				buffer.append("\nORGANIZATION INDEX");
			}
			// add it to the list
			ddlList.add(buffer.toString());
			// The reset means that a failure before the next query is assigned is rethrown as a
			// plain SQLException and is not attributed to a dictionary view.
			dictionaryViews = null;
			try {
				Connection conn = getAdapter().getSharedConnection();
				// scan constraint columns
				Map constraintsMap = new HashMap();
				// The outer joins (+) to the referenced constraint keep rows for constraints
				// without a reference, such as primary, unique and check constraints, where
				// r_column_name is then null. The position filter pairs each foreign key column
				// with the referenced column in the same position, so a two-column key yields two
				// rows and not four.
				String consColumnsQuery = "SELECT\t\tacc.owner \t,\t\tacc.constraint_name \t,\t\tacc.table_name \t,\t\tacc.column_name \t,\t\tacc.position \t,\t\trefacc.column_name AS r_column_name FROM\t\tsys.all_cons_columns acc \t,\t\tsys.all_constraints allcon \t,\t\tsys.all_cons_columns refacc WHERE\t\tacc.owner = ? " + "  AND\t\tacc.table_name = ? " + "  AND\t\tallcon.owner = acc.owner " + "  AND\t\tallcon.constraint_name = acc.constraint_name " + "  AND\t\trefacc.owner(+) = allcon.r_owner " + "  AND\t\trefacc.constraint_name(+) = allcon.r_constraint_name " + "  AND\t\t(refacc.position IS NULL OR refacc.position = acc.position) " + "ORDER BY\tacc.constraint_name " + "\t,\t\tacc.position";
				dictionaryViews = new String[] {"sys.all_cons_columns", "sys.all_constraints"};
				PreparedStatement consColumnsStatement = conn.prepareStatement(consColumnsQuery);
				try {
					consColumnsStatement.setString(1, table.getSchema().getName());
					consColumnsStatement.setString(2, table.getName());
					ResultSet consColumnsSet = consColumnsStatement.executeQuery();
					try {
						while (consColumnsSet.next()) {
							String constraintName = consColumnsSet.getString("constraint_name");
							String columnName = consColumnsSet.getString("column_name");
							String r_columnName = consColumnsSet.getString("r_column_name");
							List columnList = (List)constraintsMap.get(constraintName);
							if (columnList == null) {
								columnList = new ArrayList();
								constraintsMap.put(constraintName, columnList);
							}
							// Each entry is a pair of {local column, referenced column}, kept in
							// key-position order by the ORDER BY. Only foreign keys read the
							// second element.
							columnList.add(new String[] {columnName, r_columnName});
						}
					} finally {
						consColumnsSet.close();
					}
				} finally {
					consColumnsStatement.close();
				}
				// load constraints
				Set indexedConstraints = new HashSet();
				// The DECODE ordering emits primary keys first, then foreign keys, unique keys and
				// checks, with any other type last, so each ALTER TABLE in the list follows the
				// table it changes and the primary key comes before the other constraints.
				String constraintQuery = "SELECT\t\tallcon.owner \t,\t\tallcon.constraint_name \t,\t\tallcon.constraint_type \t,\t\tallcon.table_name \t,\t\tallcon.search_condition \t,\t\tallcon.r_owner \t,\t\tallcon.r_constraint_name \t,\t\tallcon.delete_rule \t,\t\tallcon.status \t,\t\tallcon.generated \t,\t\trefcon.table_name AS r_table_name FROM\t\tsys.all_constraints allcon \t,\t\tsys.all_constraints refcon WHERE\t\tallcon.owner = ? " + "  AND\t\tallcon.table_name = ? " + "  AND\t\trefcon.owner(+) = allcon.r_owner " + "  AND\t\trefcon.constraint_name(+) = allcon.r_constraint_name " + "ORDER BY\tDECODE(allcon.constraint_type, 'P', 0, 'R', 1, 'U', 2, 'C', 3, 4) " + "\t,\t\tallcon.constraint_name";
				dictionaryViews = new String[] {"sys.all_constraints"};
				PreparedStatement constraintStatement = conn.prepareStatement(constraintQuery);
				try {
					constraintStatement.setString(1, table.getSchema().getName());
					constraintStatement.setString(2, table.getName());
					ResultSet constraintSet = constraintStatement.executeQuery();
					try {
						// add the constraints
						while (constraintSet.next()) {
							String constraintName = constraintSet.getString("constraint_name");
							String constraintType = constraintSet.getString("constraint_type");
							String search_condition = constraintSet.getString("search_condition");
							String r_owner = constraintSet.getString("r_owner");
							String generated = constraintSet.getString("generated");
							String r_table = constraintSet.getString("r_table_name");
							// remember for the index check
							indexedConstraints.add(constraintName);
							// create appropriate constraint clause
							if ("P".equals(constraintType)) {
								// ddl for primary keys
								List colInfList = (List)constraintsMap.get(constraintName);
								if ((colInfList != null) && (colInfList.size() > 0)) {
									StringBuffer ddlBuf = new StringBuffer();
									ddlBuf.append("ALTER TABLE " + ddlName);
									ddlBuf.append("\nADD CONSTRAINT " + constraintName);
									ddlBuf.append("\nPRIMARY KEY (");
									for (int colCount = 0; colCount < colInfList.size(); colCount++) {
										if (colCount > 0) {
											ddlBuf.append(", ");
										}
										ddlBuf.append(metaData.getColumnIdentifier(((String[])colInfList.get(colCount))[0]));
									}
									ddlBuf.append(")");
									// add the completed ddl to the list
									ddlList.add(ddlBuf.toString());
								} else {
									// A constraint with no column rows is reported and skipped,
									// and generation goes on with the next constraint.
									System.err.println(getClass().getName() + ".createTableDDL() - warning: no columns for constraint " + constraintName);
								}
							} else if ("R".equals(constraintType)) {
								// ddl for foreign keys
								List colInfList = (List)constraintsMap.get(constraintName);
								if ((colInfList != null) && (colInfList.size() > 0)) {
									StringBuffer ddlBuf = new StringBuffer();
									ddlBuf.append("ALTER TABLE " + ddlName);
									ddlBuf.append("\nADD CONSTRAINT " + constraintName);
									ddlBuf.append("\nFOREIGN KEY (");
									// the local and the referenced columns are collected
									// separately since their names may differ
									StringBuffer refBuf = new StringBuffer();
									for (int colCount = 0; colCount < colInfList.size(); colCount++) {
										if (colCount > 0) {
											ddlBuf.append(", ");
											refBuf.append(", ");
										}
										ddlBuf.append(metaData.getColumnIdentifier(((String[])colInfList.get(colCount))[0]));
										refBuf.append(metaData.getColumnIdentifier(((String[])colInfList.get(colCount))[1]));
									}
									ddlBuf.append(")");
									// The catalog is passed as null because the referenced table
									// is identified only by the owner and table name of the
									// referenced constraint.
									ddlBuf.append("\nREFERENCES " + getDDLName(null, r_owner, r_table, options) + "(" + refBuf.toString() + ")");
									// add the completed ddl to the list
									ddlList.add(ddlBuf.toString());
								} else {
									System.err.println(getClass().getName() + ".createTableDDL() - warning: no columns for constraint " + constraintName);
								}
							} else if ("U".equals(constraintType)) {
								// ddl for unique keys
								List colInfList = (List)constraintsMap.get(constraintName);
								if ((colInfList != null) && (colInfList.size() > 0)) {
									StringBuffer ddlBuf = new StringBuffer();
									ddlBuf.append("ALTER TABLE " + ddlName);
									ddlBuf.append("\nADD CONSTRAINT " + constraintName);
									ddlBuf.append("\nUNIQUE (");
									for (int colCount = 0; colCount < colInfList.size(); colCount++) {
										if (colCount > 0) {
											ddlBuf.append(", ");
										}
										ddlBuf.append(metaData.getColumnIdentifier(((String[])colInfList.get(colCount))[0]));
									}
									ddlBuf.append(")");
									// add the completed ddl to the list
									ddlList.add(ddlBuf.toString());
								} else {
									System.err.println(getClass().getName() + ".createTableDDL() - warning: no columns for constraint " + constraintName);
								}
							} else if ("C".equals(constraintType)) {
								// ddl for check constraints
								if (search_condition != null) {
									// skip the NOT NULL checks with system generated names
									if ((!"GENERATED NAME".equals(generated)) || (!search_condition.endsWith("IS NOT NULL"))) {
										StringBuffer ddlBuf = new StringBuffer();
										ddlBuf.append("ALTER TABLE " + ddlName);
										ddlBuf.append("\nADD CONSTRAINT " + constraintName);
										// The search condition is trimmed of surrounding
										// whitespace before it is placed inside CHECK ( ).
										ddlBuf.append("\nCHECK (" + search_condition.trim() + ")");
										// add the completed ddl to the list
										ddlList.add(ddlBuf.toString());
									}
								} else {
									System.err.println(getClass().getName() + ".createTableDDL() - warning: search condition is null for constraint " + constraintName + " type " + constraintType);
								}
							} else {
								// any other type of constraint
								System.err.println(getClass().getName() + ".createTableDDL() - warning: unknown constraint " + constraintName + " type " + constraintType);
							}
						}
					} finally {
						constraintSet.close();
					}
				} finally {
					constraintStatement.close();
				}
				// load indices
				String indexQuery = "SELECT\t\tallind.owner AS index_owner \t,\t\tallind.index_name \t,\t\tallind.index_type \t,\t\tallind.uniqueness \t,\t\taic.column_name \t,\t\taic.column_position \t,\t\taic.descend FROM\t\tsys.all_indexes allind \t,\t\tsys.all_ind_columns aic WHERE\t\tallind.table_owner = ? " + "  AND\t\tallind.table_name = ? " + "  AND\t\taic.table_owner = allind.table_owner " + "  AND\t\taic.table_name = allind.table_name " + "  AND\t\taic.index_name = allind.index_name " + "ORDER BY\taic.index_name " + "\t,\t\taic.column_position";
				dictionaryViews = new String[] {"sys.all_indexes", "sys.all_ind_columns"};
				PreparedStatement indexStatement = conn.prepareStatement(indexQuery);
				try {
					indexStatement.setString(1, table.getSchema().getName());
					indexStatement.setString(2, table.getName());
					ResultSet indexSet = indexStatement.executeQuery();
					try {
						StringBuffer ddlBuf = new StringBuffer();
						StringBuffer colBuf = new StringBuffer();
						StringBuffer epigBuf = new StringBuffer();
						String lastIndexName = null;
						int colCount = 0;
						while (indexSet.next()) {
							String indexOwner = indexSet.getString("index_owner");
							String indexName = indexSet.getString("index_name");
							String uniqueness = indexSet.getString("uniqueness");
							String columnName = indexSet.getString("column_name");
							// create new statement when the index changes
							if (!indexName.equals(lastIndexName)) {
								if (lastIndexName != null) {
									// add the completed ddl to the list
									// unless it is an index for a constraint
									if (!indexedConstraints.contains(lastIndexName)) {
										ddlList.add(ddlBuf.toString() + colBuf.toString() + epigBuf.toString());
									}
									// reset the buffers
									ddlBuf = new StringBuffer();
									colBuf = new StringBuffer();
									epigBuf = new StringBuffer();
								}
								// remember the name of the index
								lastIndexName = indexName;
								// prepare the column count
								colCount = 0;
								// prepare the prologue and uniqueness condition
								ddlBuf.append("CREATE");
								if ("UNIQUE".equals(uniqueness)) {
									ddlBuf.append(" UNIQUE");
								}
								// The index is qualified with its own owner, which can differ from
								// the table owner, while the ON clause always uses the table's DDL
								// name.
								ddlBuf.append(" INDEX ").append(getDDLName(null, indexOwner, indexName, options));
								// The column list is assembled separately in colBuf, and epigBuf
								// holds the closing parenthesis, so the three buffers are joined
								// only once all columns of this index have been read.
								ddlBuf.append("\nON ").append(ddlName).append("(");
								epigBuf.append(")");
							}
							// add a comma if not the first entry
							if (colCount > 0) {
								colBuf.append(", ");
							}
							// add column information
							colBuf.append(metaData.getColumnIdentifier(columnName));
							colCount++;
						}
						// add the completed ddl to the list
						// unless it is an index for a constraint
						if ((lastIndexName != null) && (!indexedConstraints.contains(lastIndexName))) {
							ddlList.add(ddlBuf.toString() + colBuf.toString() + epigBuf.toString());
						}
					} finally {
						indexSet.close();
					}
				} finally {
					// Constraint names and index names share this set on purpose: an index with
					// the same name as a constraint of the table is taken to be that constraint's
					// backing index and is not emitted, since the ALTER TABLE statement above
					// already creates it.
					indexStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
		} else if (mode == 2) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP TABLE " + ddlName);
			// Only Boolean.TRUE in dropCascade adds CASCADE CONSTRAINTS. Oracle has no RESTRICT
			// clause for DROP TABLE, restricting being its default, so dropRestrict adds nothing.
			if (Boolean.TRUE.equals(options.get("dropCascade"))) {
				buffer.append(" CASCADE CONSTRAINTS");
			}
			// add it to the list
			ddlList.add(buffer.toString());
		}
		return ddlList;
	}

	/**
	 * Returns a list of DDL for the given tablespace.
	 *
	 * @param tablespace the tablespace
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @param options a {@link java.util.Map} object.
	 * @return a List of DDL strings (Strings), or an empty list if no DDL
	 *         can be returned for the object
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #isDDLSupported(DatabaseObject, int)
	 */
	protected List createTablespaceDDL(Tablespace tablespace, int mode, Map options) throws SQLException {
		// a List of DDL strings
		List ddlList = new ArrayList();
		// Tablespace and user names are not schema-qualified, so they go through
		// getObjectIdentifier and not getDDLName.
		String ddlName = getAdapter().getAdapterMetaData().getObjectIdentifier(tablespace.getName());
		if (mode == 0) {
			StringBuffer buffer = new StringBuffer();
			String[] dictionaryViews = null;
			try {
				Connection conn = getAdapter().getSharedConnection();
				String status, contents, logging;
				// load tablespace information
				String tablespaceQuery = "SELECT\ttablespace_name \t,\tinitial_extent \t,\tnext_extent \t,\tmin_extents \t,\tmax_extents \t,\tpct_increase \t,\tmin_extlen \t,\tstatus \t,\tcontents \t,\tlogging \t,\textent_management \t,\tallocation_type \t,\tplugged_in FROM\tsys.dba_tablespaces WHERE\ttablespace_name = ?";
				dictionaryViews = new String[] {"sys.dba_tablespaces"};
				PreparedStatement tablespaceStatement = conn.prepareStatement(tablespaceQuery);
				try {
					tablespaceStatement.setString(1, tablespace.getName());
					ResultSet tablespaceSet = tablespaceStatement.executeQuery();
					try {
						tablespaceSet.next();
						status = tablespaceSet.getString("status");
						contents = tablespaceSet.getString("contents");
						logging = tablespaceSet.getString("logging");
					} finally {
						tablespaceSet.close();
					}
				} finally {
					tablespaceStatement.close();
				}
				// build ddl
				buffer.append("CREATE TABLESPACE " + ddlName);
				// The logging value from the dictionary is appended verbatim as the logging
				// clause.
				buffer.append(" " + logging);
				buffer.append("\nDATAFILE");
				// load datafile information
				String dataFileQuery = "SELECT\tfile_name \t,\tbytes FROM\tsys.dba_data_files WHERE\ttablespace_name = ? " + "ORDER BY file_name";
				dictionaryViews = new String[] {"sys.dba_data_files"};
				PreparedStatement dataFileStatement = conn.prepareStatement(dataFileQuery);
				try {
					dataFileStatement.setString(1, tablespace.getName());
					ResultSet dataFileSet = dataFileStatement.executeQuery();
					try {
						int count = 0;
						while (dataFileSet.next()) {
							String file_name = dataFileSet.getString("file_name");
							long bytes = dataFileSet.getLong("bytes");
							// separate file clauses by a comma
							if (count > 0) {
								buffer.append(",");
							}
							// quote the file name and append the size rounded up to megabytes
							buffer.append(" '" + file_name + "' SIZE " + ((bytes + 1048576 - 1) / 1048576) + "M");
							// count the number of files
							count++;
						}
					} finally {
						dataFileSet.close();
					}
				} finally {
					dataFileStatement.close();
				}
				// indicate that the tablespace should be offline
				if ("OFFLINE".equals(status)) {
					buffer.append(" OFFLINE");
				}
				// indicate that the tablespace should be temporary
				if ("TEMPORARY".equals(contents)) {
					buffer.append(" TEMPORARY");
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// add it to the list
			ddlList.add(buffer.toString());
		} else if (mode == 2) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP TABLESPACE " + ddlName);
			// Here dropCascade adds CASCADE CONSTRAINTS. A RESTRICT option is not used for
			// tablespaces.
			if (Boolean.TRUE.equals(options.get("dropCascade"))) {
				buffer.append(" CASCADE CONSTRAINTS");
			}
			// add it to the list
			ddlList.add(buffer.toString());
		}
		return ddlList;
	}

	/**
	 * Returns a list of DDL for the given user, including the granted roles,
	 * privileges and tablespace quotas.
	 *
	 * @param user the user
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @param options a {@link java.util.Map} object.
	 * @return a List of DDL strings (Strings), or an empty list if no DDL
	 *         can be returned for the object
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #isDDLSupported(DatabaseObject, int)
	 */
	protected List createUserDDL(User user, int mode, Map options) throws SQLException {
		// a List of DDL strings
		List ddlList = new ArrayList();
		String ddlName = getAdapter().getAdapterMetaData().getObjectIdentifier(user.getName());
		if (mode == 0) {
			StringBuffer buffer = new StringBuffer();
			String[] dictionaryViews;
			// load user information
			dictionaryViews = null;
			try {
				String userQuery = "select\tusername \t,\taccount_status \t,\tdefault_tablespace \t,\ttemporary_tablespace \t,\tprofile from\tsys.dba_users where\tusername = ? ";
				dictionaryViews = new String[] {"sys.dba_users"};
				Connection conn = getAdapter().getSharedConnection();
				PreparedStatement userStatement = conn.prepareStatement(userQuery);
				try {
					userStatement.setString(1, user.getName());
					ResultSet userSet = userStatement.executeQuery();
					try {
						userSet.next();
						String account_status = userSet.getString("account_status");
						String default_tablespace = userSet.getString("default_tablespace");
						String temporary_tablespace = userSet.getString("temporary_tablespace");
						String profile = userSet.getString("profile");
						buffer.append("CREATE USER " + ddlName);
						buffer.append("\nPROFILE \"" + profile + "\"");
						// An empty password is written because the actual password is not read
						// from the dictionary.
						buffer.append("\nIDENTIFIED BY \"\"");
						// account_status is matched by substring, so a combined status that
						// contains both EXPIRED and LOCKED produces both PASSWORD EXPIRE and
						// ACCOUNT LOCK.
						if (account_status.indexOf("EXPIRED") != -1) {
							buffer.append(" PASSWORD EXPIRE");
						}
						buffer.append("\nDEFAULT TABLESPACE \"" + default_tablespace + "\"");
						buffer.append("\nTEMPORARY TABLESPACE \"" + temporary_tablespace + "\"");
						// indicate whether the account will be locked or unlocked
						buffer.append("\nACCOUNT ");
						// Any status without LOCKED, including plain OPEN, gives ACCOUNT UNLOCK.
						if (account_status.indexOf("LOCKED") != -1) {
							buffer.append("LOCK");
						} else {
							buffer.append("UNLOCK");
						}
					} finally {
						userSet.close();
					}
				} finally {
					userStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// add it to the list
			ddlList.add(buffer.toString());
			// load roles granted to this user
			dictionaryViews = null;
			try {
				String roleQuery = "select\tgrantee \t,\tgranted_role \t,\tadmin_option \t,\tdefault_role from\tsys.dba_role_privs where\tgrantee = ? ";
				dictionaryViews = new String[] {"sys.dba_role_privs"};
				Connection conn = getAdapter().getSharedConnection();
				PreparedStatement roleStatement = conn.prepareStatement(roleQuery);
				try {
					roleStatement.setString(1, user.getName());
					ResultSet roleSet = roleStatement.executeQuery();
					try {
						while (roleSet.next()) {
							// generate the clause to grant this role to the user
							String granted_role = roleSet.getString("granted_role");
							String admin_option = roleSet.getString("admin_option");
							StringBuffer ddlBuffer = new StringBuffer();
							// The role name is quoted here, while the user comes from ddlName as
							// produced by getObjectIdentifier.
							ddlBuffer.append("GRANT \"" + granted_role + "\" TO " + ddlName);
							// if the role is granted with admin option append the "WITH ADMIN OPTION" clause
							if ("YES".equals(admin_option)) {
								ddlBuffer.append(" WITH ADMIN OPTION");
							}
							// add the completed ddl to the list
							ddlList.add(ddlBuffer.toString());
						}
					} finally {
						roleSet.close();
					}
				} finally {
					roleStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// load system privileges granted to this user
			dictionaryViews = null;
			try {
				String sysPrivQuery = "select\tgrantee \t,\tprivilege \t,\tadmin_option from\tsys.dba_sys_privs where\tgrantee = ? ";
				dictionaryViews = new String[] {"sys.dba_sys_privs"};
				Connection conn = getAdapter().getSharedConnection();
				PreparedStatement sysPrivStatement = conn.prepareStatement(sysPrivQuery);
				try {
					sysPrivStatement.setString(1, user.getName());
					ResultSet sysPrivSet = sysPrivStatement.executeQuery();
					try {
						while (sysPrivSet.next()) {
							// generate the clause to grant this system privilege to the user
							String privilege = sysPrivSet.getString("privilege");
							String admin_option = sysPrivSet.getString("admin_option");
							StringBuffer ddlBuffer = new StringBuffer();
							// ddlName is wrapped in another pair of double quotes here, unlike the
							// role grant above.
							ddlBuffer.append("GRANT " + privilege + " TO \"" + ddlName + "\"");
							// if the system privilege is granted with admin option append the "WITH ADMIN OPTION" clause
							if ("YES".equals(admin_option)) {
								ddlBuffer.append(" WITH ADMIN OPTION");
							}
							// add the completed ddl to the list
							ddlList.add(ddlBuffer.toString());
						}
					} finally {
						sysPrivSet.close();
					}
				} finally {
					sysPrivStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// load table privileges granted to this user
			dictionaryViews = null;
			try {
				String tabPrivQuery = "select\t\tgrantee \t,\t\towner \t,\t\ttable_name \t,\t\tprivilege \t,\t\tgrantable from\t\tsys.dba_tab_privs where\t\tgrantee = ? order by\towner, table_name, privilege ";
				dictionaryViews = new String[] {"sys.dba_tab_privs"};
				Connection conn = getAdapter().getSharedConnection();
				PreparedStatement tabPrivStatement = conn.prepareStatement(tabPrivQuery);
				try {
					tabPrivStatement.setString(1, user.getName());
					ResultSet tabPrivSet = tabPrivStatement.executeQuery();
					try {
						while (tabPrivSet.next()) {
							String grantee = tabPrivSet.getString("grantee");
							String owner = tabPrivSet.getString("owner");
							String table_name = tabPrivSet.getString("table_name");
							String privilege = tabPrivSet.getString("privilege");
							boolean grantable = "YES".equals(tabPrivSet.getString("grantable"));
							StringBuffer ddlBuffer = new StringBuffer();
							// The owner, table and grantee come straight from the dictionary and
							// are each put in double quotes. The ORDER BY groups the grants by
							// object and then by privilege.
							ddlBuffer.append("GRANT " + privilege + " ON \"" + owner + "\".\"" + table_name + "\" TO \"" + grantee + "\"");
							if (grantable) {
								ddlBuffer.append(" WITH GRANT OPTION");
							}
							// add the completed ddl to the list
							ddlList.add(ddlBuffer.toString());
						}
					} finally {
						tabPrivSet.close();
					}
				} finally {
					tabPrivStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// load table space quotas of the user
			dictionaryViews = null;
			try {
				Connection conn = getAdapter().getSharedConnection();
				String quotaQuery;
				// the current user reads its own quotas, any other user needs the dba view
				boolean currentUser = user.isCurrentUser();
				if (currentUser) {
					// Rows with max_bytes of 0 are excluded in both queries, so only actual quotas
					// are rebuilt.
					quotaQuery = "SELECT\ttablespace_name \t,\tmax_bytes FROM\tsys.user_ts_quotas WHERE\tmax_bytes != 0";
					dictionaryViews = new String[] {"sys.user_ts_quotas"};
				} else {
					quotaQuery = "SELECT\ttablespace_name \t,\tmax_bytes FROM\tsys.dba_ts_quotas WHERE\tusername = ? " + "  AND\tmax_bytes != 0";
					dictionaryViews = new String[] {"sys.dba_ts_quotas"};
				}
				PreparedStatement quotaStatement = conn.prepareStatement(quotaQuery);
				try {
					if (!currentUser) {
						quotaStatement.setString(1, user.getName());
					}
					ResultSet quotaSet = quotaStatement.executeQuery();
					try {
						while (quotaSet.next()) {
							// reconstruct the tablespace quota clause for the user
							String name = quotaSet.getString("tablespace_name");
							long max_bytes = quotaSet.getLong("max_bytes");
							StringBuffer ddlBuffer = new StringBuffer();
							// The user name is taken raw from user.getName() and quoted here, not
							// passed through ddlName.
							ddlBuffer.append("ALTER USER \"" + user.getName() + "\"\n");
							ddlBuffer.append("\tQUOTA ");
							// A negative max_bytes stands for an unlimited quota. Other values are
							// written in kilobytes with integer division, for example 1536000
							// bytes gives 1500 K, and 1500 bytes gives 1 K.
							if (max_bytes < 0) {
								ddlBuffer.append("UNLIMITED");
							} else {
								ddlBuffer.append((max_bytes / 1024) + " K");
							}
							ddlBuffer.append("\n");
							ddlBuffer.append("\tON " + name);
							// add the completed ddl to the list
							ddlList.add(ddlBuffer.toString());
						}
					} finally {
						quotaSet.close();
					}
				} finally {
					quotaStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
		} else if (mode == 2) {
			StringBuffer buffer = new StringBuffer();
			// CASCADE is always added, so dropping a user also drops every object it owns.
			buffer.append("DROP USER " + ddlName + " CASCADE");
			// add it to the list
			ddlList.add(buffer.toString());
		}
		return ddlList;
	}

	/**
	 * Returns a list of DDL for the given view.
	 *
	 * @param view the view
	 * @param mode indicates the type of DDL that should be returned:
	 *        CREATE (0) or DROP (2)
	 * @param options a {@link java.util.Map} object.
	 * @return a List of DDL strings (Strings), or an empty list if no DDL
	 *         can be returned for the object
	 * @throws java.sql.SQLException if the operation failed.
	 * @see #isDDLSupported(DatabaseObject, int)
	 */
	protected List createViewDDL(View view, int mode, Map options) throws SQLException {
		// a List of DDL strings
		List ddlList = new ArrayList();
		String ddlName = getDDLName(view.getCatalog(), view.getSchema(), view.getName(), options);
		if (mode == 0) {
			AdapterMetaData metaData = getAdapter().getAdapterMetaData();
			StringBuffer buffer = new StringBuffer();
			// OR REPLACE makes the statement rerunnable over an existing view.
			buffer.append("CREATE OR REPLACE VIEW " + ddlName);
			// list the columns of the view
			buffer.append("\n(\n");
			// Column names come from JDBC metadata, where column 4 of getColumns is COLUMN_NAME. A
			// null column pattern selects all columns in ordinal order.
			ResultSet columns = metaData.getColumns(view.getCatalog() == null ? null : view.getCatalog().getName(), view.getSchema() == null ? null : view.getSchema().getName(), view.getName(), null);
			try {
				int count = 0;
				while (columns.next()) {
					String columnName = columns.getString(4);
					// The comma goes in front of each column after the first, and every column
					// sits on its own tab-indented line.
					if (count > 0) {
						buffer.append(",");
					}
					buffer.append("\t");
					buffer.append(metaData.getColumnIdentifier(columnName) + "\n");
					count++;
				}
			} finally {
				columns.close();
			}
			buffer.append(")\nAS\n");
			// query the text of the view
			String[] dictionaryViews = null;
			try {
				Connection conn = getAdapter().getSharedConnection();
				String viewQuery = "select\tallvie.text from\tsys.all_views allvie where\tallvie.owner = ? " + "and\tallvie.view_name = ?";
				dictionaryViews = new String[] {"sys.all_views"};
				PreparedStatement viewStatement = conn.prepareStatement(viewQuery);
				try {
					viewStatement.setString(1, view.getSchema().getName());
					viewStatement.setString(2, view.getName());
					ResultSet viewSet = viewStatement.executeQuery();
					try {
						// findColumn is resolved once before the loop, and all rows returned for
						// the view are appended one after another to form the view text.
						int textColumn = viewSet.findColumn("text");
						// append the view expression
						while (viewSet.next()) {
							buffer.append(viewSet.getString(textColumn));
						}
					} finally {
						viewSet.close();
					}
				} finally {
					viewStatement.close();
				}
				conn.commit();
			} catch (SQLException ex) {
				if (dictionaryViews != null) {
					SQLException lclExcep = new SQLObjectAccessException(ex, dictionaryViews);
					ex = lclExcep;
				}
				throw ex;
			}
			// add it to the list
			ddlList.add(buffer.toString());
		} else if (mode == 2) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP VIEW " + ddlName);
			// add it to the list
			ddlList.add(buffer.toString());
		}
		return ddlList;
	}
}
