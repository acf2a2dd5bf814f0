/*
 * A category object for the privileges of a database, labelled with localized text and holding no
 * privilege itself.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Privileges;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the privileges of a database.
 */
public class BasicPrivileges extends AbstractDatabaseObject
	implements Privileges
{
	
	/* the name of this object */
	private final String _name;

	
	public BasicPrivileges(
		final Environment environment,
		final Adapter adapter) {
		
		// It shares the type "privilege" with single privileges, but passes true first as
		// categories do.
		super(environment, adapter, "privilege", true, false);
		
		// The label is looked up once, at construction, and toString returns it.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.privileges");
	}
	
	public String toString() {
		return _name;
	}
}
