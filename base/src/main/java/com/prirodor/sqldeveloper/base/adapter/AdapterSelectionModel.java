package com.prirodor.sqldeveloper.base.adapter;

import java.beans.PropertyChangeListener;

/**
 * The adapter selected in the program; the bound property "selectedAdapter" tells of changes.
 */
public interface AdapterSelectionModel
{
	public Adapter getSelectedAdapter();

	public void setSelectedAdapter(Adapter adapter);

	/**
	 * Register under the property name "selectedAdapter" to hear of changes made through
	 * setSelectedAdapter.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
