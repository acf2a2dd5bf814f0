/*
 * A category object under one user group that groups its members and keeps a reference to that
 * group. It passes the type "user", like the group itself, with the category flags true then
 * false.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroupMembers;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the members of a user group.
 */
public class BasicUserGroupMembers extends AbstractDatabaseObject
	implements UserGroupMembers
{
	
	/* the userGroup which owns this category */
	private final UserGroup _userGroup;
	
	/* the name of this object */
	private final String _name;

	
	public BasicUserGroupMembers(
		final Environment environment,
		final Adapter adapter,
		final UserGroup userGroup) {
		
		// True then false marks a category, where the group itself passes false twice.
		super(environment, adapter, "user", true, false);
		
		// The owning group is only stored here; getUserGroup returns it to whoever lists the
		// members.
		_userGroup = userGroup;
		// The label is fixed at construction.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.userGroupMembers");
	}

	public UserGroup getUserGroup() {
		return _userGroup;
	}
	
	public String toString() {
		return _name;
	}
}
