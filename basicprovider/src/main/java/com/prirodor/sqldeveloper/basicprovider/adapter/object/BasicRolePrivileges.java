package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.base.adapter.object.RolePrivileges;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the privileges granted to a role.
 */
public class BasicRolePrivileges extends AbstractDatabaseObject
	implements RolePrivileges
{
	
	/* the role which owns this category */
	private final Role _role;
	
	/* the name of this object */
	private final String _name;

	
	public BasicRolePrivileges(
		final Environment environment,
		final Adapter adapter,
		final Role role) {
		
		super(environment, adapter, "privilege", true, false);
		
		_role = role;
		// The name is the same fixed text for every role, so toString can't tell two roles'
		// categories apart. getRole returns the role given here.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.rolePrivileges");
	}

	public Role getRole() {
		return _role;
	}
	
	public String toString() {
		return _name;
	}
}
