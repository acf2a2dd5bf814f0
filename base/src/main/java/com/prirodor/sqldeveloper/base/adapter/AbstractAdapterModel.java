/*
 * Keeps adapter-model listeners in a Swing EventListenerList and tells each of them when an
 * adapter is added or removed. A subclass calls the fire methods after it changes its adapters.
 */
package com.prirodor.sqldeveloper.base.adapter;

import javax.swing.event.EventListenerList;

/**
 * Base class of an AdapterModel that keeps its listeners and tells them of added and removed
 * adapters.
 */
public abstract class AbstractAdapterModel implements AdapterModel
{
	private final EventListenerList _listenerList = new EventListenerList();

	public void addAdapterModelListener(AdapterModelListener listener)
	{
		_listenerList.add(AdapterModelListener.class, listener);
	}

	public void removeAdapterModelListener(AdapterModelListener listener)
	{
		_listenerList.remove(AdapterModelListener.class, listener);
	}

	protected void fireAdapterAdded(Object source, Adapter adapter)
	{
		Object[] listeners = _listenerList.getListenerList();
		// The list holds class and listener pairs, so the loop steps by two from the last pair,
		// and the listener added most recently hears the event first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == AdapterModelListener.class)
			{
				((AdapterModelListener) listeners[i+1]).adapterAdded(source, adapter);
			}
		}
	}

	protected void fireAdapterRemoved(Object source, Adapter adapter)
	{
		Object[] listeners = _listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == AdapterModelListener.class)
			{
				((AdapterModelListener) listeners[i+1]).adapterRemoved(source, adapter);
			}
		}
	}
}
