/*
 * Parses tnsnames-style text into NetServiceDefinition entries, kept in the order read. Each entry
 * begins on a line of the form name = ..., and later lines are joined to its content with single
 * spaces until the parentheses in the collected content balance; blank lines and lines starting
 * with # are skipped. loadFromPath and loadFile open a file and pass it to parse, and each call
 * appends to the entries already held.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads net service definitions from a tnsnames file.
 */
class TnsNamesReader
{
	private final List services = new ArrayList();
	private final Map servicesByName = new HashMap();

	public TnsNamesReader()
	{
	}

	/**
	 * The list keeps order for getServices; a repeated name adds a second list entry, while the
	 * map holds only the later one.
	 */
	protected void addService(NetServiceDefinition service)
	{
		services.add(service);
		servicesByName.put(service.getName(), service);
	}

	public Iterator getServices()
	{
		return services.iterator();
	}

	public void loadFromPath(String path) throws TNSNamesFormatException, IOException
	{
		File file = new File(path);
		loadFile(file);
	}

	/**
	 * The reader is closed in finally, so the file is released even when parse throws.
	 */
	public void loadFile(File file) throws TNSNamesFormatException, IOException
	{
		FileReader reader = null;
		try
		{
			reader = new FileReader(file);
			parse(reader);
		} finally
		{
			if (reader != null)
			{
				reader.close();
				reader = null;
			}
		}
	}

	/**
	 * Example: the lines "A = (X=" and "(Y=1))" give name A with content " (X=", balance 1; the
	 * second line is appended, giving " (X= (Y=1))" with balance 0, so A is stored. Text after =
	 * keeps its leading space.
	 */
	public void parse(Reader reader) throws TNSNamesFormatException, IOException
	{
		LineNumberReader in = new LineNumberReader(reader);
		String s;
		String serviceName = null;
		StringBuffer content = null;
		int parenCount = 0;
		while ((s = in.readLine()) != null)
		{
			s = s.trim();
			if (s.length() > 0 && !s.startsWith("#"))
			{
				if (serviceName == null)
				{
					// we don't have a current sevice, so look for its name/content separator
					int si = s.indexOf('=');
					// si <= 0 rejects both a line with no = and one starting with =, which would
					// give an empty name.
					if (si <= 0)
					{
						throw new TNSNamesFormatException(
							"invalid net service name definition",
							in.getLineNumber());
					}
					serviceName = s.substring(0, si).trim();
					// A name line ending in = leaves content null, so the content starts on a
					// following line.
					if (si + 1 < s.length())
					{
						content = new StringBuffer();
						content.append(s.substring(si + 1));
					}
				} else
				{
					// we have a current service, append to its content
					if (content == null)
					{
						content = new StringBuffer();
						content.append(s);
					} else
					{
						content.append(' ').append(s);
					}
				}
				// Balance is recomputed over the whole content after each line; content without
				// parentheses, e.g. "A = value", balances at 0 and is stored at once.
				if (serviceName != null && content != null)
				{
					// we have a name and some content, check if the content is finished
					int balance = parenthesisBalance(content);
					if (balance == 0)
					{
						addService(new NetServiceDefinition(serviceName, content.toString()));
						serviceName = null;
						content = null;
						parenCount = 0;
					} else if (balance < 0)
					{
						throw new TNSNamesFormatException(
							"invalid content definition for net service '" + serviceName + "'",
							in.getLineNumber());
					}
				}
			}
		}
		// End of input inside an entry is an error, reported at the last line read.
		if (serviceName != null)
		{
			throw new TNSNamesFormatException(
				"incomplete content definition for net service '" + serviceName + "'",
				in.getLineNumber());
		}
	}

	/**
	 * Returns the count of '(' minus the count of ')', over every character of the text.
	 */
	private int parenthesisBalance(CharSequence s)
	{
		int ret = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '(')
			{
				ret++;
			} else if (c == ')')
			{
				ret--;
			}
		}
		return ret;
	}

	/**
	 * The line number is appended to the message and also kept for callers through getLineNumber.
	 */
	public static class TNSNamesFormatException extends Exception
	{
		private final int lineNumber;

		public TNSNamesFormatException(String message, int lineNumber)
		{
			super(message + " at line " + lineNumber);
			this.lineNumber = lineNumber;
		}

		public int getLineNumber()
		{
			return lineNumber;
		}
	}
}
