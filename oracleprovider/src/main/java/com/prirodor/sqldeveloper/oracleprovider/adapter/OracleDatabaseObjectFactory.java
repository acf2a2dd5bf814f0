/*
 * Supplies the child nodes of each node in an Oracle database tree, such as schemas, tables,
 * constraints, packages, privileges and tablespaces, by overriding the hooks of the base object
 * factory. createChildDatabaseObjects sends the Oracle-only container types to private loaders and
 * passes every other parent to the base class, which calls the protected create...Children
 * overrides here. Most loaders run one dictionary query on the adapter's shared connection, turn
 * each row into a Basic... or Oracle... node, commit, and on a SQLException rethrow it wrapped
 * with the names of the views they read. OracleUserInfo's view checks decide which nodes appear
 * and which query a loader uses. compile and checkErrors form a separate path that reads compile
 * errors back from sys.all_errors as a chain of CompileException objects.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.Dependencies;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.GrantedRoles;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Libraries;
import com.prirodor.sqldeveloper.base.adapter.object.Library;
import com.prirodor.sqldeveloper.base.adapter.object.Privileges;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.base.adapter.object.RolePrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Roles;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Schemas;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Tables;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceUsages;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.Triggers;
import com.prirodor.sqldeveloper.base.adapter.object.UniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserObjectPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.UserRoles;
import com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.adapter.object.Views;
import com.prirodor.sqldeveloper.base.util.ByteFormat;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicConstraintColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDependencies;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicForeignKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunction;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunctions;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicGrantedRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicInfo;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibraries;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicLibrary;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicOtherConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrivilege;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedure;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRole;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRolePrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequences;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespace;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFile;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceDataFiles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaceUsages;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTablespaces;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUniqueKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserObjectPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserRoles;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUserSystemPrivileges;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicView;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleDbLink;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleDbLinks;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleInvalidObjects;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleMaterializedView;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleMaterializedViews;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBodies;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageFunction;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageProcedure;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageRoutine;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageRoutines;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackages;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleRollbackSegment;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleRollbackSegments;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSegment;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSegments;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSynonym;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSynonyms;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleType;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleTypeBodies;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleTypeBody;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleTypes;
import com.prirodor.util.Strings;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A database object factory for Oracle databases.
 */
public class
	OracleDatabaseObjectFactory
