package com.prirodor.sqldeveloper.base.adapter;

/**
 * An error of compiling a stored program, at a line and column where known (0 where not); the
 * errors of one compilation are chained.
 */
public class CompileException extends Exception
{
	private final int _line;
	private final int _column;
	private CompileException _next;

	public CompileException(String message, int line, int column)
	{
		super(message);
		_line = line;
		_column = column;
	}

	public CompileException(Exception cause)
	{
		// A null cause gives a null message. Line and column are 0 because a wrapped exception
		// carries no position.
		super(cause == null ? null : cause.getMessage(), cause);
		_line = 0;
		_column = 0;
	}

	public int getLine()
	{
		return _line;
	}

	public int getColumn()
	{
		return _column;
	}

	public CompileException getNextException()
	{
		return _next;
	}

	/**
	 * Adds an error at the end of the chain.
	 */
	public void setNextException(CompileException exception)
	{
		// Walks to the last error. A chain of n errors takes n steps to append to.
		CompileException last = this;
		while (last._next != null)
		{
			last = last._next;
		}
		// The given error keeps its own chain, so a whole chain can be appended at once.
		last._next = exception;
	}
}
