/*
 * Each of the five listener methods does nothing, so a subclass registered as a listener reacts
 * only to the events whose methods it overrides.
 */
package com.prirodor.sql;

/**
An empty DelegateConnectionListener; a subclass overrides the events it wants.
*/
public abstract class DelegateConnectionAdapter
implements DelegateConnectionListener
{
	public void delegateConnectionOpened(DelegateConnectionEvent e)
	{
	}

	public void delegateConnectionClosing(DelegateConnectionEvent e)
	{
	}

	public void delegateConnectionClosed(DelegateConnectionEvent e)
	{
	}

	public void delegateConnectionCommit(DelegateConnectionEvent e)
	{
	}

	public void delegateConnectionRollback(DelegateConnectionEvent e)
	{
	}
}