extends BasicDatabaseObjectFactory
{
	/**
	 * Takes the environment and adapter that every node created below is built with;
	 * getOracleUserInfo later casts this adapter to OracleAdapter, so the factory needs an
	 * OracleAdapter to work.
	 */
	public
	OracleDatabaseObjectFactory (
		Environment environment,
		Adapter adapter)
	throws SQLException
	{
		// Both arguments go to the base factory unchanged, and any SQLException raised while it
		// sets up propagates to whoever builds this factory.
		super (environment,
			adapter);
	} //OracleDatabaseObjectFactory

	//=======================================
	protected OracleUserInfo
	getOracleUserInfo()
	{
		// The cast throws ClassCastException if the adapter is not an OracleAdapter; the returned
		// info answers the isViewAccessible checks that choose between DBA, ALL and USER
		// dictionary queries throughout this class.
		return ((OracleAdapter) getAdapter()).getOracleUserInfo();
	} //getOracleUserInfo

	/**
	 * Creates a list of children for the specified database
	 * object.
	 */
	public List createChildDatabaseObjects (DatabaseObject parent)
	throws SQLException
	{
		// Oracle-only container and node types are matched before anything else because the base
		// factory has no handler for them; the order of the checks matters only if one object
		// matches more than one type, since the first match wins.
		if (parent instanceof OracleDbLinks)
		{
			return createDbLinksChildren ( (OracleDbLinks) parent);
		} //if
		if (parent instanceof Dependencies)
		{
			return createDependenciesChildren ( (Dependencies) parent);
		} //if
		if (parent instanceof OracleInvalidObjects)
		{
			return createInvalidObjectsChildren ( (OracleInvalidObjects) parent);
		} //if
		if (parent instanceof OracleMaterializedViews)
		{
			return loadMaterializedViews ( (OracleMaterializedViews) parent);
		} //if
		
		// A package spec and a package body each get a routines node and a dependencies node,
		// while their containers are filled from the object list for PACKAGE and PACKAGE BODY
		// respectively.
		if (parent instanceof OraclePackages)
		{
			return loadPackages ( (OraclePackages) parent);
		} //if
		if (parent instanceof OraclePackage)
		{
			return loadPackageChildren ( (OraclePackage) parent);
		} //if
		if (parent instanceof OraclePackageBodies)
		{
			return createPackageBodiesChildren ( (OraclePackageBodies) parent);
		} //if
		if (parent instanceof OraclePackageBody)
		{
			return loadPackageBodyChildren ( (OraclePackageBody) parent);
		} //if
		if (parent instanceof OraclePackageRoutines)
		{
			return loadPackageRoutines ( (OraclePackageRoutines) parent);
		} //if

		// The rollback segments container returns one node per segment, and each segment node then
		// returns its tablespace as its only child.
		if (parent instanceof OracleRollbackSegments)
		{
			return loadRollbackSegments ( (OracleRollbackSegments) parent);
		} //if
		if (parent instanceof OracleRollbackSegment)
		{
			return loadRollbackSegmentChildren ( (OracleRollbackSegment) parent);
		} //if

		if (parent instanceof OracleTypes)
		{
			return loadTypes ( (OracleTypes) parent);
		} //if
		if (parent instanceof OracleTypeBodies)
		{
			return loadTypeBodies ( (OracleTypeBodies) parent);
		} //if
		if (parent instanceof OracleSegments)
		{
			return createSegmentsChildren ( (OracleSegments) parent);
		} //if
		if (parent instanceof OracleSynonyms)
		{
			return createSynonymsChildren ( (OracleSynonyms) parent);
		} //if

		// Every parent not matched above, including tables, views, users and tablespaces, goes to
		// the base class, which in turn calls the protected overrides further down this class.
		return super.createChildDatabaseObjects (parent);
	} //createChildDatabaseObjects

	/**
	 * Creates a list of children for the specified database.
	 */
	public List createDatabaseChildren (Database parent)
	throws SQLException
	{
		// Builds the top level under the database in a fixed order: schemas, users, the connected
		// user's roles and privileges, roles when visible, all system privileges, tablespaces, and
		// rollback segments when visible.
		List children = new ArrayList();

		//Add generic top level objects.
		BasicUser user = new BasicUser (getEnvironment(), getAdapter(), getAdapterMetaData().getUserName(), true);
		// The schemas and users containers are created without a catalog, so their own children
		// are built by createSchemasChildren and createUsersChildren below.
		children.add (new BasicSchemas (getEnvironment(), getAdapter(), null));
		children.add (new BasicUsers (getEnvironment(), getAdapter(), null, null));
		// These three nodes share one BasicUser built from the metadata's user name with its
		// current-user flag set, which makes createUserRolesChildren and the two privilege loaders
		// use the USER_ views instead of the DBA_ views.
		children.add (new BasicUserRoles (getEnvironment(), getAdapter(), user));
		children.add (new BasicUserSystemPrivileges (getEnvironment(), getAdapter(), user));
		children.add (new BasicUserObjectPrivileges (getEnvironment(), getAdapter(), user));

		// The roles node is added only when DBA_ROLES is readable, because createRolesChildren
		// reads sys.dba_roles with no fallback query.
		if (getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_ROLES))
		{
			children.add (new BasicRoles (getEnvironment(), getAdapter(), null, null));
		} //if

		children.add (new BasicPrivileges (getEnvironment(), getAdapter()));
		children.add (new BasicTablespaces (getEnvironment(), getAdapter()));

		// The rollback segments node is added only when DBA_ROLLBACK_SEGS is readable, because
		// loadRollbackSegments reads sys.dba_rollback_segs directly.
		if (getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_ROLLBACK_SEGS))
		{
			children.add (new OracleRollbackSegments (getEnvironment(), getAdapter()));
		} //if
		return children;
	} //createDatabaseChildren

	protected List createSchemasChildren (Schemas parent)
	throws SQLException
	{
		// PUBLIC is added before the query runs, so it stays first in the list even when the query
		// fails and the fallback below appends the base class's schemas after it.
		List children = new ArrayList();

		//Add the PUBLIC schema.
		children.add (new BasicSchema (getEnvironment(), getAdapter(), parent.getCatalog(), "PUBLIC"));

		//Add other schemas (the connected user and the users owning objects,
		//or all users if connected as SYS or SYSTEM).
		try
		{
			// The shared connection and the statement are both reused by later callers, so only
			// the statement and result set are closed here; the connection stays open and is
			// merely committed.
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				//Determine which query we can use based on permissions.
				String sql;
				// The connected user's name decides which query runs: SYS and SYSTEM list every
				// user, anyone else lists only users that own at least one visible object, plus
				// themselves.
				String userName = getAdapterMetaData().getUserName();
				if (! "SYSTEM".equals (userName) && ! "SYS".equals (userName))
				{
					// The union with the row from dual adds the current user even if they own
					// nothing, and union removes duplicates, so a user who owns objects appears
					// once; the final order by sorts the whole result by owner.
					sql = "select" +
						"\tuser as owner " +
						"from" +
						"\tdual " +
						"union " +
						"select" +
						"\talluse.username as owner " +
						"from" +
						"\tall_users alluse " +
						"where" +
						"\texists (select 'x' from all_objects allobj where allobj.owner = alluse.username) " +
						"order by owner";
				} //if
				else
				{
					// For SYS and SYSTEM every account in all_users becomes a schema, whether or
					// not it owns objects.
					sql =
						"select" +
						"\tuser as owner " +
						"from" +
						"\tdual " +
						"union " +
						"select" +
						"\tusername as owner " +
						"from" +
						"\tall_users " +
						"order by owner";
				} //else

				// Each returned owner becomes a BasicSchema under the same catalog as the parent
				// container.
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next ())
					{
						String owner = rs.getString ("owner");
						children.add (new BasicSchema (getEnvironment(), getAdapter(), parent.getCatalog(), owner));
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			// The commit runs only after both the result set and the statement have closed; if
			// anything before it throws, control jumps to the catch block and no commit happens.
			connection.commit();
		} //try
		catch (SQLException ex)
		{
			// A failed query is not passed to the caller: its message is logged as severe and the
			// base factory's schema list is appended after PUBLIC, so the tree still shows
			// schemas.
			getEnvironment().getBaseContext().getLogger().severe (ex.getMessage());
			children.addAll (super.createSchemasChildren (parent));
		} //catch
		
		return children;
	} //createSchemasChildren

	protected List createSchemaChildren (Catalog catalog, Schema schema)
	throws SQLException
	{
		// The PUBLIC check is case-insensitive, and a null schema counts as not public, so it gets
		// the full set of object containers.
		boolean isPublic = (schema != null) && "PUBLIC".equalsIgnoreCase (schema.getName());
		List children = new ArrayList();
		// Ordinary schemas get containers for tables, views, materialized views, indexes,
		// procedures, functions, packages, package bodies, triggers, sequences, types, type bodies
		// and invalid objects, in that display order.
		if (! isPublic)
		{
			children.add (new BasicTables (getEnvironment(), getAdapter(), catalog, schema, "TABLE"));
			children.add (new BasicViews (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new OracleMaterializedViews (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new BasicAllIndexes (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new BasicProcedures (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new BasicFunctions (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new OraclePackages (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new OraclePackageBodies (getEnvironment(), getAdapter(), catalog, schema));
			// The trigger container gets a null table, so createTriggersChildren lists every
			// trigger the schema owns rather than those of one table.
			children.add (new BasicTriggers (getEnvironment(), getAdapter(), catalog, schema, null));
			children.add (new BasicSequences (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new OracleTypes (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new OracleTypeBodies (getEnvironment(), getAdapter(), catalog, schema));
			children.add (new OracleInvalidObjects (getEnvironment(), getAdapter(), catalog, schema));
		} //if

		// Synonyms, libraries and database links are added for every schema, including PUBLIC, so
		// PUBLIC shows only these three containers.
		children.add (new OracleSynonyms (getEnvironment(), getAdapter(), catalog, schema));
		children.add (new BasicLibraries (getEnvironment(), getAdapter(), catalog, schema));
		children.add (new OracleDbLinks (getEnvironment(), getAdapter(), catalog, schema));
		return children;
	} //createSchemaChildren

	protected List createTablesChildren (Tables parent)
	throws SQLException
	{
		// Only containers of type TABLE are filled here; any other type string goes to the base
		// factory's implementation.
		String type = parent.getType();
		List children;
		if ("TABLE".equals (type))
		{
			children = new ArrayList();
			// The view-name array stays null until the SQL text is ready, so an error while
			// getting the connection is rethrown as is, while any later error is wrapped with the
			// view that was being read.
			String[] tables = null;
			try
			{
				Connection connection = getAdapter().getSharedConnection();

				String sql =
					"select" +
					"\ttable_name " +
					"\t,\tiot_type " +
					"\t,\ttemporary " +
					"from" +
					"\tsys.all_tables " +
					"where" +
					"\towner = ? " +
					"order by table_name ";
				// The statement is prepared with one placeholder bound to the schema name, so no
				// quoting of the owner is needed in this query.
				tables = new String[] { "sys.all_tables" };
				PreparedStatement statement = connection.prepareStatement (sql);
				try
				{
					statement.setString (1, parent.getSchema().getName());
					ResultSet rs = statement.executeQuery ();
					try
					{
						while (rs.next ())
						{
							String tableName = rs.getString ("table_name");
							String iotType = rs.getString ("iot_type");
							// Only an exact "Y" in the temporary column marks a temporary table;
							// NULL or any other value counts as a permanent table.
							boolean isTemporary = "Y".equals (rs.getString ("temporary"));
							// The table type is chosen with temporary first: a temporary table is
							// TEMP_TABLE even if iot_type is set, a table with any non-null
							// iot_type is IOT_TABLE, and all others are TABLE.
							BasicTable table = new BasicTable
								( getEnvironment()
								, getAdapter()
								, parent.getCatalog()
								, parent.getSchema()
								, isTemporary 
									? "TEMP_TABLE" 
									: iotType != null
										? "IOT_TABLE"
										: "TABLE"
								, tableName);
							// Temporary and index-organized tables get their own icons from the
							// IDE context, while ordinary tables keep whatever icon BasicTable
							// gives them by default.
							if (isTemporary)
							{
								table.setIcon ( 
									getEnvironment()
										.getIDEContext()
											.getIcon ("object/tempTable"));
							} //if
							else if (iotType != null)
							{
								table.setIcon ( 
									getEnvironment()
										.getIDEContext()
											.getIcon ("object/iotTable"));
							} //if
							children.add (table);
						} //while
					} //try
					finally
					{
						rs.close();
						rs = null;
					} //finally
				} //try
				finally
				{
					statement.close();
					statement = null;
				} //finally
				// Committing ends the transaction the read opened on the shared connection before
				// the next caller uses it.
				connection.commit();
			}
			catch (SQLException e)
			{ 
				// Errors from prepare, execute or reading rows are wrapped in
				// SQLObjectAccessException together with the names of the dictionary views used,
				// so the caller can report which view could not be read; the same pattern ends
				// every query loader below.
				throw tables == null 
					? e : new SQLObjectAccessException (e, tables);
			}
		} //if
		else
		{
			// Non-TABLE containers keep the base factory's list unchanged.
			children = super.createTablesChildren (parent);
		} //else
		return children;
	} //createTablesChildren

	//--
	protected List createTableChildren (Table parent)
	throws SQLException
	{
		// The base factory's table children come first, then a trigger container limited to this
		// table, then, when allowed, a segments node.
		List children = super.createTableChildren (parent);
		children.add (new BasicTriggers
			( getEnvironment()
			, getAdapter()
			, parent.getCatalog()
			, parent.getSchema()
			, parent));
		// Segments are shown when the connected user owns the table's schema, compared
		// case-sensitively, or can read DBA_SEGMENTS; these match the two query paths in
		// createSegmentsChildren.
		if
		(	(getOracleUserInfo().getUserName().equals (parent.getSchema().getName()))
		||	(getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_SEGMENTS))
		)
		{
			children.add (new OracleSegments
				( getEnvironment()
				, getAdapter()
				, parent.getCatalog()
				, parent.getSchema()
				, parent));
		} //if
		return children;
	} //createTableChildren

	//--
	protected List createIndexChildren (Index parent)
	throws SQLException
	{
		// Indexes use the same rule as tables, but the owning schema is taken from the index's
		// table because the index itself is reached through getTable.
		List children = super.createIndexChildren (parent);
		if
		(	(getOracleUserInfo().getUserName().equals (parent.getTable().getSchema().getName()))
		||	(getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_SEGMENTS))
		)
		{
			children.add (new OracleSegments
				( getEnvironment()
				, getAdapter()
				, parent.getTable().getCatalog()
				, parent.getTable().getSchema()
				, parent));
		} //if
		return children;
	} //createIndexChildren

	//--
	protected List createViewsChildren (Views parent)
	throws SQLException
	{
		List children = new ArrayList();
		// OracleObject.createObjectList returns name and status entries for the given object type,
		// and each entry becomes one node here.
		List views = OracleObject.createObjectList (getAdapter(), parent.getCatalog(), parent.getSchema(), "VIEW");
		Iterator iterator = views.iterator();
		while (iterator.hasNext())
		{
			OracleObject info = (OracleObject) iterator.next();
			BasicView view = new BasicView (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), info.getName());
			// A view is marked valid unless its status is exactly INVALID, so a null or any other
			// status keeps it valid.
			view.setObjectValid (! "INVALID".equals (info.getStatus()));
			children.add (view);
		} //while
		return children;
	} //createViewsChildren

	//--
	protected List createViewChildren (View parent)
	throws SQLException
	{
		List children = super.createViewChildren (parent);
		// A dependencies node is appended after the base children so that
		// createDependenciesChildren can list what the view references.
		children.add (new BasicDependencies (getEnvironment(), getAdapter(), parent));
		return children;
	} //createViewChildren

	//--
	protected List createProceduresChildren (Procedures parent)
	throws SQLException
	{
		List children = new ArrayList();
		// Procedures follow the same pattern as views: one node per entry from createObjectList
		// for PROCEDURE, marked invalid only when the status is exactly INVALID.
		List procedures = OracleObject.createObjectList (getAdapter(), parent.getCatalog(), parent.getSchema(), "PROCEDURE");
		Iterator iterator = procedures.iterator();
		while (iterator.hasNext())
		{
			OracleObject info = (OracleObject) iterator.next();
			BasicProcedure procedure = new BasicProcedure (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), info.getName());
			procedure.setObjectValid (! "INVALID".equals (info.getStatus()));
			children.add (procedure);
		} //while
		return children;
	} //createProceduresChildren

	//--
	protected List createProcedureChildren (Procedure parent)
	throws SQLException
	{
		// The dependencies node added here is resolved in createDependenciesChildren with the
		// object type PROCEDURE.
		List children = super.createProcedureChildren (parent);
		children.add (new BasicDependencies (getEnvironment(), getAdapter(), parent));
		return children;
	} //createProcedureChildren

	//--
	protected List createFunctionsChildren (Functions parent)
	throws SQLException
	{
		List children = new ArrayList();
		// Functions are listed from createObjectList for FUNCTION, with validity set by the same
		// exact INVALID test as views and procedures.
		List functions = OracleObject.createObjectList (getAdapter(), parent.getCatalog(), parent.getSchema(), "FUNCTION");
		Iterator iterator = functions.iterator();
		while (iterator.hasNext())
		{
			OracleObject info = (OracleObject) iterator.next();
			BasicFunction function = new BasicFunction (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), info.getName());
			function.setObjectValid (! "INVALID".equals (info.getStatus()));
			children.add (function);
		} //while
		return children;
	} //createFunctionsChildren

	//--
	protected List createFunctionChildren (Function parent)
	throws SQLException
	{
		// The dependencies node added here is resolved in createDependenciesChildren with the
		// object type FUNCTION.
		List children = super.createFunctionChildren (parent);
		children.add (new BasicDependencies (getEnvironment(), getAdapter(), parent));
		return children;
	} //createFunctionChildren

	//--
	protected List createConstraintsChildren (Constraints parent)
	throws SQLException
	{
		List children = new ArrayList();
		// Stays null until the SQL text is built, so only failures after that point are wrapped
		// with the sys.all_constraints name.
		String[] constraints = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();

			//Primary, foreign and unique keys are listed before check constraints.
			String sql =
				"select" +
				"\t\tallcon.constraint_name " +
				"\t,\t\tnvl(allcon.constraint_type, 'o') as constraint_type " +
				"\t,\t\tallcon.search_condition as condition " +
				"\t,\t\tallcon.status " +
				"\t,\t\trefs.owner as ref_owner " +
				"\t,\t\trefs.table_name as ref_table_name " +
				"from" +
				"\t\tsys.all_constraints allcon " +
				"\t,\t\tsys.all_constraints refs " +
				"where" +
				"\t\tallcon.owner = ? " +
				"  and" +
				"\t\tallcon.table_name = ? " +
				"  and" +
				"\t\trefs.owner(+) = allcon.r_owner " +
				"  and" +
				"\t\trefs.constraint_name(+) = allcon.r_constraint_name " +
				"order by" +
				"\tdecode(allcon.constraint_type, 'P', 0, 'R', 1, 'U', 2, 'C', 3, 4), allcon.constraint_name ";
			// The query is a self-join of all_constraints: the outer join on r_owner and
			// r_constraint_name finds, for a foreign key, the constraint it points to, and yields
			// null ref_owner and ref_table_name for every other constraint.
			constraints = new String[] { "sys.all_constraints" };
			PreparedStatement statement = connection.prepareStatement (sql);
			try
			{
				// The two placeholders are bound in query order: the table's schema name first,
				// then the table name.
				statement.setString (1, parent.getTable().getSchema().getName());
				statement.setString (2, parent.getTable().getName());
				ResultSet rs = statement.executeQuery();
				try
				{
					while (rs.next ())
					{
						String name = rs.getString ("constraint_name");
						// The SQL's nvl replaces a null constraint_type with 'o', so type is never
						// null here and the equals calls below cannot fail on it; 'o' falls
						// through to the other-constraint branch.
						String type = rs.getString ("constraint_type");
						String condition = rs.getString ("condition");
						// search_condition is usually null for key constraints, so it is trimmed
						// only when present; check constraints carry their text here.
						if (condition != null)
						{
							condition = condition.trim();
						} //if
						// A constraint counts as enabled unless its status is exactly DISABLED.
						boolean enabled = ! "DISABLED".equals (rs.getString ("status"));
						String refOwner = rs.getString ("ref_owner");
						String refTableName = rs.getString ("ref_table_name");
						AbstractDatabaseObject constraint = null;
						// The letter picks the node class: P primary key, R foreign key, U unique
						// key, C check, anything else, including 'o', a generic constraint.
						if (type.equals ("P"))
						{
							constraint = new BasicPrimaryKeyConstraint
							( getEnvironment()
							, getAdapter()
							, parent.getTable()
							, name
							, condition
							);
						} //if
						else if (type.equals ("R"))
						{
							// For a foreign key the referenced table is built from the joined
							// ref_owner and ref_table_name with no catalog; its schema is a fresh
							// BasicSchema, not the parent's schema object.
							BasicTable refTable = new BasicTable
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema
									( getEnvironment()
									, getAdapter()
									, null
									, refOwner)
								, "TABLE"
								, refTableName);
							constraint = new BasicForeignKeyConstraint
								( getEnvironment()
								, getAdapter()
								, parent.getTable()
								, name
								, condition
								, refTable
								);
						} //if
						else if (type.equals ("U"))
						{
							constraint = new BasicUniqueKeyConstraint
							( getEnvironment()
							, getAdapter()
							, parent.getTable()
							, name
							, condition
							);
						} //if
						else if (type.equals ("C"))
						{
							constraint = new BasicCheckConstraint
							( getEnvironment()
							, getAdapter()
							, parent.getTable()
							, name
							, condition
							);
						} //if
						else
						{
							constraint = new BasicOtherConstraint
							( getEnvironment()
							, getAdapter()
							, parent.getTable()
							, name
							, condition
							);
						} //if
						// The enabled flag is set the same way for every constraint kind, after
						// the node is created.
						constraint.setObjectEnabled (enabled);
						children.add (constraint);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		}
		catch (SQLException e)
		{ 
			throw constraints == null 
				? e : new SQLObjectAccessException (e, constraints);
		}

		return children;
	} //createConstraintsChildren

	//--
	protected List createUniqueKeyConstraintChildren (UniqueKeyConstraint parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] constraints = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// The owner, table and constraint names are put into the SQL as literals with
				// quoteLiteral, which doubles any single quotes in them.
				String sql = new StringBuffer()
					.append ("select")
					.append ("\tcolumn_name ")
					.append ("\t,\tposition ")
					.append ("from")
					.append ("\tsys.all_cons_columns ")
					.append ("where")
					.append ("\towner = '").append (quoteLiteral (parent.getTable().getSchema())).append ("' ")
					.append ("and")
					.append ("\ttable_name = '").append (quoteLiteral (parent.getTable().getName())).append ("' ")
					.append ("and")
					.append ("\tconstraint_name = '").append (quoteLiteral (parent.getName())).append ("' ")
					.append ("order by position")
					.toString();
				// Set after the SQL is built, so only execute and read failures are wrapped with
				// the view name.
				constraints = new String[] { "sys.all_cons_columns" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next ())
					{
						String columnName = rs.getString ("column_name");
						// Positions come back in ascending order because of the order by, so the
						// columns are added in key order; each position is boxed into an Integer
						// for the column node.
						int columnPosition = rs.getInt ("position");
						children.add (new BasicConstraintColumn
							( getEnvironment()
							, getAdapter()
							, parent
							, columnName
							, new Integer (columnPosition)));
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw constraints == null 
				? e : new SQLObjectAccessException (e, constraints);
		} //catch

		return children;
	} //createUniqueKeyConstraintChildren

	//--
	protected List createAllIndexesChildren (AllIndexes parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] indexes = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();

			// The select returns the column layout of JDBC's getIndexInfo but is read from
			// all_indexes for a whole schema; the constant type 1 makes the order by sort by index
			// name only.
			String sql =
				"select" +
				"\tnull as table_cat " +
				"\t,\ti.owner AS table_schem " +
				"\t,\ti.table_name " +
				"\t,\ti.table_type " +
				"\t,\tdecode(i.uniqueness, 'UNIQUE', 0, 1) as non_unique " +
				"\t,\tnull as index_qualifier " +
				"\t,\ti.index_name " +
				"\t,\t1 as type " +
				"\t,\tnull as asc_or_desc " +
				"\t,\ti.distinct_keys as cardinality " +
				"\t,\ti.leaf_blocks as pages " +
				"\t,\tnull as filter_condition " +
				"\t,\ti.status as status " +
				"from" +
				"\tsys.all_indexes i " +
				"where" +
				"\ti.owner = ? " +
				"order by type, index_name ";
			indexes = new String[] { "sys.all_indexes" };
			PreparedStatement statement = connection.prepareStatement (sql);
			try
			{
				// The single placeholder is the schema name, so every index owned by the schema is
				// returned, whatever the owner of its table.
				statement.setString (1, parent.getSchema().getName());
				ResultSet rs = statement.executeQuery ();
				try
				{
					while (rs.next ())
					{
						String indexName = rs.getString ("index_name");
						String tableName = rs.getString ("table_name");
						String tableType = rs.getString ("table_type");
						// The SQL's decode gives 0 for UNIQUE and 1 for any other uniqueness, and
						// getBoolean reads 1 as true, so a non-unique index yields nonUnique true.
						boolean nonUnique = rs.getBoolean ("non_unique");
						String status = rs.getString ("status");
						// Only indexes on tables are kept; rows with any other table_type are read
						// and dropped.
						if ("TABLE".equals (tableType))
						{
							// The table node is built from the parent's catalog and schema with
							// the index's table name, so the index links back to a table in the
							// listed schema.
							BasicTable table = new BasicTable (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), "TABLE", tableName);
							BasicIndex index = new BasicIndex (getEnvironment(), getAdapter(), table, indexName, new Boolean (nonUnique));
							// An index is valid unless its status is exactly INVALID.
							index.setObjectValid (! "INVALID".equals (status));
							children.add (index);
						} //if
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw indexes == null 
				? e : new SQLObjectAccessException (e, indexes);
		} //catch

		return children;
	} //createAllIndexesChildren

	//--
	private List loadMaterializedViews (OracleMaterializedViews parent)
	throws SQLException
	{
		// Lists the materialized views of one schema as leaf nodes, reading all_mviews when it is
		// readable and all_snapshots otherwise.
		List children = new ArrayList();
		String[] mviews = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();

			String sql;
			// Both branches alias their column to name, so the row-reading loop below works with
			// either query.
			if (getOracleUserInfo().isViewAccessible (OracleUserInfo.ALL_MVIEWS))
			{
				sql =
					"select" +
					"\t\tmview_name as name " +
					"from" +
					"\t\tsys.all_mviews " +
					"where" +
					"\t\towner = ? " +
					"order by" +
					"\tmview_name ";
				mviews = new String[] { "sys.all_mviews" };
			} //if
			else
			{
				// all_snapshots is used only when the info reports ALL_MVIEWS as not readable.
				sql =
					"select" +
					"\t\tname " +
					"from" +
					"\t\tsys.all_snapshots " +
					"where" +
					"\t\towner = ? " +
					"order by" +
					"\tname ";
				mviews = new String[] { "sys.all_snapshots" };
			} //else

			PreparedStatement statement = connection.prepareStatement (sql);
			try
			{
				statement.setString (1, parent.getSchema().getName());
				ResultSet rs = statement.executeQuery();
				try
				{
					while (rs.next())
					{
						String name = rs.getString ("name");
						OracleMaterializedView mview = new OracleMaterializedView
							(getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), name);
						// Materialized view nodes are made leaves, so the tree offers no children
						// for them.
						mview.setObjectLeaf (true);
						children.add (mview);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw mviews == null 
				? e : new SQLObjectAccessException (e, mviews);
		} //catch

		return children;
	} //loadMaterializedViews

	//--
	protected List createUsersChildren (Users parent)
	throws SQLException
	{
		// Lists users under the users container, with an enabled flag taken from the account
		// status when the connected user can see it.
		List children = new ArrayList();
		String[] users = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				String sql;
				String userName = getAdapterMetaData().getUserName();
				// Only SYS and SYSTEM, compared case-sensitively, get the dba_users query; every
				// other account reads all_users.
				if (! "SYSTEM".equals (userName) && ! "SYS".equals (userName))
				{
					// all_users has no account status here, so the query supplies the constant
					// OPEN and every user listed by this branch is shown as enabled.
					sql =
						"select" +
						"\t\tusername " +
						"\t,\t\t'OPEN' as account_status " +
						"from" +
						"\t\tsys.all_users " +
						"order by" +
						"\tusername ";
					users = new String[] { "sys.all_users" };
				} //if
				else
				{
					sql = 
						"select" +
						"\t\tusername " +
						"\t,\t\taccount_status " +
						"from" +
						"\t\tsys.dba_users " +
						"order by" +
						"\tusername ";
					users = new String[] { "sys.dba_users" };
				} //else
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next())
					{
						String name = rs.getString ("username");
						// A user is enabled only when account_status is exactly OPEN, so locked or
						// expired accounts appear disabled in the dba_users branch.
						boolean enabled = "OPEN".equals (rs.getString ("account_status"));
						// The current-user flag compares names case-insensitively with the
						// adapter's user name; that flag later chooses the USER_ views in the role
						// and privilege loaders.
						BasicUser user = new BasicUser
							(getEnvironment(), getAdapter(), name, name.equalsIgnoreCase (getAdapter().getAdapterMetaData().getUserName()));
						// Users are not leaves, so expanding one calls createUserChildren.
						user.setObjectLeaf (false);
						user.setObjectEnabled (enabled);
						children.add (user);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw users == null 
				? e : new SQLObjectAccessException (e, users);
		} //catch

		return children;
	} //createUsersChildren

	//--
	protected List createUserChildren (User parent)
	throws SQLException
	{
		// A user node expands into three containers, its roles, its system privileges and its
		// object privileges, each loaded on demand by the matching method below.
		List children = new ArrayList();
		children.add (new BasicUserRoles (getEnvironment(), getAdapter(), parent));
		children.add (new BasicUserSystemPrivileges (getEnvironment(), getAdapter(), parent));
		children.add (new BasicUserObjectPrivileges (getEnvironment(), getAdapter(), parent));
		return children;
	} //createUserChildren

	//--
	protected List createRolesChildren (Roles parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] roles = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Roles come only from sys.dba_roles, which is why createDatabaseChildren adds the
				// roles container only when DBA_ROLES is readable.
				String sql =
					"select" +
					"\t\trole " +
					"from" +
					"\t\tsys.dba_roles " +
					"order by" +
					"\trole ";
				roles = new String[] { "sys.dba_roles" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next())
					{
						String name = rs.getString ("role");
						// Roles listed at this level carry a null admin option, unlike granted
						// roles, which carry a Boolean.
						BasicRole role = new BasicRole (getEnvironment(), getAdapter(), name, null);
						children.add (role);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw roles == null 
				? e : new SQLObjectAccessException (e, roles);
		} //catch

		return children;
	} //createRolesChildren

	//--
	protected List createRoleChildren (Role parent)
	throws SQLException
	{
		List children = new ArrayList();
		// A role node expands into the roles granted to it and the system privileges granted to
		// it.
		children.add (new BasicGrantedRoles (getEnvironment(), getAdapter(), parent));
		children.add (new BasicRolePrivileges (getEnvironment(), getAdapter(), parent));
		return children;
	} //createRoleChildren

	//--
	protected List createGrantedRolesChildren (GrantedRoles parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] grantedRoles = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Lists the roles granted to this role, reading dba_role_privs with the role name
				// as the grantee.
				String sql = new StringBuffer()
					.append ("select")
					.append ("\t\tdbarol.granted_role as name ")
					.append ("\t,\t\tdbarol.admin_option ")
					.append ("from")
					.append ("\t\tsys.dba_role_privs dbarol ")
					.append ("where")
					.append ("\t\tdbarol.grantee = '").append (quoteLiteral (parent.getRole().getName())).append ("' ")
					.append ("order by")
					.append ("\tdbarol.granted_role ")
					.toString();
				grantedRoles = new String[] { "sys.dba_role_privs" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					// The column positions are looked up once, before the loop, and reused for
					// every row.
					int iName = rs.findColumn ("name");
					int iAdminOption = rs.findColumn ("admin_option");
					while (rs.next())
					{
						String name = rs.getString (iName);
						String adminOption = rs.getString (iAdminOption);
						// The admin option is true only when the column reads YES ignoring case; a
						// null value gives false.
						BasicRole grantedRole = new BasicRole (getEnvironment(), getAdapter(), name, new Boolean ("YES".equalsIgnoreCase (adminOption)));
						children.add (grantedRole);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw grantedRoles == null 
				? e : new SQLObjectAccessException (e, grantedRoles);
		} //catch

		return children;
	} //createGrantedRolesChildren

	//--
	protected List createUserRolesChildren (UserRoles parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] privileges = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				String sql;
				// The current user reads user_role_privs, which needs no grantee filter; other
				// users need dba_role_privs filtered by their name.
				if (parent.getUser().isCurrentUser())
				{
					sql =
						"select" +
						"\t\tgranted_role as name " +
						"\t,\t\tadmin_option " +
						"from" +
						"\t\tsys.user_role_privs " +
						"order by" +
						"\tgranted_role ";
					privileges = new String[] { "sys.user_role_privs" };
				} //if
				else
				{
					sql = new StringBuffer()
						.append ("select")
						.append ("\t\tgranted_role as name ")
						.append ("\t,\t\tadmin_option ")
						.append ("from")
						.append ("\t\tsys.dba_role_privs ")
						.append ("where")
						.append ("\t\tgrantee = '").append (quoteLiteral (parent.getUser().getName())).append ("' ")
						.append ("order by")
						.append ("\tgranted_role ")
						.toString();
					privileges = new String[] { "sys.dba_role_privs" };
				} //else
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					int iName = rs.findColumn ("name");
					int iAdminOption = rs.findColumn ("admin_option");
					while (rs.next())
					{
						String name = rs.getString (iName);
						String adminOption = rs.getString (iAdminOption);
						// Each role carries its admin option as a Boolean, true only for YES
						// ignoring case.
						BasicRole role = new BasicRole (getEnvironment(), getAdapter(), name, new Boolean ("YES".equalsIgnoreCase (adminOption)));
						children.add (role);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw privileges == null 
				? e : new SQLObjectAccessException (e, privileges);
		} //catch

		return children;
	} //createUserRolesChildren

	//--
	protected List createPrivilegesChildren (Privileges parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] privileges = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Lists every system privilege name the database defines, with no per-user detail.
				String sql = 
					"select" +
					"\t\tname as name " +
					"from" +
					"\t\tsys.system_privilege_map " +
					"order by" +
					"\tname ";
				privileges = new String[] { "sys.system_privilege_map" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next())
					{
						String name = rs.getString ("name");
						// The detail argument is null because system_privilege_map has no grant
						// information.
						BasicPrivilege privilege = new BasicPrivilege (getEnvironment(), getAdapter(), name, null);
						children.add (privilege);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw privileges == null 
				? e : new SQLObjectAccessException (e, privileges);
		} //catch

		return children;
	} //createPrivilegesChildren

	//--
	protected List createRolePrivilegesChildren (RolePrivileges parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] privileges = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Lists the system privileges granted directly to the role, from dba_sys_privs.
				String sql = new StringBuffer()
					.append ("select")
					.append ("\t\tprivilege as name ")
					.append ("\t,\t\tadmin_option ")
					.append ("from")
					.append ("\t\tsys.dba_sys_privs ")
					.append ("where")
					.append ("\t\tgrantee = '").append (quoteLiteral (parent.getRole().getName())).append ("' ")
					.append ("order by")
					.append ("\tprivilege ")
					.toString();
				privileges = new String[] { "sys.dba_sys_privs" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next())
					{
						String name = rs.getString ("name");
						// Only an exact YES adds the detail text; NO or null leaves the detail
						// null.
						boolean withAdminOption = "YES".equals (rs.getString ("admin_option"));
						BasicPrivilege privilege = new BasicPrivilege 
							(getEnvironment(), getAdapter(), name, withAdminOption ? "with admin option" : null);
						children.add (privilege);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw privileges == null 
				? e : new SQLObjectAccessException (e, privileges);
		} //catch

		return children;
	} //createRolePrivilegesChildren

	//--
	protected List createUserSystemPrivilegesChildren (UserSystemPrivileges parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] privileges = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				String sql;
				// The current user reads user_sys_privs with no filter; any other user reads
				// dba_sys_privs filtered by grantee.
				if (parent.getUser().isCurrentUser())
				{
					sql =
						"select" +
						"\t\tprivilege " +
						"\t,\t\tadmin_option " +
						"from" +
						"\t\tsys.user_sys_privs " +
						"order by" +
						"\tprivilege ";
					privileges = new String[] { "sys.user_sys_privs" };
				} //if
				else
				{
					sql = new StringBuffer()
						.append ("select")
						.append ("\t\tprivilege ")
						.append ("\t,\t\tadmin_option ")
						.append ("from")
						.append ("\t\tsys.dba_sys_privs ")
						.append ("where")
						.append ("\t\tgrantee = '").append (quoteLiteral (parent.getUser().getName())).append ("' ")
						.append ("order by")
						.append ("\tprivilege ")
						.toString();
					privileges = new String[] { "sys.dba_sys_privs" };
				} //else
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next())
					{
						// The detail text is "with admin option" when admin_option is exactly YES
						// and null otherwise.
						String name = rs.getString ("privilege");
						boolean withAdminOption = "YES".equals (rs.getString ("admin_option"));
						BasicPrivilege privilege = new BasicPrivilege 
							(getEnvironment(), getAdapter(), name, withAdminOption ? "with admin option" : null);
						children.add (privilege);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw privileges == null 
				? e : new SQLObjectAccessException (e, privileges);
		} //catch

		return children;
	} //createUserSystemPrivilegesChildren

	//--
	protected List createUserObjectPrivilegesChildren (UserObjectPrivileges parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] privileges = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				String sql;
				// Both branches select the same four columns with the same grantee filter and
				// differ only in the view, user_tab_privs for the current user and dba_tab_privs
				// for others.
				if (parent.getUser().isCurrentUser())
				{
					sql = new StringBuffer()
						.append ("select")
						.append ("\t\towner ")
						.append ("\t,\t\ttable_name ")
						.append ("\t,\t\tprivilege ")
						.append ("\t,\t\tgrantable ")
						.append ("from")
						.append ("\t\tsys.user_tab_privs ")
						.append ("where")
						.append ("\t\tgrantee = '").append (quoteLiteral (parent.getUser().getName())).append ("' ")
						.append ("order by")
						.append ("\towner, table_name, privilege ")
						.toString();
					privileges = new String[] { "sys.user_tab_privs" };
				} //if
				else
				{
					sql = new StringBuffer()
						.append ("select")
						.append ("\t\towner ")
						.append ("\t,\t\ttable_name ")
						.append ("\t,\t\tprivilege ")
						.append ("\t,\t\tgrantable ")
						.append ("from")
						.append ("\t\tsys.dba_tab_privs ")
						.append ("where")
						.append ("\t\tgrantee = '").append (quoteLiteral (parent.getUser().getName())).append ("' ")
						.append ("order by")
						.append ("\towner, table_name, privilege ")
						.toString();
					privileges = new String[] { "sys.dba_tab_privs" };
				} //else
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next())
					{
						String owner = rs.getString ("owner");
						String tabName = rs.getString ("table_name");
						String name = rs.getString ("privilege");
						// The grantable column, not admin_option, drives the detail text here, and
						// only an exact YES sets it.
						boolean withAdminOption = "YES".equals (rs.getString ("grantable"));
						// The label joins privilege, owner and object, so a SELECT grant on table
						// ORDERS owned by APP shows as "SELECT ON APP.ORDERS".
						BasicPrivilege privilege = new BasicPrivilege 
							(getEnvironment(), getAdapter(), name + " ON " + owner + "." + tabName, withAdminOption ? "with admin option" : null);
						children.add (privilege);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{ 
			throw privileges == null 
				? e : new SQLObjectAccessException (e, privileges);
		} //catch

		return children;
	} //createUserObjectPrivilegesChildren

	//--
	private List loadPackageChildren (OraclePackage parent)
	throws SQLException
	{
		List children = new ArrayList();
		// Both the spec and the body expand into a routines node keyed by schema and package name,
		// so both list the same routines, plus a dependencies node.
		children.add (new OraclePackageRoutines (getEnvironment(), getAdapter(), parent.getSchema(), parent.getName()));
		children.add (new BasicDependencies (getEnvironment(), getAdapter(), parent));
		return children;
	} //loadPackageChildren

	//--
	private List loadPackageBodyChildren (OraclePackageBody parent)
	throws SQLException
	{
		List children = new ArrayList();
		// Same children as a package spec; only the dependencies lookup differs, using type
		// PACKAGE BODY.
		children.add (new OraclePackageRoutines (getEnvironment(), getAdapter(), parent.getSchema(), parent.getName()));
		children.add (new BasicDependencies (getEnvironment(), getAdapter(), parent));
		return children;
	} //loadPackageBodyChildren

	//--
	private List loadPackageRoutines (OraclePackageRoutines parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] arguments = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			
			// Reads every argument of every routine in the package; data_level 0 keeps only
			// top-level arguments, and the order by groups rows by routine, then overload, then
			// position, which the grouping loop below relies on.
			String sql = 
				"select" +
				"\tobject_name " +
				"\t,\tsequence " +
				"\t,\tposition " +
				"\t,\targument_name " +
				"\t,\tin_out " +
				"\t,\tnvl(pls_type, type_owner || '.' || type_name) as argument_type " +
				"from" +
				"\tsys.all_arguments " +
				"where" +
				"\towner = ? " +
				"and" +
				"\tpackage_name = ? " +
				"and" +
				"\tdata_level = 0 " +
				"order by object_name, overload, position";
			// The first placeholder is the schema name and the second the package name, in query
			// order.
			arguments = new String[] { "sys.all_arguments" };
			PreparedStatement statement = connection.prepareStatement (sql);
			try
			{
				statement.setString (1, parent.getSchema().getName());
				statement.setString (2, parent.getPackageName());
				ResultSet rs = statement.executeQuery();
				try
				{
					// The loop carries state across rows: the routine being filled, its argument
					// texts, its return type, and the name and sequence of the previous row.
					OraclePackageRoutine currentRoutine = null;
					List currentArguments = new ArrayList();
					String returnType = null;
					String previousName = null;
					// A row belongs to the current routine only if it has the same name and a
					// higher sequence; otherwise a new routine starts, so a sequence that drops,
					// say from 3 back to 1, starts a new overload of the same name.
					long lastSequence = 0;
					while (rs.next ())
					{
						String objectName = rs.getString ("object_name");
						long sequence = rs.getLong ("sequence");
						long position = rs.getLong ("position");
						String argumentName = rs.getString ("argument_name");
						String argumentInOut = rs.getString ("in_out");
						String argumentType = rs.getString ("argument_type");

						//A new procedure/function (also need to check sequence to detect overloaded methods)
						if (objectName.equals (previousName) && sequence > lastSequence)
						{
							//same routine as before, do nothing here
						} //if
						else
						{
							//Set the current routine's argument text
							if (currentRoutine != null)
							{
								// Before starting a new routine the finished one gets its argument
								// text, since its arguments are known only once a row for another
								// routine appears.
								currentRoutine.setInfo (formatArguments (currentArguments, returnType));
							} //if

							//Clear the arguments and return type
							currentArguments.clear();
							// The argument list and return type are reset so nothing carries over
							// from the previous routine.
							returnType = null;

							//Create procedure or function
							if (position == 0)
							{
								//position=0 is the return argument
								currentRoutine = new OraclePackageFunction
									(getEnvironment(), getAdapter(), parent.getSchema(), parent.getPackageName(), objectName, null);
							} //if
							else
							{
								// The kind is fixed by the first row of the routine: position 0
								// makes it a function, any other position a procedure.
								currentRoutine = new OraclePackageProcedure
									(getEnvironment(), getAdapter(), parent.getSchema(), parent.getPackageName(), objectName, null);
							} //else
							
							// Routine nodes are leaves; their signature appears only as the info
							// text set through setInfo.
							currentRoutine.setObjectLeaf (true);
							children.add (currentRoutine);
						} //else
						
						//Add the arguments
						if (position == 0)
						{
							// The position 0 row holds the return type, which the SQL's nvl fills
							// from type_owner and type_name when pls_type is null, giving for
							// example APP.T_REC.
							returnType = argumentType;
						} //if
						else if (argumentName != null)
						{
							// Rows with a null argument name add nothing to the list, so a routine
							// without parameters gets no parentheses.
							String inOut, type, value;
							// The mode is lowercased with a trailing space, so IN/OUT becomes
							// "in/out "; a null mode adds nothing.
							inOut = (argumentInOut == null) ? "" : argumentInOut.toLowerCase() + " ";
							// A null type gives "[unknown]" after the mode; otherwise the
							// lowercased type, so mode IN and type VARCHAR2 give "in varchar2".
							type = (argumentType == null) ? inOut + "[unknown]" : inOut + argumentType.toLowerCase();
							value = type;
							currentArguments.add (value);
						} //else if
					
						// The sequence and name are saved after every row, including return-type
						// rows, so the next row is compared with this one.
						lastSequence = sequence;
						previousName = objectName;
					} //while

					//Finish up by setting the last routine's argument text
					if (currentRoutine != null)
					{
						// The last routine has no later row to finish it, so its text is set here
						// after the loop; with no rows currentRoutine is null and nothing is set.
						currentRoutine.setInfo (formatArguments (currentArguments, returnType));
					} //if
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw arguments == null 
				? e : new SQLObjectAccessException (e, arguments);
		} //catch

		return children;
	} //loadPackageRoutines

	//--
	private String formatArguments (List arguments, String returnType)
	{
		// With no arguments and no return type the info is null rather than an empty string.
		if ((arguments.size() <= 0) && (returnType == null))
		{
			return null;
		} //if
		else
		{
			// Arguments are joined inside parentheses with ", ", and the return part follows after
			// one space: ["in number", "out date"] and VARCHAR2 give "(in number, out date) return
			// varchar2".
			StringBuffer formatted = new StringBuffer();
			if (arguments.size() > 0)
			{
				formatted.append ("(");
				for (int index = 0; index < arguments.size(); index++)
				{
					if (index > 0)
					{
						formatted.append (", ");
					} //if
					String argument = (String) arguments.get (index);
					formatted.append (argument);
				} //for
				formatted.append (")");
			} //if
			if (returnType != null)
			{
				// The space is added only when an argument list precedes it, so a function with no
				// arguments gets just "return number".
				if (formatted.length() > 0)
				{
					formatted.append (" ");
				} //if
				formatted.append ("return ").append (returnType.toLowerCase());
			} //if
			return formatted.toString();
		} //else
	} //formatArguments

	//--
	private List loadPackages (OraclePackages parent)
	throws SQLException
	{
		List children = new ArrayList();
		// Packages come from createObjectList for PACKAGE and are marked invalid only when the
		// status is exactly INVALID; they are not leaves, so they expand through
		// loadPackageChildren.
		List packages = OracleObject.createObjectList (getAdapter(), parent.getCatalog(), parent.getSchema(), "PACKAGE");
		Iterator iterator = packages.iterator();
		while (iterator.hasNext())
		{
			OracleObject info = (OracleObject) iterator.next();
			OraclePackage pkg = new OraclePackage (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), info.getName());
			pkg.setObjectValid (! "INVALID".equals (info.getStatus()));
			children.add (pkg);
		} //while
		return children;
	} //loadPackages

	//--
	protected List createPackageBodiesChildren (OraclePackageBodies parent)
	throws SQLException
	{
		List children = new ArrayList();
		// Package bodies use the PACKAGE BODY object type and expand through
		// loadPackageBodyChildren.
		List packages = OracleObject.createObjectList (getAdapter(), parent.getCatalog(), parent.getSchema(), "PACKAGE BODY");
		Iterator iterator = packages.iterator();
		while (iterator.hasNext())
		{
			OracleObject info = (OracleObject) iterator.next();
			OraclePackageBody pkgBody = new OraclePackageBody (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), info.getName());
			pkgBody.setObjectValid (! "INVALID".equals (info.getStatus()));
			children.add (pkgBody);
		} //while
		return children;
	} //createPackageBodiesChildren

	//--
	private List loadTypes (OracleTypes parent)
	throws SQLException
	{
		List children = new ArrayList();
		List types = OracleObject.createObjectList (getAdapter(), parent.getCatalog(), parent.getSchema(), "TYPE");
		Iterator iterator = types.iterator();
		while (iterator.hasNext())
		{
			OracleObject info = (OracleObject) iterator.next();
			OracleType type = new OracleType (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), info.getName());
			// Types and type bodies are made leaves, so they show no children; their validity uses
			// the same exact INVALID test.
			type.setObjectLeaf (true);
			type.setObjectValid (! "INVALID".equals (info.getStatus()));
			children.add (type);
		} //while
		return children;
	} //loadTypes

	//--
	private List loadTypeBodies (OracleTypeBodies parent)
	throws SQLException
	{
		List children = new ArrayList();
		List types = OracleObject.createObjectList (getAdapter(), parent.getCatalog(), parent.getSchema(), "TYPE BODY");
		Iterator iterator = types.iterator();
		while (iterator.hasNext())
		{
			OracleObject info = (OracleObject) iterator.next();
			OracleTypeBody typeBody = new OracleTypeBody (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), info.getName());
			typeBody.setObjectLeaf (true);
			typeBody.setObjectValid (! "INVALID".equals (info.getStatus()));
			children.add (typeBody);
		} //while
		return children;
	} //loadTypeBodies

	//--
	protected List createLibrariesChildren (Libraries parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] libraries = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Lists the libraries owned by the schema, sorted by upper-cased name so the order
				// ignores case.
				String sql =
					new StringBuffer()
					.append ("select")
					.append ("\t\tlibrary_name ")
					.append ("from")
					.append ("\t\tsys.all_libraries ")
					.append ("where")
					.append ("\t\towner = '").append (quoteLiteral (parent.getSchema().getName())).append ("' ")
					.append ("order by")
					.append ("\tupper(library_name) ")
					.toString();
				libraries = new String[] { "sys.all_libraries" };
				ResultSet results = statement.executeQuery (sql);
				try
				{
					// The column index is looked up once before the loop.
					int index = results.findColumn ("library_name");
					while (results.next ())
					{
						String name = results.getString (index);
						BasicLibrary library = new BasicLibrary (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), name);
						// Library nodes are leaves, which matches createLibraryChildren returning
						// an empty list.
						library.setObjectLeaf (true);
						children.add (library);
					} //while
				} //try
				finally
				{
					results.close();
					results = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw libraries == null 
				? e : new SQLObjectAccessException (e, libraries);
		} //catch
		
		return children;
	} //createLibrariesChildren

	//--
	protected List createLibraryChildren (Library parent)
	throws SQLException
	{
		// A library has no children; an empty new list is returned on every call.
		List children = new ArrayList();
		return children;
	} //createLibraryChildren

	//--
	protected List createDbLinksChildren (OracleDbLinks parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] dbLinks = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Lists database links owned by the schema, sorted by upper-cased name, each as a
				// leaf node.
				String sql =
					new StringBuffer()
					.append ("select")
					.append ("\t\tdb_link ")
					.append ("from")
					.append ("\t\tsys.all_db_links ")
					.append ("where")
					.append ("\t\towner = '").append (quoteLiteral (parent.getSchema().getName())).append ("' ")
					.append ("Order by")
					.append ("\tupper(db_link) ")
					.toString();
				dbLinks = new String[] { "sys.all_db_links" };
				ResultSet results = statement.executeQuery (sql);
				try
				{
					int index = results.findColumn ("db_link");
					while (results.next ())
					{
						String name = results.getString (index);
						OracleDbLink dbLink = new OracleDbLink (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), name);
						dbLink.setObjectLeaf (true);
						children.add (dbLink);
					} //while
				} //try
				finally
				{
					results.close();
					results = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw dbLinks == null 
				? e : new SQLObjectAccessException (e, dbLinks);
		} //catch
			
		return children;
	} //createDbLinksChildren

	//--
	protected List createDependenciesChildren (Dependencies parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] dependencies = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			// Reads what one object references from all_dependencies, matching the object by
			// owner, name and dictionary type.
			String sql =
				"select" +
				"\treferenced_owner " +
				"\t,\treferenced_name " +
				"\t,\treferenced_type " +
				"from" +
				"\tsys.all_dependencies " +
				"where" +
				"\towner = ? " +
				"and" +
				"\tname = ? " +
				"and" +
				"\ttype = ? " +
				"order by referenced_owner, referenced_name";
			// Assigned before prepareStatement, so a failure while preparing is already wrapped
			// with the view name.
			dependencies = new String[] { "sys.all_dependencies" };
			PreparedStatement statement = connection.prepareStatement (sql.toString());
			try
			{
				// The parent's object decides the three bind values; the type strings must match
				// the dictionary's type names, for example "PACKAGE BODY" with a space.
				DatabaseObject object = parent.getObject();
				String owner;
				String name;
				String type;
				// Indexes take their owner from their table, while every other supported kind
				// takes it from its own schema.
				if (object instanceof Function)
				{
					owner = ((Function) object).getSchema().getName();
					name = ((Function) object).getName();
					type = "FUNCTION";
				} //if
				else if (object instanceof Index)
				{
					owner = ((Index) object).getTable().getSchema().getName();
					name = ((Index) object).getName();
					type = "INDEX";
				} //else if
				else if (object instanceof OraclePackage)
				{
					owner = ((OraclePackage) object).getSchema().getName();
					name = ((OraclePackage) object).getName();
					type = "PACKAGE";
				} //else if
				else if (object instanceof OraclePackageBody)
				{
					owner = ((OraclePackageBody) object).getSchema().getName();
					name = ((OraclePackageBody) object).getName();
					type = "PACKAGE BODY";
				} //else if
				else if (object instanceof Procedure)
				{
					owner = ((Procedure) object).getSchema().getName();
					name = ((Procedure) object).getName();
					type = "PROCEDURE";
				} //else if
				else if (object instanceof Trigger)
				{
					owner = ((Trigger) object).getSchema().getName();
					name = ((Trigger) object).getName();
					type = "TRIGGER";
				} //else if
				else if (object instanceof OracleType)
				{
					owner = ((OracleType) object).getSchema().getName();
					name = ((OracleType) object).getName();
					type = "TYPE";
				} //else if
				else if (object instanceof View)
				{
					owner = ((View) object).getSchema().getName();
					name = ((View) object).getName();
					type = "VIEW";
				} //else if
				else
				{
					// Any other object kind throws IllegalArgumentException; it is not a
					// SQLException, so it passes through the catch below unwrapped, after the
					// finally block closes the statement.
					throw new IllegalArgumentException
						(new StringBuffer()
						.append ("unsupported object type ").append (object)
						.toString());
				} //else
				// The placeholders are bound in query order: owner, name, type.
				statement.setString (1, owner);
				statement.setString (2, name);
				statement.setString (3, type);
				ResultSet rs = statement.executeQuery ();

				try
				{
					while (rs.next ())
					{
						String refOwner = rs.getString ("referenced_owner");
						String refName = rs.getString ("referenced_name");
						String refType = rs.getString ("referenced_type");
						DatabaseObject dependency = null;
						// Each referenced type becomes a node with no catalog and a fresh
						// BasicSchema for the referenced owner, so dependencies in other schemas
						// keep their own owner.
						if ("FUNCTION".equals (refType))
						{
							dependency = new BasicFunction
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName);
						} //if
						else if ("PACKAGE".equals (refType))
						{
							dependency = new OraclePackage
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName);
						} //if
						else if ("PACKAGE BODY".equals (refType))
						{
							dependency = new OraclePackageBody
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName);
						} //if
						else if ("PROCEDURE".equals (refType))
						{
							dependency = new BasicProcedure
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName);
						} //if
						else if ("SEQUENCE".equals (refType))
						{
							// A referenced sequence is built with all of its numeric and flag
							// fields null because this query returns only its owner and name.
							dependency = new BasicSequence
								( getEnvironment()
								, getAdapter()
								, null //catalog
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName
								, null //minValue
								, null //maxValue
								, null //incrementBy
								, null //cycleFlag
								, null //orderFlag
								, null //cacheSize
								, null); //lastNumber
						} //if
						else if ("SYNONYM".equals (refType))
						{
							// A referenced synonym gets a null target type because this query does
							// not read it.
							dependency = new OracleSynonym
								( getEnvironment()
								, getAdapter()
								, null //catalog
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName
								, null);
						} //if
						else if ("TABLE".equals (refType))
						{
							dependency = new BasicTable
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, "TABLE"
								, refName);
						} //if
						else if ("TYPE".equals (refType))
						{
							dependency = new OracleType
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName);
						} //if
						else if ("VIEW".equals (refType))
						{
							dependency = new BasicView
								( getEnvironment()
								, getAdapter()
								, null
								, new BasicSchema (getEnvironment(), getAdapter(), null, refOwner)
								, refName);
						} //else if
						else
						{
							// Referenced types without a branch here are logged as a warning and
							// left out, so the list can be shorter than the query's row count.
							getEnvironment().getBaseContext().getLogger().warning
								(new StringBuffer()
								.append ("unsupported object type \"").append (refType).append ("\"")
								.toString());
						} //else

						// Every dependency shown is a leaf, so it cannot be expanded from here.
						if (dependency != null)
						{
							((AbstractDatabaseObject) dependency).setObjectLeaf (true);
							children.add (dependency);
						} //if
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw dependencies == null 
				? e : new SQLObjectAccessException (e, dependencies);
		} //catch

		return children;
	} //createDependenciesChildren

	//--
	private List loadRollbackSegments (OracleRollbackSegments parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] objects = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Lists every rollback segment with its tablespace name from dba_rollback_segs,
				// sorted by segment name.
				String sql = 
					"select" +
					"\t\tsegment_name " +
					"\t,\t\ttablespace_name " +
					"from" +
					"\t\tsys.dba_rollback_segs " +
					"order by" +
					"\tsegment_name ";
				objects = new String[] { "sys.dba_rollback_segs" };
				ResultSet results = statement.executeQuery (sql);
				try
				{
					int iSegmentName = results.findColumn ("segment_name");
					int iTablespaceName = results.findColumn ("tablespace_name");
					while (results.next ())
					{
						String segmentName = results.getString (iSegmentName);
						String tablespaceName = results.getString (iTablespaceName);
						// The tablespace node carries only its name; its total, used and free
						// sizes are null because this query does not read them.
						BasicTablespace tablespace = new BasicTablespace
							(getEnvironment(), getAdapter(), tablespaceName, null, null, null);
						children.add (new OracleRollbackSegment (getEnvironment(), getAdapter(), segmentName, tablespace));
					} //while
				} //try
				finally
				{
					results.close();
					results = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw objects == null 
				? e : new SQLObjectAccessException (e, objects);
		} //catch

		return children;
	} //loadRollbackSegments

	//--
	private List loadRollbackSegmentChildren (OracleRollbackSegment parent)
	throws SQLException
	{
		List children = new ArrayList();
		// A rollback segment's only child is the tablespace node created for it in
		// loadRollbackSegments.
		children.add (parent.getTablespace());
		return children;
	} //loadRollbackSegmentChildren

	//--
	protected List createSequencesChildren (Sequences parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] sequences = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Reads every sequence of the schema with its limits, step, flags, cache size and
				// last number, each row becoming one leaf node.
				String sql = new StringBuffer()
					.append ("select")
					.append ("\t\tsequence_name ")
					.append ("\t,\t\tmin_value ")
					.append ("\t,\t\tmax_value ")
					.append ("\t,\t\tincrement_by ")
					.append ("\t,\t\tcycle_flag ")
					.append ("\t,\t\torder_flag ")
					.append ("\t,\t\tcache_size ")
					.append ("\t,\t\tlast_number ")
					.append ("from")
					.append ("\t\tsys.all_sequences ")
					.append ("where")
					.append ("\t\tsequence_owner = '").append (quoteLiteral (parent.getSchema().getName())).append ("' ")
					.append ("order by")
					.append ("\tsequence_name ")
					.toString();
				sequences = new String[] { "sys.all_sequences" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					// All column indexes are resolved once before the loop.
					int iSequenceName = rs.findColumn ("sequence_name");
					int iMinValue = rs.findColumn ("min_value");
					int iMaxValue = rs.findColumn ("max_value");
					int iIncrementBy = rs.findColumn ("increment_by");
					int iCycleFlag = rs.findColumn ("cycle_flag");
					int iOrderFlag = rs.findColumn ("order_flag");
					int iCacheSize = rs.findColumn ("cache_size");
					int iLastNumber = rs.findColumn ("last_number");
					
					while (rs.next ())
					{
						String name = rs.getString (iSequenceName);
						BigDecimal minValue = rs.getBigDecimal (iMinValue);
						BigDecimal maxValue = rs.getBigDecimal (iMaxValue);
						BigDecimal incrementBy = rs.getBigDecimal (iIncrementBy);
						String cycleFlag = rs.getString (iCycleFlag);
						// wasNull refers to the getString just before it, so a NULL flag gives
						// null, "Y" gives TRUE and any other value FALSE; the order flag below
						// follows the same rule.
						Boolean cycle = rs.wasNull()
							? null
							: "Y".equals (cycleFlag)
								? Boolean.TRUE
								: Boolean.FALSE;
						String orderFlag = rs.getString (iOrderFlag);
						Boolean order = rs.wasNull()
							? null
							: "Y".equals (orderFlag)
								? Boolean.TRUE
								: Boolean.FALSE;
						// cache_size is read with getInt, so a NULL value reads as 0 and the node
						// gets a cache size of 0; the int passes through a double before becoming
						// a BigDecimal.
						BigDecimal cacheSize = new BigDecimal ((double) rs.getInt (iCacheSize));
						// The last number is kept as a BigDecimal, and the wasNull check below
						// leaves it null when the column is NULL.
						BigDecimal lastNumber = rs.getBigDecimal (iLastNumber);
						if (rs.wasNull())
						{
							lastNumber = null;
						} //if
						BasicSequence sequence = new BasicSequence
							( getEnvironment()
							, getAdapter()
							, parent.getCatalog()
							, parent.getSchema()
							, name
							, minValue
							, maxValue
							, incrementBy
							, cycle
							, order
							, cacheSize
							, lastNumber
							);
						sequence.setObjectLeaf (true);
						children.add (sequence);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw sequences == null 
				? e : new SQLObjectAccessException (e, sequences);
		} //catch

		return children;
	} //createSequencesChildren
		
	//--
	protected List createSegmentsChildren (OracleSegments parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] segments = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				//Use the DBA views if they are accessible
				String sql;
				// The DBA path needs both DBA_SEGMENTS and DBA_INDEXES readable; otherwise the
				// USER views are used, but only when the schema belongs to the connected user.
				if (getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_SEGMENTS)
				&&	getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_INDEXES))
				{
					// Lists the segment named after the owner object plus the segments of its
					// indexes and of its LOB columns, so a table node shows table, index and LOB
					// storage together; getObjectIdentifier gives the name matched against
					// segment_name and table_name.
					sql = new StringBuffer()
						.append ("select")
						.append ("\tsegment_name ")
						.append ("\t,\tpartition_name ")
						.append ("\t,\tsegment_type ")
						.append ("\t,\tbytes ")
						.append ("\t,\ttablespace_name ")
						.append ("from")
						.append ("\tsys.dba_segments ")
						.append ("where")
						.append ("\towner = '").append (quoteLiteral (parent.getSchema().getName())).append ("' ")
						.append ("and")
						.append ("\t( ")
						.append ("\t\tsegment_name = '").append (quoteLiteral (parent.getSegmentOwner().getObjectIdentifier())).append ("' ")
						.append ("\t\tor segment_name in ")
						.append ("\t\t\t( ")
						.append ("\t\t\tselect\tindex_name as segment_name ")
						.append ("\t\t\tfrom\tsys.dba_indexes ")
						.append ("\t\t\twhere\ttable_owner = '").append (quoteLiteral (parent.getSchema().getName())).append ("' ")
						.append ("\t\t\tand\t\ttable_name = '").append (quoteLiteral (parent.getSegmentOwner().getObjectIdentifier())).append ("' ")
						.append ("\t\t\tunion ")
						.append ("\t\t\tselect\tsegment_name ")
						.append ("\t\t\tfrom\tsys.dba_lobs ")
						.append ("\t\t\twhere\towner = '").append (quoteLiteral (parent.getSchema().getName())).append ("' ")
						.append ("\t\t\tand\t\ttable_name = '").append (quoteLiteral (parent.getSegmentOwner().getObjectIdentifier())).append ("' ")
						.append ("\t\t\t) ")
						.append ("\t\t) ")
						.append ("order by segment_name, partition_name")
						.toString();
					// All three views are named so that a failure is reported against every view
					// the query reads.
					segments = new String[] { "sys.dba_segments", "sys.dba_indexes", "sys.dba_lobs" };
				} //if
				else if (getOracleUserInfo().getUserName().equals (parent.getSchema().getName()))
				{
					// The USER path drops the owner filter because user_segments holds only the
					// connected user's segments, and user_indexes is limited with table_owner =
					// user.
					sql = new StringBuffer()
						.append ("select")
						.append ("\tsegment_name ")
						.append ("\t,\tpartition_name ")
						.append ("\t,\tsegment_type ")
						.append ("\t,\tbytes ")
						.append ("\t,\ttablespace_name ")
						.append ("from")
						.append ("\tsys.user_segments ")
						.append ("where")
						.append ("\tsegment_name = '").append (quoteLiteral (parent.getSegmentOwner().getObjectIdentifier())).append ("' ")
						.append ("or\t\tsegment_name in ")
						.append ("\t\t( ")
						.append ("\t\tselect\tindex_name as segment_name ")
						.append ("\t\tfrom\tsys.user_indexes ")
						.append ("\t\twhere\ttable_owner = user ")
						.append ("\t\tand\t\ttable_name = '").append (quoteLiteral (parent.getSegmentOwner().getObjectIdentifier())).append ("' ")
						.append ("\t\tunion ")
						.append ("\t\tselect\tsegment_name ")
						.append ("\t\tfrom\tsys.user_lobs ")
						.append ("\t\twhere\ttable_name = '").append (quoteLiteral (parent.getSegmentOwner().getObjectIdentifier())).append ("' ")
						.append ("\t\t) ")
						.append ("order by segment_name, partition_name")
						.toString();
					segments = new String[] { "sys.user_segments", "sys.user_indexes", "sys.user_lobs" };
				} //else
				else
				{
					// With neither path available the method returns an empty list from inside the
					// try; the finally block still closes the statement, but no commit runs and no
					// total-size node is added.
					return children; //bail
				} //else
				
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					// The total starts at zero and adds every row's bytes, so it covers all
					// segments shown, including every partition row.
					BigDecimal totalSize = BigDecimal.valueOf (0);
					while (rs.next ())
					{
						String segmentName = rs.getString ("segment_name");
						String partitionName = rs.getString ("partition_name");
						String segmentType = rs.getString ("segment_type");
						BigDecimal bytes = rs.getBigDecimal ("bytes");
						String tablespaceName = rs.getString ("tablespace_name");
						// For example segments of 65536 and 131072 bytes give a total of 196608,
						// which ByteFormat turns into text for the info node.
						totalSize = totalSize.add (bytes);
						// Each segment node keeps the owning table or index, its partition name,
						// type, size and tablespace.
						OracleSegment segment = new OracleSegment
							( getEnvironment()
							, getAdapter()
							, parent.getCatalog()
							, parent.getSchema()
							, parent.getSegmentOwner()
							, segmentName
							, partitionName
							, segmentType
							, bytes
							, tablespaceName);
						children.add (segment);
					} //while

					// The total-size node is appended after all segments, so it is always the last
					// child, and it is added even when no rows came back, showing a total of zero.
					BasicInfo totalSizeInfo = new BasicInfo
						( getEnvironment()
						, getAdapter()
						, getEnvironment()
							.getIDEContext()
								.getIcon("object/size")
						, OracleResources.getInstance().getText 
							("DatabaseObject.totalSize"
							, ByteFormat.format (totalSize)));
					// Emphasis marks the total as a summary line rather than one more segment.
					totalSizeInfo.setEmphasized (true);
					children.add (totalSizeInfo);
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw segments == null 
				? e : new SQLObjectAccessException (e, segments);
		} //catch

		return children;
	} //createSegmentsChildren
		
	//--
	protected List createSynonymsChildren (OracleSynonyms parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] synonyms = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// The inner join with all_objects keeps only synonyms whose target appears there,
				// supplies the target's object type, and drops targets of type JAVA CLASS; the
				// list is sorted by upper-cased target name, not synonym name.
				String sql = new StringBuffer()
					.append ("select")
					.append ("\tsyn.synonym_name ")
					.append ("\t,\tsyn.table_owner ")
					.append ("\t,\tsyn.table_name ")
					.append ("\t,\tsyn.db_link ")
					.append ("\t,\tobj.object_type ")
					.append ("from")
					.append ("\tsys.all_synonyms syn ")
					.append ("\t,\tsys.all_objects obj ")
					.append ("where")
					.append ("\tsyn.owner = '").append (quoteLiteral (parent.getSchema().getName())).append ("' ")
					.append ("and")
					.append ("\tobj.owner = syn.table_owner ")
					.append ("and")
					.append ("\tobj.object_name = syn.table_name ")
					.append ("and")
					.append ("\tobj.object_type != 'JAVA CLASS' ")
					.append ("order by ")
					.append ("upper(syn.table_name) ")
					.toString();
				// Both joined views are named so an access failure points at either one.
				synonyms = new String[] { "sys.all_synonyms", "sys.all_objects" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					int iName = rs.findColumn ("synonym_name");
					int iObjectType = rs.findColumn ("object_type");
					while (rs.next ())
					{
						String name = rs.getString (iName);
						String objectType = rs.getString (iObjectType);
						// The synonym node is given the target's object type from the join.
						OracleSynonym synonym = new OracleSynonym 
							( getEnvironment()
							, getAdapter()
							, parent.getCatalog()
							, parent.getSchema()
							, name
							, objectType);
						children.add (synonym);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw synonyms == null 
				? e : new SQLObjectAccessException (e, synonyms);
		} //catch

		return children;
	} //createSynonymsChildren
		
	//--
	protected List createTriggersChildren (Triggers parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] triggers = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();

			// The SQL is built in a buffer because the table filter is appended only when the
			// container belongs to one table.
			StringBuffer sql = new StringBuffer();
			// The join with all_objects supplies the compile status of each trigger, while
			// all_triggers supplies its enabled status; both are aliased so the loop can read them
			// as valid and enabled.
			sql.append ("select")
				.append ("\t\tat.trigger_name ")
				.append ("\t,\t\tat.status AS enabled ")
				.append ("\t,\t\tao.status AS valid ")
				.append ("from")
				.append ("\t\tsys.all_triggers at ")
				.append ("\t,\t\tsys.all_objects ao ")
				.append ("where")
				.append ("\t\tao.object_type = 'TRIGGER' ")
				.append ("  and")
				.append ("\t\tao.owner = at.owner ")
				.append ("  and")
				.append ("\t\tao.object_name = at.trigger_name ")
				.append ("  and")
				.append ("\t\tat.owner = ? ");
			// With a table set, two more placeholders restrict the list to triggers on that table;
			// without one, all of the schema's triggers are returned.
			if (parent.getTable() != null) 
			{
				sql.append ("and")
					.append ("\tat.table_owner = ? ")
					.append ("and")
					.append ("\tat.table_name = ? ");
			} //if
			sql.append ("order by")
				.append ("\tat.trigger_name ");
			triggers = new String[] { "sys.all_triggers",  "sys.all_objects" };
			PreparedStatement statement = connection.prepareStatement (sql.toString());
			try
			{
				// Placeholder numbers must follow the order the conditions were appended: 1 is the
				// trigger owner, 2 and 3 the table owner and name, bound only when the table
				// filter was added.
				statement.setString (1, parent.getSchema().getName());
				if (parent.getTable() != null) 
				{
					statement.setString (2, parent.getTable().getSchema().getName());
					statement.setString (3, parent.getTable().getName());
				} //if
				ResultSet rs = statement.executeQuery ();
				try
				{
					while (rs.next ())
					{
						String name = rs.getString ("trigger_name");
						BasicTrigger trigger = new BasicTrigger
							(getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), name);
						// Triggers are not leaves, so each can expand into its dependencies
						// through createTriggerChildren.
						trigger.setObjectLeaf (false);
						// A trigger is valid unless its object status is exactly INVALID.
						trigger.setObjectValid ( ! "INVALID".equals (rs.getString ("valid")));
						// Only an exact ENABLED status marks the trigger enabled; DISABLED or null
						// gives false.
						trigger.setObjectEnabled ("ENABLED".equals (rs.getString ("enabled")));
						children.add (trigger);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw triggers == null 
				? e : new SQLObjectAccessException (e, triggers);
		} //catch
			
		return children;
	} //createTriggersChildren
		
	//--
	protected List createTriggerChildren (Trigger parent)
	throws SQLException
	{
		List children = new ArrayList();
		// A trigger's only child is its dependencies node, resolved with type TRIGGER.
		children.add (new BasicDependencies (getEnvironment(), getAdapter(), parent));
		return children;
	} //createTriggerChildren
		
	//--
	protected List createTablespacesChildren (Tablespaces parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] tablespaces = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				String sql;
				// The DBA path gives real total, used and free sizes per tablespace; without
				// DBA_TABLESPACES the USER views give partial figures.
				if (getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_TABLESPACES))
				{
					// Data file and free space sizes are summed per tablespace in subqueries and
					// outer-joined, so a tablespace with no rows in one of them still appears with
					// null totals, and used is total minus free.
					sql =
						"select" +
						"\tts.tablespace_name " +
						"\t,\ttotal.bytes as total_bytes " +
						"\t,\ttotal.bytes - free.bytes as used_bytes " +
						"\t,\tfree.bytes as free_bytes " +
						"from" +
						"\tsys.dba_tablespaces ts " +
						"\t,\t( " +
						"\t\tselect\tdf.tablespace_name " +
						"\t\t\t,\tsum(df.bytes) as bytes " +
						"\t\tfrom\tsys.dba_data_files df " +
						"\t\tgroup by df.tablespace_name " +
						"\t\t) total " +
						"\t,\t( " +
						"\t\tselect\tfs.tablespace_name " +
						"\t\t\t,\tsum(fs.bytes) as bytes " +
						"\t\tfrom\tsys.dba_free_space fs " +
						"\t\tgroup by fs.tablespace_name " +
						"\t\t) free " +
						"where" +
						"\ttotal.tablespace_name(+) = ts.tablespace_name " +
						"and" +
						"\tfree.tablespace_name(+) = ts.tablespace_name " +
						"order by ts.tablespace_name ";
					tablespaces = new String[] { "sys.dba_tablespaces", "sys.dba_data_files", "sys.dba_free_space" };
				} //if
				else
				{
					// Without DBA access total is null and used is the sum of the connected user's
					// own extents, so these figures cover only that user's storage.
					sql =
						"select" +
						"\tut.tablespace_name " +
						"\t,\tnull as total_bytes " +
						"\t,\tused.bytes as used_bytes " +
						"\t,\tfree.bytes as free_bytes " +
						"from" +
						"\tsys.user_tablespaces ut " +
						"\t,\t( " +
						"\t\tselect\tue.tablespace_name " +
						"\t\t\t,\tsum(bytes) as bytes " +
						"\t\tfrom\tsys.user_extents ue " +
						"\t\tgroup by ue.tablespace_name " +
						"\t\t) used " +
						"\t,\t( " +
						"\t\tselect\tufs.tablespace_name " +
						"\t\t\t,\tsum(bytes) as bytes " +
						"\t\tfrom\tsys.user_free_space ufs " +
						"\t\tgroup by ufs.tablespace_name " +
						"\t\t) free " +
						"where" +
						"\tused.tablespace_name(+) = ut.tablespace_name " +
						"and" +
						"\t\tfree.tablespace_name(+) = ut.tablespace_name " +
						"order by ut.tablespace_name";
					tablespaces = new String[] { "sys.user_tablespaces" };
				} //if
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next ())
					{
						String tablespaceName = rs.getString ("tablespace_name");
						// getBigDecimal returns null for NULL sizes, and the tablespace node
						// receives them unchanged.
						BigDecimal totalBytes = rs.getBigDecimal ("total_bytes");
						BigDecimal usedBytes = rs.getBigDecimal ("used_bytes");
						BigDecimal freeBytes = rs.getBigDecimal ("free_bytes");
						children.add (new BasicTablespace (getEnvironment(), getAdapter(), tablespaceName, totalBytes, usedBytes, freeBytes));
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw tablespaces == null 
				? e : new SQLObjectAccessException (e, tablespaces);
		} //catch
			
		return children;
	} //createTablespacesChildren
		
	//--
	protected List createTablespaceChildren (Tablespace parent)
	throws SQLException
	{
		List children = new ArrayList();
		// The data files node appears only when DBA_DATA_FILES is readable, because
		// createTablespaceDataFilesChildren reads that view with no fallback; the usages node is
		// always added.
		if (getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_DATA_FILES))
		{
			children.add (new BasicTablespaceDataFiles (getEnvironment(), getAdapter(), parent));
		} //if
		children.add (new BasicTablespaceUsages (getEnvironment(), getAdapter(), parent));
		return children;
	} //createTablespaceChildren
		
	//--
	protected List createTablespaceDataFilesChildren (TablespaceDataFiles parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] datafiles = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				// Lists the tablespace's data files with their sizes in bytes, sorted by
				// upper-cased file name.
				String sql = new StringBuffer()
					.append ("select")
					.append ("\t\tfile_name AS name ")
					.append ("\t,\t\tbytes AS total_size ")
					.append ("from")
					.append ("\t\tsys.dba_data_files ")
					.append ("where")
					.append ("\t\ttablespace_name = '").append (quoteLiteral (parent.getTablespace().getName())).append ("' ")
					.append ("order by")
					.append ("\tupper(file_name) ")
					.toString();
				datafiles = new String[] { "sys.dba_data_files" };
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					int iName = rs.findColumn ("name");
					int iTotalSize = rs.findColumn ("total_size");
					while (rs.next())
					{
						String name = rs.getString (iName);
						BigDecimal totalSize = rs.getBigDecimal (iTotalSize);
						BasicTablespaceDataFile dataFile = new BasicTablespaceDataFile
							(getEnvironment(), getAdapter(), parent.getTablespace(), name, totalSize);
						// Data file nodes are leaves.
						dataFile.setObjectLeaf (true);
						children.add (dataFile);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw datafiles == null 
				? e : new SQLObjectAccessException (e, datafiles);
		} //catch
			
		return children;
	} //createTablespaceDataFilesChildren
		
	//--
	protected List createTablespaceUsagesChildren (TablespaceUsages parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] segments = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();
			Statement statement = connection.createStatement();
			try
			{
				String sql;
				// The first query finds who stores segments in the tablespace: every owner when
				// DBA_SEGMENTS is readable, otherwise only the connected user, and only if they
				// have a segment there.
				if (getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_SEGMENTS))
				{
					// group by owner returns each owner once, however many segments they have in
					// the tablespace.
					sql = new StringBuffer()
						.append ("select" )
						.append ("\towner ")
						.append ("from")
						.append ("\tsys.dba_segments ")
						.append ("where")
						.append ("\ttablespace_name = '").append (quoteLiteral (parent.getTablespace().getName())).append ("' ")
						.append ("group by owner ")
						.toString();
					segments = new String[] { "sys.dba_segments" };
				} //if
				else
				{
					// dual returns one row for the current user only when the exists test finds
					// one of their segments in the tablespace, and no row otherwise.
					sql =
						"select" +
						"\tuser as owner " +
						"from" +
						"\tdual " +
						"where" +
						"\texists ( " +
						"\t\tselect\t* " +
						"\t\tfrom\tsys.user_segments " +
						"\t\twhere\ttablespace_name = '" + quoteLiteral (parent.getTablespace().getName()) + "' " +
						"\t\t) ";
					segments = new String[] { "sys.user_segments" };
				} //else
				
				// Owners become leaf schema nodes; the same statement is reused for the second
				// query after this result set is closed.
				ResultSet rs = statement.executeQuery (sql);
				try
				{
					while (rs.next())
					{
						String owner = rs.getString ("owner");
						BasicSchema schema = new BasicSchema (getEnvironment(), getAdapter(), null, owner);
						schema.setObjectLeaf (true);
						children.add (schema);
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally

				String sql2;
				// The second query lists users whose default or temporary tablespace is this one,
				// from dba_users when readable, otherwise from user_users.
				if (getOracleUserInfo().isViewAccessible (OracleUserInfo.DBA_USERS))
				{
					sql2 = new StringBuffer()
						.append ("select" )
						.append ("\tusername ")
						.append ("from")
						.append ("\tsys.dba_users ")
						.append ("where")
						.append ("\tdefault_tablespace = '").append (quoteLiteral (parent.getTablespace().getName())).append ("' ")
						.append ("or\t\ttemporary_tablespace = '").append (quoteLiteral (parent.getTablespace().getName())).append ("' ")
						.toString();
					// The array is replaced before the second query runs, so a failure in that
					// query is wrapped with the users view rather than the segments view.
					segments = new String[] { "sys.dba_users" };
				} //if
				else
				{
					sql2 = new StringBuffer()
						.append ("select" )
						.append ("\tusername ")
						.append ("from")
						.append ("\tsys.user_users ")
						.append ("where")
						.append ("\tdefault_tablespace = '").append (quoteLiteral (parent.getTablespace().getName())).append ("' ")
						.append ("or\t\ttemporary_tablespace = '").append (quoteLiteral (parent.getTablespace().getName())).append ("' ")
						.toString();
					segments = new String[] { "sys.user_users" };
				} //if
				
				ResultSet rs2 = statement.executeQuery (sql2);
				try
				{
					while (rs2.next())
					{
						String name = rs2.getString ("username");
						// These users are leaves and may repeat names already listed as schema
						// owners, since the two queries are not merged.
						BasicUser user = new BasicUser
							(getEnvironment(), getAdapter(), name, name.equalsIgnoreCase (getAdapter().getAdapterMetaData().getUserName()));
						user.setObjectLeaf (true);
						children.add (user);
					} //while
				} //try
				finally
				{
					rs2.close();
					rs2 = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw segments == null 
				? e : new SQLObjectAccessException (e, segments);
		} //catch
			
		return children;
	} //createTablespaceUsagesChildren
		
	//--
	protected List createInvalidObjectsChildren (OracleInvalidObjects parent)
	throws SQLException
	{
		List children = new ArrayList();
		String[] invalid = null;
		try
		{
			Connection connection = getAdapter().getSharedConnection();

			// Lists the schema's objects whose status is INVALID, limited to the types named in
			// the in list and sorted by object name.
			String sql =
				"select" +
				"\towner " +
				"\t,\tobject_name " +
				"\t,\tobject_type " +
				"from" +
				"\tsys.all_objects " +
				"where" +
				"\towner = ? " +
				"and" +
				"\tstatus = 'INVALID' " +
				"and" +
				"\tobject_type in ( " +
				"\t\t'FUNCTION', 'INDEX', 'LIBRARY', 'PACKAGE', " +
				"\t\t'PACKAGE BODY', 'PROCEDURE', 'SEQUENCE', " +
				"\t\t'SYNONYM', 'TABLE', 'TRIGGER', 'TYPE', 'VIEW') " +
				"order by object_name";
			invalid = new String[] { "sys.all_objects" };
			
			PreparedStatement statement = connection.prepareStatement (sql);
			try
			{
				statement.setString (1, parent.getSchema().getName());
				ResultSet rs = statement.executeQuery ();
				try
				{
					while (rs.next())
					{
						String objectName = rs.getString ("object_name");
						String objectType = rs.getString ("object_type");
						DatabaseObject node = null;
						// Each known type becomes the same node class used elsewhere in the tree,
						// built under the parent's catalog and schema, so it can be opened like
						// any other object of that type.
						if ("FUNCTION".equals (objectType))
						{
							node = new BasicFunction (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName);
						} //if
						else if ("PROCEDURE".equals (objectType))
						{
							node = new BasicProcedure (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName);
						} //if
						else if ("PACKAGE".equals (objectType))
						{
							node = new OraclePackage (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName);
						} //if
						else if ("PACKAGE BODY".equals (objectType))
						{
							node = new OraclePackageBody (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName);
						} //if
						else if ("SEQUENCE".equals (objectType))
						{
							// A sequence found here has all its numeric and flag fields null,
							// because only its name is read.
							node = new BasicSequence
								(getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName
								, null, null, null, null, null, null, null);
						} //if
						else if ("SYNONYM".equals (objectType))
						{
							node = new OracleSynonym
								(getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName, null);
						} //if
						else if ("TABLE".equals (objectType))
						{
							node = new BasicTable (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), "TABLE", objectName);
						} //if
						else if ("TRIGGER".equals (objectType))
						{
							node = new BasicTrigger (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName);
						} //if
						else if ("TYPE".equals (objectType))
						{
							node = new OracleType (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName);
						} //if
						else if ("VIEW".equals (objectType))
						{
							node = new BasicView (getEnvironment(), getAdapter(), parent.getCatalog(), parent.getSchema(), objectName);
						} //if
						else
						{
							// Types in the in list that have no branch above are logged as a
							// warning and not added.
							getEnvironment().getBaseContext().getLogger().warning
								(new StringBuffer()
								.append ("unsupported object type \"").append (objectType).append ("\"")
								.toString());
						} //else

						// Every node added here is marked invalid, which matches the status filter
						// in the query.
						if (node != null)
						{
							((AbstractDatabaseObject) node).setObjectValid (false);
							children.add (node);
						} //if
					} //while
				} //try
				finally
				{
					rs.close();
					rs = null;
				} //finally
			} //try
			finally
			{
				statement.close();
				statement = null;
			} //finally
			connection.commit();
		} //try
		catch (SQLException e)
		{
			throw invalid == null 
				? e : new SQLObjectAccessException (e, invalid);
		} //catch
			
		return children;
	} //createInvalidObjectsChildren
		
	//=======================================
	public void compile (
		Connection connection,
		String statement)
	throws SQLException, CompileException
	{
		//Convert the statement to Unix line endings.
		String unixStatement = Strings.getUnixString (statement);
		// The base compile receives the statement after Strings.getUnixString has rewritten it;
		// any SQLException or CompileException from the base propagates unchanged.
		super.compile (connection, unixStatement);
	} //compile

	//=======================================
	public void checkErrors (
		Connection connection, 
		String statement, 
		SQLException ex) 
	throws SQLException, CompileException
	{
		//Compile errors get reported in a seperate table.
		reportCompileErrors (connection, statement);
		
		//Now that we have reported compile errors, report the
		//original exception, if any.
		if (ex != null) throw ex;
	} //checkErrors

	//=======================================
	private void reportCompileErrors (
		Connection connection, 
		String statement)
	throws SQLException, CompileException
	{
		// Finds which object a CREATE or ALTER statement names, then reads its errors from
		// all_errors; checkErrors calls this first, so a CompileException thrown here takes the
		// place of the original exception it would otherwise rethrow.
		String schema = null;
		String type = null;
		String name = null;

		//Figure out if there is a CREATE OR REPLACE and/or a "compilable" object type.
		StringTokenizer tokenizer = new StringTokenizer (stripComments (statement), " \n\r()");
		// The tokens come from the statement with comments removed, split on spaces, line breaks
		// and parentheses, so "CREATE FUNCTION f(a NUMBER)" yields f as the name.
		if (! tokenizer.hasMoreTokens())
		{
			// Unparsable statements are reported on standard error and the method returns without
			// querying, so no compile errors are reported for them.
			System.err.println ("unexpected termination of statement");
			return;
		} //if		
		
		// The first token must be ALTER or CREATE, ignoring case; ALTER takes the next token as
		// the type directly.
		String alterOrCreate = tokenizer.nextToken().trim();
		if (alterOrCreate.equalsIgnoreCase ("ALTER"))
		{
			if (! tokenizer.hasMoreTokens())
			{
				System.err.println ("unexpected termination of statement");
				return;
			} //if
			type = tokenizer.nextToken().trim();
		} //if
		else if (alterOrCreate.equalsIgnoreCase ("CREATE"))
		{
			if (! tokenizer.hasMoreTokens())
			{
				System.err.println ("unexpected termination of statement");
				return;
			} //if
			// For CREATE, an OR must be followed by REPLACE, and the token after REPLACE is the
			// type; without OR the token after CREATE is the type.
			type = tokenizer.nextToken().trim();
			if (type.equalsIgnoreCase ("OR"))
			{
				if (! tokenizer.hasMoreTokens())
				{
					System.err.println ("unexpected termination of statement");
					return;
				} //if
				String token3 = tokenizer.nextToken().trim();
				if (! token3.equalsIgnoreCase ("REPLACE"))
				{
					System.err.println ("unexpected token " + token3);
					return;
				} //if
				if (! tokenizer.hasMoreTokens())
				{
					System.err.println ("unexpected termination of statement");
					return;
				} //if
				// For "CREATE OR REPLACE PACKAGE BODY app.pkg AS" the type so far is PACKAGE; BODY
				// is handled below.
				type = tokenizer.nextToken().trim();
			} //if
		} //else if
		else
		{
			System.err.println ("unexpected token " + alterOrCreate);
			return;
		} //else
		
		if (! tokenizer.hasMoreTokens())
		{
			System.err.println ("unexpected termination of statement");
			return;
		} //if		

		//Figure out the name
		name = tokenizer.nextToken().trim();
		// A BODY token joins the type, giving "PACKAGE BODY" or "TYPE BODY", and the next token
		// becomes the name.
		if (name.equalsIgnoreCase ("BODY"))
		{
			type = type + " " + name;
			if (! tokenizer.hasMoreTokens())
			{
				System.err.println ("unexpected termination of statement");
				return;
			} //if
			name = tokenizer.nextToken().trim();
		} //if
		// A dotted name is split at the first dot, so app.pkg gives schema app and name pkg;
		// without a dot the schema stays null and errors are not filtered by owner.
		int index = name.indexOf(".");
		if (index >= 0)
		{
			schema = name.substring (0, index);
			name = name.substring (index + 1);
		} //if

		// This statement is created on the connection passed in, not on the shared connection, and
		// it is closed in the finally block below.
		Statement s = connection.createStatement();
		try
		{
			// Type and name are quoted with quoteLiteral and upper-cased inside SQL, so a
			// lower-case name in the statement still matches the dictionary's upper-case entry.
			String sql = new StringBuffer()
				.append ("select")
				.append ("\t\terr.line ")
				.append ("\t,\t\terr.position ")
				.append ("\t,\t\terr.text ")
				.append ("from")
				.append ("\t\tsys.all_errors err ")
				.append ("where")
				.append ("\t\terr.type = upper('").append (quoteLiteral (type)).append ("') ")
				.append ("and")
				.append ("\t\terr.name = upper('").append (quoteLiteral (name)).append ("') ")
				.toString();
			
			// The owner filter is appended only when the statement named a schema.
			if (schema != null)
			{
				sql = new StringBuffer()
					.append (sql)
					.append ("  and")
					.append ("\t\terr.owner = upper('").append (quoteLiteral (schema)).append ("') ")
					.toString();
			} //if

			// Errors are ordered by their sequence so the chain below keeps the order the
			// dictionary records them in.
			sql = new StringBuffer()
				.append (sql)
				.append ("order by")
				.append ("\terr.sequence ")
				.toString();

			ResultSet results = s.executeQuery (sql);
			try
			{
				// The first error becomes the head of a chain and each later one is linked to the
				// previous through setNextException, so a single exception carries all the
				// messages.
				CompileException ex0 = null;
				CompileException prevEx = null;
				while (results.next())
				{
					int line = results.getInt (1);
					int position = results.getInt (2);
					String text = results.getString (3);
					// Newlines in the error text become spaces so each message stays on one line.
					text = text.replace ('\n', ' ');
					CompileException ex = new CompileException (text, line, position);
					if (ex0 == null) ex0 = ex;
					else prevEx.setNextException (ex);
					prevEx = ex;
				} //while
				// The head is thrown only when at least one error row exists; with none the method
				// returns normally.
				if (ex0 != null) throw ex0;
			} //try
			finally 
			{
				results.close();
				results = null;
			} //finally
		} //try
		finally
		{
			s.close();
			s = null;
		} //finally
	} //reportCompileErrors

	//=======================================
	/**
	 * Doubles single quotes so the value can be embedded in an SQL
	 * string literal.
	 */
	private static String quoteLiteral (Object value)
	{
		// String.valueOf turns null into the text "null" before quoting; a value such as it's
		// becomes it''s.
		return String.valueOf (value).replace ("'", "''");
	} //quoteLiteral

	//=======================================
	private String stripComments (String s)
	{
		char[] chars = s.toCharArray();
		StringBuffer buff = new StringBuffer();
		
		// The four flags track where the scan is; at most one of the two comment flags is set at a
		// time, and quote flags change only outside comments.
		boolean inSingleQuote = false;
		boolean inDoubleQuote = false;
		boolean inLineComment = false;
		boolean inTraditionalComment = false;

		for (int i = 0; i < chars.length; i++)
		{ 
			char c = chars[i];

			// Characters inside a line comment are dropped until the newline, which is kept as a
			// space so the words on either side stay apart.
			if (inLineComment)
			{
				//Process characters inside -- comments
				
				if (c == '\n') buff.append (' ');
				if (c == '\n') inLineComment = false;
			} //if
			else if (inTraditionalComment)
			{
				//Process characters inside /* */ comments
				
				if (c == '/' && i > 0 && chars[i - 1] == '*') inTraditionalComment = false;
			} //else if
			else
			{
				//Process characters inside quotes and outside of comments
				
				if ((c == '\'') && (! inDoubleQuote)) inSingleQuote = ! inSingleQuote;
				else if ((c == '"') && (! inSingleQuote)) inDoubleQuote = ! inDoubleQuote;

				//Try to determine if the start of a comment has begun
				if ((! inSingleQuote) && (! inDoubleQuote))
				{
					// A comment can start only outside both kinds of quotes, so "--" inside a
					// string literal stays part of it.
					if (c == '-' && i + 1 < chars.length && chars[i + 1] == '-') inLineComment = true;
					else if (c == '/' && i + 1 < chars.length && chars[i + 1] == '*') inTraditionalComment = true;
				} //if

				// Text inside single quotes, including both quote marks, is copied exactly,
				// whitespace included; the opening and closing marks pass through here or through
				// the branch below.
				if (inSingleQuote)
				{
					//Append the character inside a set of single quotes
					
					buff.append (c);
				} //if
				else if (! inLineComment && ! inTraditionalComment)
				{
					//Convert each whitespace character to a space
					
					if (Character.isWhitespace (c)) buff.append (' ');
					else buff.append (c);
				} //else if
			} //else
		} //for
		
		// Leading and trailing spaces, including those left by removed comments, are trimmed
		// before the text is tokenized.
		return buff.toString().trim();
	} //stripComments

} //OracleDatabaseObjectFactory
