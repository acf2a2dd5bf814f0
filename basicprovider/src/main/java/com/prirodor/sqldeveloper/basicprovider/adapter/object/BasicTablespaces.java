/*
 * A category object for the tablespaces of a database, labelled with localized text and tied to no
 * single tablespace.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the tablespaces of a database.
 */
public class BasicTablespaces extends AbstractDatabaseObject
	implements Tablespaces
{
	
	/* the name of this object */
	private final String _name;

	
	public BasicTablespaces(
		final Environment environment,
		final Adapter adapter) {
		
		// It has the type "tablespace" with the category flags true then false.
		super(environment, adapter, "tablespace", true, false);
		
		// The label is looked up once, at construction, and toString returns it.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.tablespaces");
	}
	
	public String toString() {
		return _name;
	}
}
