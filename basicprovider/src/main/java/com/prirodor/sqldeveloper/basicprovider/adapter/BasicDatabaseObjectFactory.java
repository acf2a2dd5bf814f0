package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Catalogs;
import com.prirodor.sqldeveloper.base.adapter.object.CheckConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.ConstraintColumn;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.ExportedKeys;
import com.prirodor.sqldeveloper.base.adapter.object.ForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.GrantedRoles;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.IndexColumn;
import com.prirodor.sqldeveloper.base.adapter.object.Indexes;
import com.prirodor.sqldeveloper.base.adapter.object.Libraries;
import com.prirodor.sqldeveloper.base.adapter.object.Library;
import com.prirodor.sqldeveloper.base.adapter.object.OtherConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.PrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Privilege;
import com.prirodor.sqldeveloper.base.adapter.object.Privileges;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.base.adapter.object.RolePrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Roles;
import com.prirodor.sqldeveloper.base.adapter.object.RoutineColumns;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Schemas;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumns;
import com.prirodor.sqldeveloper.base.adapter.object.Tables;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFile;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceUsages;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.base.adapter.object.UniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroupMembers;
import com.prirodor.sqldeveloper.base.adapter.object.UserObjectPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.UserRoles;
import com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.adapter.object.ViewColumns;
import com.prirodor.sqldeveloper.base.adapter.object.Views;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCatalog;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCatalogs;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicConstraintColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicConstraints;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDatabase;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicExportedKeys;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicForeignKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicForeignKeyConstraintColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunction;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunctions;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndexColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedure;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoutineColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoutineColumns;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTableColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTableColumns;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicView;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViewColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViewColumns;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides a minimal implementation of the <code>DatabaseObjectFactory</code>
 * interface.
 *
 * @see DatabaseObject
 * @see DatabaseObjectFactory
 */
public class BasicDatabaseObjectFactory implements DatabaseObjectFactory {

	private final Environment _environment;

	private final Adapter _adapter;

	/**
	 * Creates a DatabaseObjectFactory instance.
	 *
	 * @param environment the environment
	 * @param adapter the adapter
	 */
	public BasicDatabaseObjectFactory(
		final Environment environment,
		final Adapter adapter
	) throws SQLException {
		_environment = environment;
		_adapter = adapter;
	}

	/**
	 *
	 * @return _environment
	 */
	protected final Environment getEnvironment() {
		return _environment;
	}

	/**
	 *
	 * @return _adapter
	 */
	protected final Adapter getAdapter() {
		return _adapter;
	}

	/**
	 *
	 * @return _adapter.getAdapterMetaData()
	 */
	protected final AdapterMetaData getAdapterMetaData() throws SQLException {
		// Each call asks the adapter for metadata again; nothing is cached here.
		return _adapter.getAdapterMetaData();
	}

	/**
	 *
	 * @see DatabaseObjectFactory#createRootDatabaseObject()
	 */
	public DatabaseObject createRootDatabaseObject() throws SQLException {
		// The root is a fresh BasicDatabase on every call.
		return new BasicDatabase(getEnvironment(), getAdapter());
	}

