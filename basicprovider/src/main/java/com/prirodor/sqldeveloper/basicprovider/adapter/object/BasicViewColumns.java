package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.adapter.object.ViewColumns;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

// ------------------------------------------------------------------------
/**
 *  A VIEW COLUMNS category implementation.
 */
public class BasicViewColumns extends AbstractDatabaseObject
	implements ViewColumns
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================

	/* the name of this object */
	private final String _name;
	
	/* the view which contains these columns */
	private final View _view;

	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new VIEW COLUMNS category.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param view the view which contains these columns
	 */
	public BasicViewColumns(
		final Environment environment,
		final Adapter adapter,
		final View view)
	{
		// Uses the same icon name as a single view column.
		super(
			environment,
			adapter,
			"tableColumn",
			true,
			false);
		
		_view = view;
		// The label is read once from the resource key and fixed at construction; it does not name
		// the view.
		_name = BasicResources.getInstance().getText("DatabaseObject.viewColumns");
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumns#getView() ***/
	public View getView() {
		return _view;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumns#toString() ***/
	public String toString() {
		return _name;
	}
}
