package com.prirodor.sqldeveloper.base.adapter;

import java.util.Set;

/**
 * Modell für Datenbankadapter.
 */
public interface AdapterModel
{
	/**
	 * Füge einen Adapter hinzu.
	 * 
	 * @param adapter	Der Datenbankadapter.
	 */
	public void addAdapter(Adapter adapter);
	
	/**
	 * Entferne einen Adapter.
	 * 
	 * @param adapter	Der Datenbankadapter.
	 */
	public void removeAdapter(Adapter adapter);
	
	/**
	 * Die registrierten Adapter.
	 * 
	 * @return	Set von {@link Adapter}.
	 */
	public Set getAdapters();
	
	/**
	 * Füge einen Model-Listener hinzu.
	 *  
	 * @param listener
	 */
	public void addAdapterModelListener(AdapterModelListener listener);
	
	/**
	 * Entferne einen Model-Listener.
	 * 
	 * @param listener
	 */
	public void removeAdapterModelListener(AdapterModelListener listener);
}
