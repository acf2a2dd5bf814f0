package com.prirodor.sqldeveloper.base.adapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Standard-Implementierung des <code>AdapterModel</code>.
 */

public class DefaultAdapterModel extends AbstractAdapterModel
{
	/** Die Adapter. */
	private final Set _adapters;
	
	/** Das unveränderliche Set. */
	private final Set _unmodifiableAdapters;
	

	/**
	 * Erzeugt ein leeres <code>AdapterModel</code>.
	 */
	public DefaultAdapterModel()
	{
		_adapters = new HashSet();
		// The view reflects later adds and removes, so callers see current contents but cannot
		// change them directly.
		_unmodifiableAdapters = Collections.unmodifiableSet(_adapters);
	}
	
	/**
	 * Hänge einen weiteren Adapter an.
	 * 
	 * @param adapter		Der Datenbankadapter.
	 */
	public void addAdapter(Adapter adapter)
	{
		_adapters.add(adapter);
		// Listeners are notified even when the adapter was already present and the set did not
		// change.
		fireAdapterAdded(this, adapter);
	}

	/**
	 * Entferne einen Adapter.
	 * 
	 * @param adapter	Der Datenbankadapter.
	 */
	public void removeAdapter(Adapter adapter)
	{
		_adapters.remove(adapter);
		// Fired even if the adapter was not in the set.
		fireAdapterRemoved(this, adapter);
	}

	/**
	 * Die registrierten Adapter.
	 * 
	 * @return	Unveränderliches Set der Adapter.
	 */
	public Set getAdapters()
	{
		return _unmodifiableAdapters;
	}

}
