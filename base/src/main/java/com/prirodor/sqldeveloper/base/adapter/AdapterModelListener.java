package com.prirodor.sqldeveloper.base.adapter;

import java.util.EventListener;

/**
 * Listens to the adapters added to and removed from an AdapterModel.
 */
public interface AdapterModelListener extends EventListener
{
	/**
	 * Called for each adapter added to the model; source is the notifying object.
	 */
	public void adapterAdded(Object source, Adapter adapter);

	/**
	 * Called for each adapter removed; DefaultAdapterComboBoxModel ignores an adapter it does not
	 * list.
	 */
	public void adapterRemoved(Object source, Adapter adapter);
}
