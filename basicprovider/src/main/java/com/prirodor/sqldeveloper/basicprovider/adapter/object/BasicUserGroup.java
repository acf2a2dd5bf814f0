/*
 * A single user group known only by its name, which serves as its label and its identifier.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;

/**
 * A group of users.
 */
public class BasicUserGroup extends AbstractDatabaseObject
	implements UserGroup
{
	
	/* the name of this object */
	private final String _name;
	
	
	public BasicUserGroup(
		final Environment environment,
		final Adapter adapter,
		final String name)
	{
		// It has the type "user" with both flags false, the same pair BasicRole passes for a
		// single object.
		super(environment, adapter, "user", false, false);
		
		_name = name;
	}
	
	public String getName() {
		return _name;
	}
	
	/**
	 * The plain name is the identifier, with no catalog or schema qualification.
	 */
	public String getObjectIdentifier() {
		return getName();
	}
	
	public String toString() {
		return _name;
	}
}
