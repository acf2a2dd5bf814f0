package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Role;

/**
 * A role, granted with or without the admin option where that is known.
 */
public class BasicRole extends AbstractDatabaseObject
	implements Role
{
	
	/* the name of this object */
	private final String _name;
	
	/* TRUE if granted with admin option, null if unknown */
	private final Boolean _adminOption;
	
	
	public BasicRole(
		final Environment environment,
		final Adapter adapter,
		final String name,
		final Boolean adminOption)
	{
		super(environment, adapter, "role", false, false);
		
		_name = name;
		_adminOption = adminOption;
	}
	
	public String getName() {
		return _name;
	}
	
	public Boolean getAdminOption() {
		return _adminOption;
	}
	
	/**
	 * The identifier is the name alone, without the admin option marker.
	 */
	public String getObjectIdentifier() {
		return getName();
	}
	
	public String toString() {
		// Only TRUE adds the marker. FALSE and null (unknown) both show the bare name, so the
		// display can't tell them apart.
		return Boolean.TRUE.equals(_adminOption) ? _name + " (admin option)" : _name;
	}
}
