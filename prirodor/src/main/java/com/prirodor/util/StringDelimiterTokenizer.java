package com.prirodor.util;

/**
 * Splits a text at each occurrence of a delimiter string. Unlike
 * <code>java.util.StringTokenizer</code>, it returns the empty tokens between
 * adjacent delimiters and at either end, so "a\n\nb" gives "a", "" and "b".
 */
public class StringDelimiterTokenizer
{
	private final String m_text;
	private final String m_delimiter;
	private int m_position;

	public StringDelimiterTokenizer(String text, String delimiter)
	{
		if (delimiter == null || delimiter.length() == 0)
		{
			throw new IllegalArgumentException("delimiter must not be empty");
		}
		// A null text is read as empty, which gives a single empty token.
		m_text = text == null ? "" : text;
		m_delimiter = delimiter;
		m_position = 0;
	}

	public boolean hasMoreTokens()
	{
		// Uses <= so that a text ending in the delimiter still gives a last empty token: "a\n"
		// gives "a", then "".
		return m_position <= m_text.length();
	}

	public String nextToken()
	{
		if (!hasMoreTokens())
		{
			throw new java.util.NoSuchElementException();
		}
		int end = m_text.indexOf(m_delimiter, m_position);
		if (end < 0)
		{
			end = m_text.length();
		}
		String token = m_text.substring(m_position, end);
		// Skips the delimiter. After the last token this moves past the length, which ends the
		// tokens.
		m_position = end + m_delimiter.length();
		return token;
	}
}
