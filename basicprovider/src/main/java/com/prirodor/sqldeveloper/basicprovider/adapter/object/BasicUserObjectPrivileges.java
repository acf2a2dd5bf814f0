package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserObjectPrivileges;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

// ------------------------------------------------------------------------
/**
 *  A USER OBJECT PRIVILEGES category implementation.
 */
public class BasicUserObjectPrivileges extends AbstractDatabaseObject
	implements UserObjectPrivileges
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
	 *  @param user the user which owns these privileges
	 */
	public BasicUserObjectPrivileges(
		final Environment environment,
		final Adapter adapter,
		final User user) {
		
		// Object and system privilege categories both use the "privilege" icon name; only the
		// resource key tells them apart.
		super(environment, adapter, "privilege", true, false);
		
		_user = user;
		// The label is read once from the resource key and returned by toString; it does not
		// include the user's name.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.userObjectPrivileges");
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.UserObjectPrivileges#getUser() ***/
	public User getUser() {
		return _user;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.UserObjectPrivileges#toString() ***/
	public String toString() {
		return _name;
	}
}
