package com.prirodor.sqldeveloper.base.adapter;

import java.util.EventListener;

/**
 * Listens to the closing of an adapter.
 */
public interface AdapterListener extends EventListener
{
	/**
	 * The adapter is about to close; its connection is still open.
	 */
	public void adapterClosing(AdapterEvent event);

	/**
	 * Called once the adapter has closed, unlike adapterClosing, which comes before.
	 */
	public void adapterClosed(AdapterEvent event);
}
