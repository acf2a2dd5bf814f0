/*
 * Pairs a keyword's name with one of the kind codes below. toString gives only the name.
 */
package com.prirodor.sqldeveloper.base.adapter;

/**
 * A keyword of a database's SQL and its kind.
 */
public class SQLKeyword
{
	/**
	 * Kind codes for the type argument. The constructor does not check that the value it gets is
	 * one of them.
	 */
	public static final int RESERVED = 0;
	public static final int EXTENSION = 1;
	public static final int OPERATOR = 2;

	private final String _name;
	private final int _type;

	public SQLKeyword(String name, int type)
	{
		_name = name;
		_type = type;
	}

	public String getName()
	{
		return _name;
	}

	public int getType()
	{
		return _type;
	}

	public String toString()
	{
		return _name;
	}
}
