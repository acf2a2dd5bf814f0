package com.prirodor.sql;

import java.util.EventListener;

/**
Listens to the life of a DelegateConnection: opened, closing, closed, commit and rollback.
*/
public interface DelegateConnectionListener
extends EventListener
{
	/**
	 * The event's getDelegateConnection gives the connection, and getID the kind of event.
	 */
	public void delegateConnectionOpened(DelegateConnectionEvent e);

	public void delegateConnectionClosing(DelegateConnectionEvent e);

	public void delegateConnectionClosed(DelegateConnectionEvent e);

	public void delegateConnectionCommit(DelegateConnectionEvent e);

	public void delegateConnectionRollback(DelegateConnectionEvent e);
}
