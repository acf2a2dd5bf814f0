package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.User;

// ------------------------------------------------------------------------
/**
 *  A database USER.
 */
public class BasicUser extends AbstractDatabaseObject
	implements User
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the catalog which contains this user */
	private final Catalog _catalog;
	
	/* the schema which contains this user */
	private final Schema _schema;
	
	/* the name of this object */
	private final String _name;
	
	/* TRUE if this is the current user */
	private final boolean _currentUser;
	
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database USER.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param name the name of this user
	 *  @param currentUser is this the current user
	 */
	public BasicUser(
		final Environment environment,
		final Adapter adapter,
		final String name,
		final boolean currentUser)
	{
		// Delegates with null catalog and schema, for a user that belongs to neither.
		this(environment, adapter, null, null, name, currentUser);
	}
	
	/**
	 *  Creates a new database USER.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param catalog the catalog which contains this user
	 *  @param schema schema which contains this user
	 *  @param name the name of this user
	 *  @param currentUser is this the current user
	 */
	public BasicUser(
		final Environment environment,
		final Adapter adapter,
		final Catalog catalog,
		final Schema schema,
		final String name,
		final boolean currentUser)
	{
		// Passes the "user" icon name, the same one the users category uses.
		super(
			environment,
			adapter,
			"user",
			false,
			true);
		
		_catalog = catalog;
		_schema = schema;
		_name = name;
		_currentUser = currentUser;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.User#getCatalog() ***/
	public Catalog getCatalog() {
		return _catalog;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.User#getSchema() ***/
	public Schema getSchema() {
		return _schema;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.User#getName() ***/
	public String getName() {
		return _name;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.User#isCurrentUser() ***/
	public boolean isCurrentUser() {
		return _currentUser;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.DatabaseObject#getObjectIdentifier() ***/
	public String getObjectIdentifier() {
		// The identifier is the raw name, possibly null or blank; the "[unknown]" placeholder is
		// for display only.
		return getName();
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.User#toString() ***/
	public String toString() {
		String name = getName();
		// Null, empty and whitespace-only names are all displayed as "[unknown]".
		if (name == null || name.trim().length() == 0) {
			name = "[unknown]";
		}
		// The current user is marked, e.g. "ADMIN (CURRENT)" or "[unknown] (CURRENT)".
		if (isCurrentUser()) {
			name = new StringBuffer().append(name)
				.append(" (CURRENT)").toString();
		}
		return name;
	}
}
