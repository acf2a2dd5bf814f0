package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.GrantedRoles;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the roles granted to a role.
 */
public class BasicGrantedRoles extends AbstractDatabaseObject
	implements GrantedRoles
{
	
	/* the role which owns this category */
	private final Role _role;
	
	/* the name of this object */
	private final String _name;

	
	public BasicGrantedRoles(
		final Environment environment,
		final Adapter adapter,
		final Role role) {
		
		super(environment, adapter, "role", true, false);
		
		_role = role;
		// The name is the same fixed text for every role, so toString can't tell two roles'
		// categories apart. Use getRole for that.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.grantedRoles");
	}

	public Role getRole() {
		return _role;
	}
	
	public String toString() {
		return _name;
	}
}
