/*
 * Represents the views entry under a given catalog and schema: it keeps the catalog and schema it
 * was created with and shows a localized label as its text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Views;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicViews
	extends AbstractDatabaseObject
	implements Views
{
	private final Catalog _catalog;
	private final Schema _schema;
	private final String _name;

	public BasicViews(Environment environment,
			  Adapter adapter,
			  Catalog catalog,
			  Schema schema)
	{
		super(environment, adapter, "view", true, false);
		_catalog = catalog;
		_schema = schema;
		// The label is looked up once, when the object is built, and toString returns that stored
		// text from then on.
		_name = BasicResources.getInstance().getText("DatabaseObject.views");
	}

	public Catalog getCatalog()
	{
		return _catalog;
	}

	public Schema getSchema()
	{
		return _schema;
	}

	public String toString()
	{
		return _name;
	}
    
}
