package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumns;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

// ------------------------------------------------------------------------
/**
 *  A TABLE COLUMNS category implementation.
 */
public class BasicTableColumns extends AbstractDatabaseObject
	implements TableColumns
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================

	/* the name of this object */
	private final String _name;
	
	/* the table which contains these columns */
	private final Table _table;

	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new TABLE COLUMNS category.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param table the table which contains these columns
	 */
	public BasicTableColumns(
		final Environment environment,
		final Adapter adapter,
		final Table table)
	{
		// Uses the same icon name as a single table column, not a separate category icon.
		super(
			environment,
			adapter,
			"tableColumn",
			true,
			false);
		
		_table = table;
		// The label is a resource text read once here and returned unchanged by toString, so it is
		// fixed at construction and does not name the table.
		_name = BasicResources.getInstance().getText("DatabaseObject.tableColumns");
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumns#getTable() ***/
	public Table getTable() {
		return _table;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumns#toString() ***/
	public String toString() {
		return _name;
	}
}
