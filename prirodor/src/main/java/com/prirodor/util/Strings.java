package com.prirodor.util;

/**
 * String utilities.
 */
public final class Strings
{
	private Strings()
	{
	}

	/**
	 * Replaces every occurrence of a text by another. A null text stays null;
	 * a null replacement removes the occurrences.
	 */
	public static String replace(String text, String from, String to)
	{
		// An empty from is left alone, because String.replace would put the replacement between
		// every character.
		if (text == null || from == null || from.length() == 0)
		{
			return text;
		}
		return text.replace(from, to == null ? "" : to);
	}

	/**
	 * Returns a string of a character repeated a number of times.
	 */
	public static String repeat(char c, int count)
	{
		// A negative count gives an empty string instead of the exception from String.repeat.
		return String.valueOf(c).repeat(Math.max(0, count));
	}

	/**
	 * Returns the text with its line ends, "\r\n" or "\r", turned into "\n".
	 */
	public static String getUnixString(String text)
	{
		// "\r\n" must go first, or it would become two line ends.
		return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
	}
}
