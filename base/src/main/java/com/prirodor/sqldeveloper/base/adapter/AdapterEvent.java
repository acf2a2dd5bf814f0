/*
 * An event with the adapter as its source and an id that tells closing apart from closed, for
 * listeners watching an adapter close.
 */
package com.prirodor.sqldeveloper.base.adapter;

import java.util.EventObject;

/**
 * An event of an adapter: closing (0) or closed (1).
 */
public class AdapterEvent extends EventObject
{
	public static final int CLOSING = 0;
	public static final int CLOSED = 1;

	private final int _id;

	public AdapterEvent(Adapter source, int id)
	{
		super(source);
		_id = id;
	}

	public Adapter getAdapter()
	{
		return (Adapter) getSource();
	}

	public int getId()
	{
		return _id;
	}
}
