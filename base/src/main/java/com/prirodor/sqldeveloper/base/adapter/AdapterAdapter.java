package com.prirodor.sqldeveloper.base.adapter;

/**
 * An empty AdapterListener; a subclass overrides the events it wants.
 */
public abstract class AdapterAdapter implements AdapterListener
{
	/**
	 * Does nothing for either event.
	 */
	public void adapterClosing(AdapterEvent event)
	{
	}

	public void adapterClosed(AdapterEvent event)
	{
	}
}