	/**
	 *
	 * @see DatabaseObjectFactory#createChildDatabaseObjects(DatabaseObject)
	 */
	public List createChildDatabaseObjects(DatabaseObject object) throws SQLException {
		List databaseObjects;
		// The first matching type wins, so a collection type is tested before its element type. An
		// object that implements more than one of these interfaces is handled by whichever branch
		// comes first.
		if (object instanceof Database) {
			databaseObjects = createDatabaseChildren((Database)object);
		} else if (object instanceof Catalogs) {
			databaseObjects = createCatalogsChildren((Catalogs)object);
		} else if (object instanceof Catalog) {
			databaseObjects = createCatalogChildren((Catalog)object);
		} else if (object instanceof Schemas) {
			databaseObjects = createSchemasChildren((Schemas)object);
		} else if (object instanceof Schema) {
			// The schema's own catalog is passed on, and it may be null.
			databaseObjects = createSchemaChildren(((Schema)object).getCatalog() == null ? null : ((Schema)object).getCatalog(), (Schema)object);
		} else if (object instanceof Tables) {
			databaseObjects = createTablesChildren((Tables)object);
		} else if (object instanceof Table) {
			databaseObjects = createTableChildren((Table)object);
		} else if (object instanceof TableColumns) {
			databaseObjects = createTableColumnsChildren((TableColumns)object);
		} else if (object instanceof Views) {
			databaseObjects = createViewsChildren((Views)object);
		} else if (object instanceof View) {
			databaseObjects = createViewChildren((View)object);
		} else if (object instanceof ViewColumns) {
			databaseObjects = createViewColumnsChildren((ViewColumns)object);
		} else if (object instanceof Constraints) {
			databaseObjects = createConstraintsChildren((Constraints)object);
		} else if (object instanceof Constraint) {
			databaseObjects = createConstraintChildren((Constraint)object);
		} else if (object instanceof ConstraintColumn) {
			databaseObjects = createConstraintColumnChildren((ConstraintColumn)object);
		} else if (object instanceof ExportedKeys) {
			databaseObjects = createExportedKeysChildren((ExportedKeys)object);
		} else if (object instanceof Indexes) {
			databaseObjects = createIndexesChildren((Indexes)object);
		} else if (object instanceof AllIndexes) {
			databaseObjects = createAllIndexesChildren((AllIndexes)object);
		} else if (object instanceof Index) {
			databaseObjects = createIndexChildren((Index)object);
		} else if (object instanceof Procedures) {
			databaseObjects = createProceduresChildren((Procedures)object);
		} else if (object instanceof Procedure) {
			databaseObjects = createProcedureChildren((Procedure)object);
		} else if (object instanceof Functions) {
			databaseObjects = createFunctionsChildren((Functions)object);
		} else if (object instanceof Function) {
			databaseObjects = createFunctionChildren((Function)object);
		} else if (object instanceof RoutineColumns) {
			databaseObjects = createRoutineColumnsChildren((RoutineColumns)object);
		} else if (object instanceof Users) {
			databaseObjects = createUsersChildren((Users)object);
		} else if (object instanceof User) {
			databaseObjects = createUserChildren((User)object);
		} else if (object instanceof UserGroup) {
			databaseObjects = createUserGroupChildren((UserGroup)object);
		} else if (object instanceof UserGroupMembers) {
			databaseObjects = createUserGroupMembersChildren((UserGroupMembers)object);
		} else if (object instanceof Roles) {
			databaseObjects = createRolesChildren((Roles)object);
		} else if (object instanceof Role) {
			databaseObjects = createRoleChildren((Role)object);
		} else if (object instanceof GrantedRoles) {
			databaseObjects = createGrantedRolesChildren((GrantedRoles)object);
		} else if (object instanceof UserRoles) {
			databaseObjects = createUserRolesChildren((UserRoles)object);
		} else if (object instanceof Privileges) {
			databaseObjects = createPrivilegesChildren((Privileges)object);
		} else if (object instanceof Privilege) {
			databaseObjects = createPrivilegeChildren((Privilege)object);
		} else if (object instanceof RolePrivileges) {
			databaseObjects = createRolePrivilegesChildren((RolePrivileges)object);
		} else if (object instanceof UserSystemPrivileges) {
			databaseObjects = createUserSystemPrivilegesChildren((UserSystemPrivileges)object);
		} else if (object instanceof UserObjectPrivileges) {
			databaseObjects = createUserObjectPrivilegesChildren((UserObjectPrivileges)object);
		} else if (object instanceof Libraries) {
			databaseObjects = createLibrariesChildren((Libraries)object);
		} else if (object instanceof Library) {
			databaseObjects = createLibraryChildren((Library)object);
		} else if (object instanceof Sequences) {
			databaseObjects = createSequencesChildren((Sequences)object);
		} else if (object instanceof Sequence) {
			databaseObjects = createSequenceChildren((Sequence)object);
		} else if (object instanceof Tablespaces) {
			databaseObjects = createTablespacesChildren((Tablespaces)object);
		} else if (object instanceof Tablespace) {
			databaseObjects = createTablespaceChildren((Tablespace)object);
		} else if (object instanceof TablespaceDataFiles) {
			databaseObjects = createTablespaceDataFilesChildren((TablespaceDataFiles)object);
		} else if (object instanceof TablespaceDataFile) {
			databaseObjects = createTablespaceDataFileChildren((TablespaceDataFile)object);
		} else if (object instanceof TablespaceUsages) {
			databaseObjects = createTablespaceUsagesChildren((TablespaceUsages)object);
		} else if (object instanceof Triggers) {
			databaseObjects = createTriggersChildren((Triggers)object);
		} else if (object instanceof Trigger) {
			databaseObjects = createTriggerChildren((Trigger)object);
		} else {
			// Any type with no branch, including null, is reported as an SQLException rather than
			// returning an empty list.
			throw new SQLException("unsupported object type " + (object == null ? "null" : object.getClass().getName()));
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Database</code> object.
	 *
	 * @param database the database
	 *
	 * @return a <code>List</code> containing zero or more <code>Catalog</code>
	 * and <code>User</code> objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createDatabaseChildren(final Database database) throws SQLException {
		// The root always has exactly two children, the catalogs node and a users node built with
		// null extra arguments.
		List databaseObjects = new ArrayList();
		// catalogs
		databaseObjects.add(new BasicCatalogs(getEnvironment(), getAdapter()));
		// users
		databaseObjects.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Catalogs</code> object.
	 *
	 * @param catalogs the catalogs
	 *
	 * @return a <code>List</code> containing zero or more <code>Catalog</code>
	 * objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createCatalogsChildren(final Catalogs catalogs) throws SQLException {
		List databaseObjects = new ArrayList();
		int catalogCount = 0;
		// This read sits outside the try, so a failure to get the current catalog propagates,
		// while failures in listing catalogs are ignored.
		String currentCatalog = getAdapter().getSharedConnection().getCatalog();
		try {
			ResultSet resultSet = getAdapterMetaData().getCatalogs();
			try {
				while (resultSet.next()) {
					String name = resultSet.getString(1);
					// A catalog is marked current when its name matches the connection's catalog,
					// ignoring case. When the connection reports no catalog, none is marked.
					databaseObjects.add(new BasicCatalog(getEnvironment(), getAdapter(), name, currentCatalog == null ? false : currentCatalog.equalsIgnoreCase(name)));
					++catalogCount;
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} catch (SQLException exception) {
			// ignore
		}
		// The count is zero both when the driver lists no catalogs and when listing throws. Either
		// way one unnamed catalog, marked current, is added, so the tree always has at least one
		// catalog.
		if (catalogCount == 0) {
			databaseObjects.add(new BasicCatalog(getEnvironment(), getAdapter(), null, true));
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Catalog</code> object.
	 *
	 * @param catalog the catalog
	 *
	 * @return a <code>List</code> containing zero or more
	 * <code>Schemas</code> objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createCatalogChildren(final Catalog catalog) throws SQLException {
		List databaseObjects = new ArrayList();
		// schemas
		databaseObjects.add(new BasicSchemas(getEnvironment(), getAdapter(), catalog));
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Schemas</code> object.
	 *
	 * @param schemas the schemas
	 *
	 * @return a <code>List</code> containing zero or more <code>Schema</code>
	 * objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createSchemasChildren(final Schemas schemas) throws SQLException {
		List databaseObjects = new ArrayList();
		int schemaCount = 0;
		try {
			// getSchemas is not filtered by catalog, so every schema the driver reports is
			// attached to the parent catalog.
			ResultSet resultSet = getAdapterMetaData().getSchemas();
			try {
				while (resultSet.next()) {
					String name = resultSet.getString(1);
					databaseObjects.add(new BasicSchema(getEnvironment(), getAdapter(), schemas.getCatalog(), name));
					++schemaCount;
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} catch (SQLException exception) {
			// ignore
		}
		// As with catalogs, an empty or failed listing yields a single unnamed schema under the
		// parent catalog.
		if (schemaCount == 0) {
			databaseObjects.add(new BasicSchema(getEnvironment(), getAdapter(), schemas.getCatalog(), null));
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Schema</code> object.
	 *
	 * @param catalog the catalog
	 * @param schema the schema
	 *
	 * @return a <code>List</code> containing zero or more <code>Table</code>
	 * and <code>Procedures</code> and <code>Functions</code> objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createSchemaChildren(final Catalog catalog, final Schema schema) throws SQLException {
		List databaseObjects = new ArrayList();
		// tables
		databaseObjects.addAll(createTableTypes(catalog, schema));
		// procedures and functions
		try {
			String procedureTerm = getAdapterMetaData().getProcedureTerm();
			// Procedure and function nodes appear only when the driver reports a non-empty
			// procedure term. A failure here is printed and the schema keeps its table nodes.
			if (procedureTerm != null && procedureTerm.length() > 0) {
				databaseObjects.add(new BasicProcedures(getEnvironment(), getAdapter(), catalog, schema));
				databaseObjects.add(new BasicFunctions(getEnvironment(), getAdapter(), catalog, schema));
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
		return databaseObjects;
	}

	/**
	 * Creates table types.
	 *
	 * @param catalog the catalog
	 * @param schema the schema
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createTableTypes(final Catalog catalog, final Schema schema) throws SQLException {
		List databaseObjects = new ArrayList();
		// Drivers may repeat a table type, and the set keeps one node per distinct type string.
		Set tableTypes = new HashSet();
		ResultSet resultSet = getAdapterMetaData().getTableTypes();
		try {
			while (resultSet.next()) {
				String tableType = resultSet.getString(1);
				if (!tableTypes.contains(tableType)) {
					tableTypes.add(tableType);
					// Any type spelled VIEW, in any case, becomes the single views node. Every
					// other type gets a tables node filtered to that type name.
					if (tableType.equalsIgnoreCase("VIEW")) {
						databaseObjects.add(new BasicViews(getEnvironment(), getAdapter(), catalog, schema));
					} else {
						databaseObjects.add(new BasicTables(getEnvironment(), getAdapter(), catalog, schema, tableType));
					}
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Tables</code>.
	 *
	 * @param tables the tables
	 *
	 * @return a <code>List</code> containing zero or more <code>Table</code>
	 * objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createTablesChildren(final Tables tables) throws SQLException {
		List databaseObjects = new ArrayList();
		// A null type on the tables node passes no type filter, so every table type is returned.
		// Rows typed exactly "VIEW" are then dropped below.
		ResultSet resultSet = getAdapterMetaData().getTables(
			tables.getCatalog() == null ? null : tables.getCatalog().getName(), /*catalog*/
			tables.getSchema() == null ? null : tables.getSchema().getName(),  /*schemaPattern*/
			null, /*tableNamePattern*/
			tables.getType() == null ? null : new String[] {
				tables.getType()
			} /*types*/
		);
		try {
			while (resultSet.next()) {
				String catalogName = resultSet.getString(1);
				String schemaName = resultSet.getString(2);
				String tableName = resultSet.getString(3);
				String tableType = resultSet.getString(4);
				// This comparison is case sensitive, unlike the one in createTableTypes.
				if (!"VIEW".equals(tableType)) {
					Catalog catalog = tables.getCatalog();
					// A catalog or schema is built from the row only when the parent node has
					// none. Null or empty names leave it null.
					if (catalog == null && catalogName != null && catalogName.length() > 0) {
						catalog = new BasicCatalog(getEnvironment(), getAdapter(), catalogName, false);
					}
					Schema schema = tables.getSchema();
					if (schema == null && schemaName != null && schemaName.length() > 0) {
						schema = new BasicSchema(getEnvironment(), getAdapter(), catalog, schemaName);
					}

					// The table keeps the parent's type string, not the type reported in the row.
					databaseObjects.add(new BasicTable(getEnvironment(), getAdapter(), catalog, schema, tables.getType(), tableName));
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		// Results are sorted with DatabaseObject.comparator, so driver order is not preserved. The
		// same applies to views, indexes, procedures and functions.
		Collections.sort(databaseObjects, DatabaseObject.comparator);
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Table</code> .
	 *
	 * @param table the table
	 *
	 * @return a <code>List</code> containing zero or more
	 * <code>TableColumns</code>, <code>Indexes</code>, and
	 * <code>Constraints</code> objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createTableChildren(final Table table) throws SQLException {
		List databaseObjects = new ArrayList();
		// columns
		databaseObjects.add(new BasicTableColumns(getEnvironment(), getAdapter(), table));
		// indexes
		databaseObjects.add(new BasicIndexes(getEnvironment(), getAdapter(), table));
		// constraints
		databaseObjects.add(new BasicConstraints(getEnvironment(), getAdapter(), table));
		// exported keys
		databaseObjects.add(new BasicExportedKeys(getEnvironment(), getAdapter(), table));
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>TableColumns</code>.
	 *
	 * @param columns the columns
	 *
	 * @return a <code>List</code> containing zero or more <code>TableColumn</code>
	 * objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createTableColumnsChildren(final TableColumns columns) throws SQLException {
		List databaseObjects = new ArrayList();
		List primaryKeyColumnNames;
		try {
			// If the primary key lookup fails, an empty immutable list is used, so every column is
			// then built with the primary key flag FALSE.
			primaryKeyColumnNames = getAdapterMetaData().getPrimaryKeyColumnNames(
				columns.getTable().getCatalog() == null ? null : columns.getTable().getCatalog().getName(), /*catalog*/
				columns.getTable().getSchema() == null ? null : columns.getTable().getSchema().getName(), /*schema*/
				columns.getTable().getName() /*table*/
			);
		} catch (SQLException exception) {
			primaryKeyColumnNames = Collections.EMPTY_LIST;
			System.err.println(getClass().getName() + ".createTableColumnsChildren() - getPrimaryKeyColumnNames() " + exception.getMessage());
		}
		Set foreignKeyColumnNames;
		try {
			ResultSet resultSet = getAdapterMetaData().getImportedKeys(
				columns.getTable().getCatalog() == null ? null : columns.getTable().getCatalog().getName(), /*catalog*/
				columns.getTable().getSchema() == null ? null : columns.getTable().getSchema().getName(), /*schema*/
				columns.getTable().getName() /*table*/
			);
			try {
				foreignKeyColumnNames = new HashSet();
				while (resultSet.next()) {
					// Column 8 of getImportedKeys is FKCOLUMN_NAME, the local column that
					// references another table.
					String fkColumnName = resultSet.getString(8);
					foreignKeyColumnNames.add(fkColumnName);
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} catch (SQLException exception) {
			// A failed imported-key lookup leaves every column's foreign key flag FALSE instead of
			// aborting the listing.
			foreignKeyColumnNames = Collections.EMPTY_SET;
			System.err.println(getClass().getName() + ".createTableColumnsChildren() - getForeignKeyColumnNames() " + exception.getMessage());
		}
		ResultSet resultSet = getAdapterMetaData().getColumns(
			columns.getTable().getCatalog() == null ? null : columns.getTable().getCatalog().getName(), /*catalog*/
			columns.getTable().getSchema() == null ? null : columns.getTable().getSchema().getName(), /*schemaPattern*/
			columns.getTable().getName(), /*tableNamePattern*/
			null /*columnNamePattern*/
		);
		try {
			while (resultSet.next()) {
				// These indexes follow the JDBC getColumns layout: 4 COLUMN_NAME, 5 DATA_TYPE, 6
				// TYPE_NAME, 7 COLUMN_SIZE, 9 DECIMAL_DIGITS, 11 NULLABLE, 13 COLUMN_DEF, 17
				// ORDINAL_POSITION.
				String name = resultSet.getString(4);
				int sqlType = resultSet.getInt(5);
				String typeName = resultSet.getString(6);
				// getInt and getShort return 0 for SQL NULL, so an unknown size or scale arrives
				// as 0, not null.
				Integer size = new Integer(resultSet.getInt(7));
				Integer numberScale = new Integer(resultSet.getShort(9));
				Boolean nullable;
				// NULLABLE maps columnNoNulls to FALSE and columnNullable to TRUE.
				// columnNullableUnknown and any other value give null.
				switch (resultSet.getShort(11)) {
				case DatabaseMetaData.columnNoNulls:
					nullable = Boolean.FALSE;
					break;
				case DatabaseMetaData.columnNullable:
					nullable = Boolean.TRUE;
					break;
				default:
					nullable = null;
				}
				String defaultValue = resultSet.getString(13);
				Integer ordinalNumber = new Integer(resultSet.getInt(17));
				// Membership is tested by exact, case-sensitive name against the key lists read
				// above.
				databaseObjects.add(new BasicTableColumn(getEnvironment(), getAdapter(), columns.getTable(), name, typeName, sqlType, size, numberScale, nullable, defaultValue, ordinalNumber, primaryKeyColumnNames.contains(name) ? Boolean.TRUE : Boolean.FALSE, foreignKeyColumnNames.contains(name) ? Boolean.TRUE : Boolean.FALSE));
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Views</code> object.
	 *
	 * @param views the views
	 *
	 * @return a <code>List</code> containing zero or more <code>View</code>
	 * objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createViewsChildren(final Views views) throws SQLException {
		List databaseObjects = new ArrayList();
		// Views are found by asking getTables for the single type "VIEW".
		ResultSet resultSet = getAdapterMetaData().getTables(
			views.getCatalog() == null ? null : views.getCatalog().getName(), /*catalog*/
			views.getSchema() == null ? null : views.getSchema().getName(),  /*schemaPattern*/
			null, /*tableNamePattern*/
			new String[] {
				"VIEW"
			} /*types*/
		);
		try {
			while (resultSet.next()) {
				String catalogName = resultSet.getString(1);
				String schemaName = resultSet.getString(2);
				String viewName = resultSet.getString(3);
				Catalog catalog = views.getCatalog();
				if (catalog == null && catalogName != null && catalogName.length() > 0) {
					catalog = new BasicCatalog(getEnvironment(), getAdapter(), catalogName, false);
				}
				Schema schema = views.getSchema();
				if (schema == null && schemaName != null && schemaName.length() > 0) {
					schema = new BasicSchema(getEnvironment(), getAdapter(), catalog, schemaName);
				}
				databaseObjects.add(new BasicView(getEnvironment(), getAdapter(), catalog, schema, viewName));
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		Collections.sort(databaseObjects, DatabaseObject.comparator);
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>View</code> .
	 *
	 * @param view the view
	 *
	 * @return a <code>List</code> containing zero or more <code>ViewColumns</code>
	 * objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createViewChildren(final View view) throws SQLException {
		List databaseObjects = new ArrayList();
		// columns
		databaseObjects.add(new BasicViewColumns(getEnvironment(), getAdapter(), view));
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>ViewColumns</code>.
	 *
	 * @param columns the columns
	 *
	 * @return a <code>List</code> containing zero or more <code>ViewColumn</code>
	 * objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createViewColumnsChildren(final ViewColumns columns) throws SQLException {
		List databaseObjects = new ArrayList();
		ResultSet resultSet = getAdapterMetaData().getColumns(
			columns.getView().getCatalog() == null ? null : columns.getView().getCatalog().getName(), /*catalog*/
			columns.getView().getSchema() == null ? null : columns.getView().getSchema().getName(), /*schemaPattern*/
			columns.getView().getName(), /*tableNamePattern*/
			null /*columnNamePattern*/
		);
		try {
			while (resultSet.next()) {
				String name = resultSet.getString(4);
				String typeName = resultSet.getString(6);
				Integer size = new Integer(resultSet.getInt(7));
				Integer numberScale = new Integer(resultSet.getShort(9));
				Boolean nullable;
				// The NULLABLE value is mapped the same way as for table columns.
				switch (resultSet.getShort(11)) {
				case DatabaseMetaData.columnNoNulls:
					nullable = Boolean.FALSE;
					break;
				case DatabaseMetaData.columnNullable:
					nullable = Boolean.TRUE;
					break;
				default:
					nullable = null;
				}
				Integer ordinalNumber = new Integer(resultSet.getInt(17));
				databaseObjects.add(new BasicViewColumn(getEnvironment(), getAdapter(), columns.getView(), name, typeName, size, numberScale, nullable, ordinalNumber));
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Constraints</code> object.
	 *
	 * @param constraints the constraints
	 *
	 * @return a <code>List</code> containing zero or more
	 * <code>PrimaryKeyConstraints</code>,
	 * <code>ForeignKeyConstraints</code>,
	 * <code>UniqueKeyConstraints</code>,
	 * <code>CheckConstraints</code>, and
	 * <code>OtherConstraints</code> objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createConstraintsChildren(final Constraints constraints) throws SQLException {
		List databaseObjects = new ArrayList();
		// Constraint kinds are gathered in this fixed order, and each helper returns its own list.
		databaseObjects.addAll(createPrimaryKeyConstraintsChildren(constraints));
		databaseObjects.addAll(createForeignKeyConstraintsChildren(constraints));
		databaseObjects.addAll(createUniqueKeyConstraintsChildren(constraints));
		databaseObjects.addAll(createCheckConstraintsChildren(constraints));
		databaseObjects.addAll(createOtherConstraintsChildren(constraints));
		return databaseObjects;
	}

	/**
	 * Creates primary key children for the specified
	 * <code>Constraints</code>.
	 *
	 * @param constraints the constraints
	 *
	 * @return a <code>List</code> containing zero or more <code>PrimaryKeyConstraints</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createPrimaryKeyConstraintsChildren(final Constraints constraints) throws SQLException {
		List databaseObjects = new ArrayList();
		try {
			ResultSet resultSet = getAdapterMetaData().getPrimaryKeys(
				constraints.getTable().getCatalog() == null ? null : constraints.getTable().getCatalog().getName(), /*catalog*/
				constraints.getTable().getSchema() == null ? null : constraints.getTable().getSchema().getName(), /*schemaPattern*/
				constraints.getTable().getName() /*table*/
			);
			try {
				// Only the first row is read, because every row of getPrimaryKeys carries the same
				// PK_NAME in column 6. A table with no primary key yields no constraint.
				if (resultSet.next()) {
					String name = resultSet.getString(6);
					// Drivers may return a null key name, so a placeholder name is used to keep
					// the node displayable.
					if (name == null) {
						name = "[unknown]";
					}
					BasicConstraint constraint = new BasicPrimaryKeyConstraint(getEnvironment(), getAdapter(), constraints.getTable(), name, null);
					// The node is marked expandable so its key columns can be listed by
					// createPrimaryKeyConstraintChildren.
					constraint.setObjectLeaf(false);
					databaseObjects.add(constraint);
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} catch (SQLException exception) {
			// Failures in the primary and foreign key lookups are printed and give an empty
			// result, so one failing kind does not hide the others.
			System.err.println(getClass().getName() + ".createPrimaryKeyConstraintsChildren() - " + exception.getMessage());
		}
		return databaseObjects;
	}

	/**
	 * Creates foreign key children for the specified
	 * <code>Constraints</code>.
	 *
	 * @param constraints the constraints
	 *
	 * @return a <code>List</code> containing zero or more <code>ForeignKeyConstraints</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createForeignKeyConstraintsChildren(final Constraints constraints) throws SQLException {
		List databaseObjects = new ArrayList();
		try {
			List keys = new ArrayList();
			ResultSet resultSet = getAdapterMetaData().getImportedKeys(
				constraints.getTable().getCatalog() == null ? null : constraints.getTable().getCatalog().getName(), /*catalog*/
				constraints.getTable().getSchema() == null ? null : constraints.getTable().getSchema().getName(), /*schemaPattern*/
				constraints.getTable().getName() /*table*/
			);
			try {
				while (resultSet.next()) {
					String refTableCatalog = resultSet.getString(1);
					String refTableSchema = resultSet.getString(2);
					String refTableName = resultSet.getString(3);
					String tableCatalog = resultSet.getString(5);
					String tableSchema = resultSet.getString(6);
					String tableName = resultSet.getString(7);
					String name = resultSet.getString(12);
					String refName = resultSet.getString(13);
					// getImportedKeys returns one row per key column. This composite key collapses
					// those rows into one constraint. Null parts become the text "null", so for
					// example catalog null, schema S, table T and name FK1 give
					// "null;S;T;...;FK1".
					String key = refTableCatalog + ";" + refTableSchema + ";" + refTableName + ";" + refName + ";" + tableCatalog + ";" + tableSchema + ";" + tableName + ";" + name;
					if (!keys.contains(key)) {
						keys.add(key);
						if (name == null) {
							// The placeholder is applied after the key is built, so deduplication
							// still uses the raw null.
							name = "[unknown]";
						}
						BasicCatalog catalog = refTableCatalog == null || refTableCatalog.length() == 0 ? null : new BasicCatalog(getEnvironment(), getAdapter(), refTableCatalog, false);
						BasicSchema schema = refTableSchema == null || refTableSchema.length() == 0 ? null : new BasicSchema(getEnvironment(), getAdapter(), catalog, refTableSchema);
						// The referenced table is always typed "TABLE", whatever its real type.
						BasicTable table = new BasicTable(getEnvironment(), getAdapter(), catalog, schema, "TABLE", refTableName);
						// Column 12 is FK_NAME and column 13 is PK_NAME. The constraint is owned
						// by the local table and points at the referenced table.
						BasicConstraint constraint = new BasicForeignKeyConstraint(getEnvironment(), getAdapter(), constraints.getTable(), name, null, table);
						constraint.setObjectLeaf(false);
						databaseObjects.add(constraint);
					}
				}
			} finally {
				resultSet.close();
				resultSet = null;
			}
		} catch (SQLException exception) {
			System.err.println(getClass().getName() + ".createForeignKeyConstraintsChildren() - " + exception.getMessage());
		}
		return databaseObjects;
	}

	/**
	 * Creates unique key children for the specified
	 * <code>Constraints</code>.
	 *
	 * @param constraints the constraints
	 *
	 * @return a <code>List</code> containing zero or more <code>UniqueKeyConstraints</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUniqueKeyConstraintsChildren(final Constraints constraints) throws SQLException {
		List databaseObjects = new ArrayList();
		// TODO
		return databaseObjects;
	}

	/**
	 * Creates check children for the specified
	 * <code>Constraints</code>.
	 *
	 * @param constraints the constraints
	 *
	 * @return a <code>List</code> containing zero or more <code>CheckConstraints</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createCheckConstraintsChildren(final Constraints constraints) throws SQLException {
		List databaseObjects = new ArrayList();
		// TODO
		return databaseObjects;
	}

	/**
	 * Creates other children for the specified <code>Constraints</code>
	 * object.
	 *
	 * @param constraints the constraints
	 *
	 * @return a <code>List</code> containing zero or more
	 * <code>OtherConstraints</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createOtherConstraintsChildren(final Constraints constraints) throws SQLException {
		List databaseObjects = new ArrayList();
		// TODO
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Constraint</code>.
	 *
	 * @param constraint the constraint
	 *
	 * @return a <code>List</code> containing zero or more <code>ConstraintColumn</code> object
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createConstraintChildren(final Constraint constraint) throws SQLException {
		List databaseObjects;
		// Dispatch is by the constraint's interface, and an unrecognised or null constraint raises
		// an SQLException.
		if (constraint instanceof PrimaryKeyConstraint) {
			databaseObjects = createPrimaryKeyConstraintChildren((PrimaryKeyConstraint)constraint);
		} else if (constraint instanceof ForeignKeyConstraint) {
			databaseObjects = createForeignKeyConstraintChildren((ForeignKeyConstraint)constraint);
		} else if (constraint instanceof UniqueKeyConstraint) {
			databaseObjects = createUniqueKeyConstraintChildren((UniqueKeyConstraint)constraint);
		} else if (constraint instanceof CheckConstraint) {
			databaseObjects = createCheckConstraintChildren((CheckConstraint)constraint);
		} else if (constraint instanceof OtherConstraint) {
			databaseObjects = createOtherConstraintChildren((OtherConstraint)constraint);
		} else {
			throw new SQLException("unsupported constraint " + (constraint == null ? "null" : constraint.getClass().getName()));
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>PrimaryKeyConstraint</code>.
	 *
	 * @param constraint the constraint
	 *
	 * @return a <code>List</code> containing zero or more <code>ConstraintColumn</code> objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createPrimaryKeyConstraintChildren(final PrimaryKeyConstraint constraint) throws SQLException {
		List databaseObjects = new ArrayList();
		ResultSet resultSet = getAdapterMetaData().getPrimaryKeys(
			constraint.getTable().getCatalog() == null ? null : constraint.getTable().getCatalog().getName(), /*catalog*/
			constraint.getTable().getSchema() == null ? null : constraint.getTable().getSchema().getName(), /*schemaPattern*/
			constraint.getTable().getName() /*table*/
		);
		try {
			while (resultSet.next()) {
				// Column 4 is COLUMN_NAME and column 5 is KEY_SEQ, the column's 1-based position
				// within the key.
				String name = resultSet.getString(4);
				short keyIndex = resultSet.getShort(5);
				Integer index = new Integer(keyIndex);
				BasicConstraintColumn column = new BasicConstraintColumn(getEnvironment(), getAdapter(), constraint, name, index);
				databaseObjects.add(column);
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>ForeignKeyConstraint</code>.
	 *
	 * @param constraint the constraint
	 *
	 * @return a <code>List</code> containing zero or more <code>ForeignKeyConstraintColumn</code> object
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createForeignKeyConstraintChildren(final ForeignKeyConstraint constraint) throws SQLException {
		List databaseObjects = new ArrayList();
		ResultSet resultSet = getAdapterMetaData().getImportedKeys(
			constraint.getTable().getCatalog() == null ? null : constraint.getTable().getCatalog().getName(), /*catalog*/
			constraint.getTable().getSchema() == null ? null : constraint.getTable().getSchema().getName(), /*schemaPattern*/
			constraint.getTable().getName() /*table*/
		);
		try {
			while (resultSet.next()) {
				// Here column 3 is PKTABLE_NAME, 4 is PKCOLUMN_NAME, 8 is FKCOLUMN_NAME, 9 is
				// KEY_SEQ and 12 is FK_NAME.
				String refTableName = resultSet.getString(3);
				String refName = resultSet.getString(4);
				String name = resultSet.getString(8);
				short keyIndex = resultSet.getShort(9);
				String fkName = resultSet.getString(12);
				// Rows are kept only when both the constraint name and the referenced table name
				// match. A constraint named "[unknown]" from a null FK_NAME matches no row,
				// because equals against null is false.
				if (constraint.getName().equals(fkName) && constraint.getRefTable().getName().equals(refTableName)) {
					Integer index = new Integer(keyIndex);
					BasicForeignKeyConstraintColumn column = new BasicForeignKeyConstraintColumn(getEnvironment(), getAdapter(), constraint, name, index, refName);
					databaseObjects.add(column);
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>UniqueKeyConstraint</code>.
	 *
	 * @param constraint the constraint
	 *
	 * @return a <code>List</code> containing zero or more <code>UniqueKeyConstraintColumn</code> objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createUniqueKeyConstraintChildren(final UniqueKeyConstraint constraint) throws SQLException {
		List databaseObjects = new ArrayList();
		// TODO
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>CheckConstraint</code>.
	 *
	 * @param constraint the constraint
	 *
	 * @return a <code>List</code> containing zero or more <code>CheckConstraintColumns</code> objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createCheckConstraintChildren(final CheckConstraint constraint) throws SQLException {
		List databaseObjects = new ArrayList();
		// TODO
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>OtherConstraint</code>.
	 *
	 * @param constraint the constraint
	 *
	 * @return a <code>List</code> containing zero or more <code>OtherConstraintColumns</code> objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createOtherConstraintChildren(final OtherConstraint constraint) throws SQLException {
		List databaseObjects = new ArrayList();
		// TODO
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>ConstraintColumn</code>.
	 *
	 * @param column the constraint column
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createConstraintColumnChildren(final ConstraintColumn column) throws SQLException {
		List databaseObjects = new ArrayList();
		// TODO
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>ExportedKeys</code> object.
	 *
	 * @param keys the keys
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createExportedKeysChildren(final ExportedKeys keys) throws SQLException {
		List databaseObjects = new ArrayList();
		List names = new ArrayList();
		// getExportedKeys lists the tables whose foreign keys reference this table. Columns 5 to 7
		// give that referencing table's catalog, schema and name.
		ResultSet resultSet = getAdapterMetaData().getExportedKeys(
			keys.getTable().getCatalog() == null ? null : keys.getTable().getCatalog().getName(), /*catalog*/
			keys.getTable().getSchema() == null ? null : keys.getTable().getSchema().getName(), /*schemaPattern*/
			keys.getTable().getName() /*table*/
		);
		try {
			while (resultSet.next()) {
				String catalogName = resultSet.getString(5);
				String schemaName = resultSet.getString(6);
				String tableName = resultSet.getString(7);
				// A referencing table with several key columns or several keys appears once,
				// identified by catalog, schema and name.
				String key = catalogName + ";" + schemaName + ";" + tableName;
				if (!names.contains(key)) {
					names.add(key);
					// Only null counts as absent here, so an empty catalog or schema name still
					// produces an object.
					BasicCatalog catalog = catalogName == null ? null : new BasicCatalog(getEnvironment(), getAdapter(), catalogName, false);
					BasicSchema schema = schemaName == null ? null : new BasicSchema(getEnvironment(), getAdapter(), catalog, schemaName);
					BasicTable table = new BasicTable(getEnvironment(), getAdapter(), catalog, schema, "TABLE", tableName);
					// Exported-key entries are shown as leaves and do not expand into columns.
					table.setObjectLeaf(true);
					databaseObjects.add(table);
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Indexes</code> object.
	 *
	 * @param indexes the indexes
	 *
	 * @return a <code>List</code> containing zero or more <code>Index</code>
	 * objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createIndexesChildren(final Indexes indexes) throws SQLException {
		List databaseObjects = new ArrayList();
		// unique=false asks for all indexes, not only unique ones. approximate=false requests
		// exact statistics.
		ResultSet resultSet = getAdapterMetaData().getIndexInfo(
			indexes.getTable().getCatalog() == null ? null : indexes.getTable().getCatalog().getName(), /*catalog*/
			indexes.getTable().getSchema() == null ? null : indexes.getTable().getSchema().getName(), /*schemaPattern*/
			indexes.getTable().getName(), /*table*/
			false, /*unique*/
			false /*approximate*/
		);
		try {
			List names = new ArrayList();
			while (resultSet.next()) {
				// Column 4 is NON_UNIQUE, so TRUE here means the index allows duplicates.
				Boolean nonUnique = resultSet.getBoolean(4) ? Boolean.TRUE : Boolean.FALSE;
				String name = resultSet.getString(6);
				// Statistic rows carry a null INDEX_NAME and are skipped. Each index spans one row
				// per column, so names are deduplicated.
				if (name != null) {
					if (!names.contains(name)) {
						databaseObjects.add(new BasicIndex(getEnvironment(), getAdapter(), indexes.getTable(), name, nonUnique));
						names.add(name);
					}
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		Collections.sort(databaseObjects, DatabaseObject.comparator);
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>AllIndexes</code> object.
	 *
	 * @param indexes the indexes
	 *
	 * @return a <code>List</code> containing zero or more <code>Index</code>
	 * objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createAllIndexesChildren(final AllIndexes indexes) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Index</code>.
	 *
	 * @param index the index
	 *
	 * @return a <code>List</code> containing zero or more <code>IndexColumn</code>
	 * objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createIndexChildren(final Index index) throws SQLException {
		List databaseObjects = new ArrayList();
		// This repeats the full index lookup for the table and keeps only rows for this index
		// name.
		ResultSet resultSet = getAdapterMetaData().getIndexInfo(
			index.getTable().getCatalog() == null ? null : index.getTable().getCatalog().getName(), /*catalog*/
			index.getTable().getSchema() == null ? null : index.getTable().getSchema().getName(), /*schemaPattern*/
			index.getTable().getName(), /*table*/
			false, /*unique*/
			false /*approximate*/
		);
		try {
			while (resultSet.next()) {
				String name = resultSet.getString(6);
				// Column 8 is ORDINAL_POSITION and column 9 is COLUMN_NAME. Sorting with
				// IndexColumn.comparator fixes the column order.
				Integer ordinalNumber = new Integer(resultSet.getShort(8));
				String columnName = resultSet.getString(9);
				if (index.getName().equals(name)) {
					databaseObjects.add(new BasicIndexColumn(getEnvironment(), getAdapter(), index, columnName, ordinalNumber));
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		Collections.sort(databaseObjects, IndexColumn.comparator);
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Procedures</code> object.
	 *
	 * @param procedures the procedures
	 *
	 * @return a <code>List</code> containing zero or more <code>Procedure</code>
	 * objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createProceduresChildren(final Procedures procedures) throws SQLException {
		List databaseObjects = new ArrayList();
		ResultSet resultSet = getAdapterMetaData().getProcedures(
			procedures.getCatalog() == null ? null : procedures.getCatalog().getName(), /*catalog*/
			procedures.getSchema() == null ? null : procedures.getSchema().getName(), /*schemaPattern*/
			null /*procedureNamePattern*/
		);
		try {
			while (resultSet.next()) {
				String catalogName = resultSet.getString(1);
				String schemaName = resultSet.getString(2);
				String procedureName = resultSet.getString(3);
				// REVISIT should use constants
				if (resultSet.getShort(8) == 1) { // procedureNoResult
					Catalog catalog = procedures.getCatalog();
					if (catalog == null && catalogName != null && catalogName.length() > 0) {
						catalog = new BasicCatalog(getEnvironment(), getAdapter(), catalogName, false);
					}
					Schema schema = procedures.getSchema();
					if (schema == null && schemaName != null && schemaName.length() > 0) {
						schema = new BasicSchema(getEnvironment(), getAdapter(), catalog, schemaName);
					}
					databaseObjects.add(new BasicProcedure(getEnvironment(), getAdapter(), catalog, schema, procedureName));
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		Collections.sort(databaseObjects, DatabaseObject.comparator);
		return databaseObjects;
	}

	/**
	 * Creates children for the specified procedure.
	 *
	 * @param procedure the procedure
	 *
	 * @return a <code>List</code> containing zero or more <code>RoutineColumns</code>
	 * objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createProcedureChildren(final Procedure procedure) throws SQLException {
		List databaseObjects = new ArrayList();
		// columns
		databaseObjects.add(new BasicRoutineColumns(getEnvironment(), getAdapter(), procedure));
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Functions</code> object.
	 *
	 * @param functions the functions
	 *
	 * @return a <code>List</code> containing zero or more <code>Function</code>
	 * objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createFunctionsChildren(final Functions functions) throws SQLException {
		List databaseObjects = new ArrayList();
		ResultSet resultSet = getAdapterMetaData().getProcedures(
			functions.getCatalog() == null ? null : functions.getCatalog().getName(), /*catalog*/
			functions.getSchema() == null ? null : functions.getSchema().getName(), /*schemaPattern*/
			null /*procedureNamePattern*/
		);
		try {
			while (resultSet.next()) {
				String catalogName = resultSet.getString(1);
				String schemaName = resultSet.getString(2);
				String functionName = resultSet.getString(3);
				// REVISIT should use constants
				if (resultSet.getShort(8) == 2) { // procedureReturnsResult
					Catalog catalog = functions.getCatalog();
					if (catalog == null && catalogName != null && catalogName.length() > 0) {
						catalog = new BasicCatalog(getEnvironment(), getAdapter(), catalogName, false);
					}
					Schema schema = functions.getSchema();
					if (schema == null && schemaName != null && schemaName.length() > 0) {
						schema = new BasicSchema(getEnvironment(), getAdapter(), catalog, schemaName);
					}
					databaseObjects.add(new BasicFunction(getEnvironment(), getAdapter(), catalog, schema, functionName));
				}
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		Collections.sort(databaseObjects, DatabaseObject.comparator);
		return databaseObjects;
	}

	/**
	 * Creates children for the specified function.
	 *
	 * @param function the function
	 *
	 * @return a <code>List</code> containing zero or more <code>RoutineColumns</code>
	 * objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createFunctionChildren(final Function function) throws SQLException {
		List databaseObjects = new ArrayList();
		// columns
		databaseObjects.add(new BasicRoutineColumns(getEnvironment(), getAdapter(), function));
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>RoutineColumns</code> object.
	 *
	 * @param columns the columns
	 *
	 * @return a <code>List</code> containing zero or more <code>RoutineColumn</code>
	 * objects
	 *
	 * @exception SQLException if the adapter cannot read data
	 */
	protected List createRoutineColumnsChildren(final RoutineColumns columns) throws SQLException {
		List databaseObjects = new ArrayList();
		// The routine name is passed as a pattern, so names containing pattern characters may also
		// match other routines.
		ResultSet resultSet = getAdapterMetaData().getProcedureColumns(
			columns.getRoutine().getCatalog() == null ? null : columns.getRoutine().getCatalog().getName(), /*catalog*/
			columns.getRoutine().getSchema() == null ? null : columns.getRoutine().getSchema().getName(), /*schemaPattern*/
			columns.getRoutine().getName(), /*procedureNamePattern*/
			null /*columnNamePattern*/
		);
		try {
			while (resultSet.next()) {
				String name = resultSet.getString(4);
				String columnType;
				// Column 5 is COLUMN_TYPE. Values without a case, such as procedureColumnUnknown,
				// become "UNKNOWN".
				switch (resultSet.getShort(5)) {
				case DatabaseMetaData.procedureColumnIn:
					columnType = "IN";
					break;
				case DatabaseMetaData.procedureColumnInOut:
					columnType = "IN_OUT";
					break;
				case DatabaseMetaData.procedureColumnResult:
					columnType = "RESULT";
					break;
				case DatabaseMetaData.procedureColumnOut:
					columnType = "OUT";
					break;
				case DatabaseMetaData.procedureColumnReturn:
					columnType = "RETURN";
					break;
				default:
					columnType = "UNKNOWN";
				}
				// Following getProcedureColumns, column 7 is TYPE_NAME, 8 PRECISION, 10 SCALE and
				// 12 NULLABLE.
				String typeName = resultSet.getString(7);
				Integer size = new Integer(resultSet.getInt(8));
				Integer numberScale = new Integer(resultSet.getShort(10));
				Boolean nullable;
				// procedureNoNulls maps to FALSE and procedureNullable to TRUE. Unknown gives
				// null.
				switch (resultSet.getShort(12)) {
				case DatabaseMetaData.procedureNoNulls:
					nullable = Boolean.FALSE;
					break;
				case DatabaseMetaData.procedureNullable:
					nullable = Boolean.TRUE;
					break;
				default:
					nullable = null;
				}
				databaseObjects.add(new BasicRoutineColumn(getEnvironment(), getAdapter(), columns.getRoutine(), columnType, name, typeName, size, numberScale, nullable));
			}
		} finally {
			resultSet.close();
			resultSet = null;
		}
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>Users</code> object.
	 *
	 * @param users the users
	 *
	 * @return a <code>List</code> containing zero or more <code>User</code>
	 * objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUsersChildren(final Users users) throws SQLException {
		List databaseObjects = new ArrayList();
		// Only the connected user is listed, flagged current, taken from the metadata user name.
		BasicUser user = new BasicUser(getEnvironment(), getAdapter(), getAdapterMetaData().getUserName(), true/*current*/);
		// The user is a leaf, so createUserChildren is never reached through this node.
		user.setObjectLeaf(true);
		databaseObjects.add(user);
		return databaseObjects;
	}

	/**
	 * Creates children for the specified <code>User</code> object.
	 *
	 * @param user the user
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUserChildren(final User user) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>UserGroup</code> object.
	 *
	 * @param userGroup the user group
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUserGroupChildren(final UserGroup userGroup) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>UserGroupMembers</code> object.
	 *
	 * @param userGroupMembers the user group members
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUserGroupMembersChildren(final UserGroupMembers userGroupMembers) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Roles</code> object.
	 *
	 * @param roles the roles
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createRolesChildren(final Roles roles) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Role</code> object.
	 *
	 * @param role the role
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createRoleChildren(final Role role) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>GrantedRoles</code> object.
	 *
	 * @param grantedRoles the granted roles
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createGrantedRolesChildren(final GrantedRoles grantedRoles) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>UserRoles</code> object.
	 *
	 * @param userRoles the userRoles
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUserRolesChildren(final UserRoles userRoles) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Privileges</code> object.
	 *
	 * @param privileges the privileges
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createPrivilegesChildren(final Privileges privileges) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Privilege</code> object.
	 *
	 * @param privilege the privilege
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createPrivilegeChildren(final Privilege privilege) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>RolePrivileges</code> object.
	 *
	 * @param rolePrivileges the role privileges
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createRolePrivilegesChildren(final RolePrivileges rolePrivileges) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>UserSystemPrivileges</code>.
	 *
	 * @param userSystemPrivileges the user system privileges
	 *
	 * @return a <code>List</code> containing zero or more
	 * <code>UserSystemPrivilege</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUserSystemPrivilegesChildren(final UserSystemPrivileges userSystemPrivileges) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>UserObjectPrivileges</code>
	 * object.
	 *
	 * @param userObjectPrivileges the user object privileges
	 *
	 * @return a <code>List</code> containing zero or more
	 * <code>UserObjectPrivilege</code> objects
	 *
	 * @exception SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createUserObjectPrivilegesChildren(final UserObjectPrivileges userObjectPrivileges) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Libraries</code>.
	 *
	 * @param libraries the libraries
	 *
	 * @return a <code>List</code> containing zero or more <code>Library</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createLibrariesChildren(final Libraries libraries) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Library</code> object.
	 *
	 * @param library the library
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createLibraryChildren(final Library library) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Sequences</code> object.
	 *
	 * @param sequences the sequences
	 *
	 * @return a <code>List</code> containing zero or more <code>Sequence</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createSequencesChildren(final Sequences sequences) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Sequence</code>.
	 *
	 * @param sequence the sequence
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createSequenceChildren(final Sequence sequence) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Tablespaces</code> object.
	 *
	 * @param tablespaces the tablespaces
	 *
	 * @return a <code>List</code> containing zero or more <code>Tablespace</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createTablespacesChildren(final Tablespaces tablespaces) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Tablespace</code> object.
	 *
	 * @param tablespace the tablespace
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createTablespaceChildren(final Tablespace tablespace) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>TablespaceDataFiles</code> object.
	 *
	 * @param tablespaceDataFiles the tablespace data files
	 *
	 * @return a <code>List</code> containing zero or more <code>TablespaceDataFile</code> objects
	 *
	 * @throws SQLException if the adapter cannot read data
	 */
	protected List createTablespaceDataFilesChildren(final TablespaceDataFiles tablespaceDataFiles) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>TablespaceDataFile</code> object.
	 *
	 * @param tablespaceDataFile the tablespace data file
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @throws SQLException if the adapter cannot read data
	 */
	protected List createTablespaceDataFileChildren(final TablespaceDataFile tablespaceDataFile) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>TablespaceUsages</code> object.
	 *
	 * @param tablespaceUsages the tablespace usages
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @throws SQLException if the adapter cannot read data
	 */
	protected List createTablespaceUsagesChildren(final TablespaceUsages tablespaceUsages) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Triggers</code> object.
	 *
	 * @param triggers the triggers
	 *
	 * @return a <code>List</code> containing zero or more <code>Trigger</code> objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createTriggersChildren(final Triggers triggers) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Creates children for the specified <code>Trigger</code>.
	 *
	 * @param trigger the trigger
	 *
	 * @return a <code>List</code> containing zero or more objects
	 *
	 * @throws SQLException if the <code>Adapter</code> cannot read data
	 */
	protected List createTriggerChildren(final Trigger trigger) throws SQLException {
		throw new UnsupportedOperationException("database object type not implemented");
	}

	/**
	 * Compiles the specified SQL using the specified connection.
	 *
	 * @param connection the connection
	 * @param sql the SQL
	 *
	 * @exception SQLException if the SQL could not be compiled successfully
	 * @exception CompileException if an unexpected exception occurred
	 *
	 * @see #checkErrors(java.sql.Connection, java.lang.String, java.sql.SQLException)
	 */
	public void compile(final Connection connection, final String sql) throws SQLException, CompileException {
		SQLException error = null;
		try {
			Statement statement = connection.createStatement();
			try {
				// With escape processing off, the driver sends the text as written and does not
				// translate JDBC escape syntax in braces. Routine bodies therefore reach the
				// server unchanged.
				statement.setEscapeProcessing(false);
				System.out.println(getClass().getName() + ".compile()");
				statement.execute(sql);
			} finally {
				statement.close();
				statement = null;
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
			error = exception;
		} catch (Exception exception) {
			throw new CompileException(exception);
		}
		// This runs after the statement is closed, on both success and failure. A null error means
		// the execute did not fail.
		checkErrors(connection, sql, error);
	}

	/**
	 * Checks for errors that occurred during compilation. If an exception
	 * occurred during compilation, this method throws the exception.
	 *
	 * @param connection the connection
	 * @param sql the SQL
	 * @param error contains a compilation exception, or
	 * <code>null</code> if compilation succeeded
	 *
	 * @exception SQLException if the SQL could not be compiled successfully
	 * @exception CompileException if an unexpected exception occurred
	 */
	public void checkErrors(final Connection connection, final String sql, final SQLException error) throws SQLException, CompileException {
		// The exception captured during compile is rethrown unchanged, and a null error returns
		// normally.
		if (error != null) {
			throw error;
		}
	}
}
