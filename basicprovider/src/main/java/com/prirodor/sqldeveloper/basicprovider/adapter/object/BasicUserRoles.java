package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserRoles;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

// ------------------------------------------------------------------------
/**
 *  A USER ROLES category implementation.
 */
public class BasicUserRoles extends AbstractDatabaseObject
	implements UserRoles
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the user which owns this category */
	private final User _user;
	
	/* the name of this object */
	private final String _name;

	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Constructor.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param user the user which owns these roles
	 */
	public BasicUserRoles(
		final Environment environment,
		final Adapter adapter,
		final User user) {
		
		// Uses the "role" icon name.
		super(environment, adapter, "role", true, false);
		
		_user = user;
		// The label is read once from the resource key and returned by toString; it does not
		// include the user's name, so all roles categories read alike.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.userRoles");
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.UserRoles#getUser() ***/
	public User getUser() {
		return _user;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.UserRoles#toString() ***/
	public String toString() {
		return _name;
	}
}
