/*
 * A category object under one tablespace that groups its data files and keeps a reference to that
 * tablespace. The base class gets the same type, "tablespace", as the tablespace and its files,
 * with the category flags true then false.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

/**
 * The category of the data files of a tablespace.
 */
public class BasicTablespaceDataFiles extends AbstractDatabaseObject
	implements TablespaceDataFiles
{
	
	/* the tablespace which owns this category */
	private final Tablespace _tablespace;
	
	/* the name of this object */
	private final String _name;

	
	public BasicTablespaceDataFiles(
		final Environment environment,
		final Adapter adapter,
		final Tablespace tablespace) {
		
		// True then false marks a category, unlike a single data file, which passes false then
		// true.
		super(environment, adapter, "tablespace", true, false);
		
		// The owner is only stored here; getTablespace returns it to whoever lists the files.
		_tablespace = tablespace;
		// The label is fixed at construction.
		_name = BasicResources.getInstance().getText(
			"DatabaseObject.tablespaceDataFiles");
	}

	public Tablespace getTablespace() {
		return _tablespace;
	}
	
	public String toString() {
		return _name;
	}
}
