package com.prirodor.sql;

import java.util.EventObject;

/**
An event of a DelegateConnection; its id is 1 opened, 2 closing, 3 closed, 4 commit or 5 rollback.
*/
public class DelegateConnectionEvent
extends EventObject
{
	public static final int OPENED = 1;
	public static final int CLOSING = 2;
	public static final int CLOSED = 3;
	public static final int COMMIT = 4;
	public static final int ROLLBACK = 5;

	private final int _id;

	public DelegateConnectionEvent(DelegateConnection source, int id)
	{
		super(source);
		// The id is kept as given; nothing checks it against the five constants.
		_id = id;
	}

	public int getID()
	{
		return _id;
	}

	public DelegateConnection getDelegateConnection()
	{
		// The cast cannot fail: the constructor takes only a DelegateConnection as source.
		return (DelegateConnection)getSource();
	}
}
