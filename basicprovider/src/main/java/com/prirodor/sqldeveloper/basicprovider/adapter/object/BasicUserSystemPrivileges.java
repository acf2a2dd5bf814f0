package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

// ------------------------------------------------------------------------
/**
 *  A USER SYSTEM PRIVILEGES category implementation.
 */
public class BasicUserSystemPrivileges extends AbstractDatabaseObject
	implements UserSystemPrivileges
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
	public BasicUserSystemPrivileges(
		final Environment environment,
		final Adapter adapter,
		final User user) {
		
		// Shares the "privilege" icon name with the object privileges category; only the resource
		// key tells them apart.
		super(environment, adapter, "privilege", true, false);
		
		_user = user;
		// The label is read once from the resource key and returned by toString; it does not
		// include the user's name.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.userSystemPrivileges");
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges#getUser() ***/
	public User getUser() {
		return _user;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges#toString() ***/
	public String toString() {
		return _name;
	}
}
