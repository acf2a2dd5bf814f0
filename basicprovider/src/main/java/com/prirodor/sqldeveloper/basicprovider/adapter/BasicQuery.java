package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Query;

import java.sql.SQLException;

/**
 * A query whose text is prepared for the database: its comments are removed where the database
 * reads none, and a closing ';' where the database refuses it. Text in quotes is left alone.
 */
public class BasicQuery implements Query
{
	private final Adapter _adapter;
	private final String _text;
	private final boolean _commentsRemoved;
	private final boolean _closingSemicolonRemoved;

	public BasicQuery(Adapter adapter, String text, boolean commentsRemoved, boolean closingSemicolonRemoved)
	{
		_adapter = adapter;
		_text = text;
		_commentsRemoved = commentsRemoved;
		_closingSemicolonRemoved = closingSemicolonRemoved;
	}

	public Adapter getAdapter()
	{
		return _adapter;
	}

	public String getText()
	{
		return _text;
	}

	public String getPreparedText() throws SQLException
	{
		// Comments go first, so a trailing comment can't hide a closing ';'. "SELECT 1; -- x"
		// becomes "SELECT 1; " after removal, then "SELECT 1;" after trimming, then "SELECT 1".
		String text = _commentsRemoved ? removeComments(_text) : _text;
		text = text.trim();
		if (_closingSemicolonRemoved)
		{
			// A loop, not a single cut, so "x ; ;" ends as "x". Trimming each time lets it reach a
			// ';' that has blanks after it.
			while (text.endsWith(";"))
			{
				text = text.substring(0, text.length() - 1).trim();
			}
		}
		return text;
	}

	/**
	 * Removes "--" line comments and block comments outside quotes.
	 */
	private static String removeComments(String text)
	{
		StringBuffer buffer = new StringBuffer(text.length());
		char quote = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// A doubled quote such as 'it''s' closes the quote and opens it again at once, so the
			// text stays inside the quotes.
			if (quote != 0)
			{
				if (c == quote)
				{
					quote = 0;
				}
				buffer.append(c);
			}
			else if (c == '\'' || c == '"')
			{
				quote = c;
				buffer.append(c);
			}
			else if (c == '-' && text.startsWith("--", i))
			{
				int end = text.indexOf('\n', i);
				// The index stops one short of the '\n', so the loop's increment lands on it and
				// the line break is kept. Without a '\n' the rest of the text is dropped.
				i = (end < 0 ? text.length() : end) - 1;
			}
			else if (c == '/' && text.startsWith("/*", i))
			{
				int end = text.indexOf("*/", i + 2);
				i = (end < 0 ? text.length() : end + 2) - 1;
				buffer.append(' ');
			}
			else
			{
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	public String toString()
	{
		return _text;
	}
}
