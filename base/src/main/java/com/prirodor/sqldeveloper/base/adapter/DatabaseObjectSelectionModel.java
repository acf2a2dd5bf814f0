package com.prirodor.sqldeveloper.base.adapter;

import java.beans.PropertyChangeListener;

/**
 * The database object selected in a navigator; listeners hear of each change.
 */
public interface DatabaseObjectSelectionModel
{
	public DatabaseObject getSelectedDatabaseObject();

	/**
	 * Listens to every property. Unlike AdapterSelectionModel, there is no property-name filter.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
}
