/*
 * A category object for the catalogs of a database, labelled with localized text and carrying no
 * catalog of its own.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalogs;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the catalogs of a database.
 */
public class BasicCatalogs extends AbstractDatabaseObject
	implements Catalogs
{
	
	/* the name of this object */
	private final String _name;

	
	public BasicCatalogs(
		final Environment environment,
		final Adapter adapter) {
		
		// The base flags true then false are the pair every category class here passes; single
		// objects such as BasicUserGroup pass false first.
		super(environment, adapter, "catalog", true, false);
		
		// The label is looked up once, at construction, and toString returns it.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.catalogs");
	}
	
	public String toString() {
		return _name;
	}
}
