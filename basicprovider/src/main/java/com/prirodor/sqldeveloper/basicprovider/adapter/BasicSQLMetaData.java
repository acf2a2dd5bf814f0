/*
 * Builds the keyword list for a generic JDBC database by merging two keyword files read from the
 * classpath with the lists the driver reports through the adapter's metadata. Every word passes
 * through add, which trims it and keeps only its first case-insensitive occurrence. The order of
 * the calls in getSQLKeywords therefore decides which type a word found in several sources gets.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.SQLKeyword;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.text.edit.syntax.sql.SqlScanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The SQL of a generic JDBC database: the SQL standard's reserved words and word operators, the
 * keywords the driver adds, and the driver's function names as extensions.
 */
public class BasicSQLMetaData implements SQLMetaData
{
	private final Environment _environment;
	private final Adapter _adapter;

	public BasicSQLMetaData(Environment environment, Adapter adapter)
	{
		_environment = environment;
		_adapter = adapter;
	}

	/**
	 * Operators come first, then standard reserved words, then driver keywords, then the four
	 * function lists. A word found both in the standard file and in a function list stays
	 * RESERVED, because the file is read first.
	 */
	public List getSQLKeywords() throws SQLException
	{
		List keywords = new ArrayList();
		Set names = new HashSet();
		addStandardKeywords(keywords, names, "resources/Sql99Operator.key", SQLKeyword.OPERATOR);
		addStandardKeywords(keywords, names, "resources/Sql99Standard.key", SQLKeyword.RESERVED);
		AdapterMetaData metaData = _adapter.getAdapterMetaData();
		addKeywords(keywords, names, metaData.getSQLKeywords(), SQLKeyword.RESERVED);
		addKeywords(keywords, names, metaData.getNumericFunctions(), SQLKeyword.EXTENSION);
		addKeywords(keywords, names, metaData.getStringFunctions(), SQLKeyword.EXTENSION);
		addKeywords(keywords, names, metaData.getTimeDateFunctions(), SQLKeyword.EXTENSION);
		addKeywords(keywords, names, metaData.getSystemFunctions(), SQLKeyword.EXTENSION);
		return keywords;
	}

	/**
	 * Adds the words of a comma-separated list that are not there yet.
	 */
	private static void addKeywords(List keywords, Set names, String list, int type)
	{
		// A null list from the driver is skipped, and an empty string yields no tokens.
		if (list != null)
		{
			for (StringTokenizer tokenizer = new StringTokenizer(list, ","); tokenizer.hasMoreTokens();)
			{
				add(keywords, names, tokenizer.nextToken(), type);
			}
		}
	}

	private static void add(List keywords, Set names, String name, int type)
	{
		// Trimming drops the blanks around comma-separated entries, and blank lines and empty
		// tokens then fail the length test. The set holds upper-case forms, so "Substring" after
		// "SUBSTRING" is rejected, while the kept entry keeps its own case.
		name = name.trim();
		if (name.length() > 0 && names.add(name.toUpperCase()))
		{
			keywords.add(new SQLKeyword(name, type));
		}
	}

	/**
	 * Adds the words of one of the SQL scanner's keyword files, one a line.
	 */
	private void addStandardKeywords(List keywords, Set names, String resource, int type)
	{
		// The relative name resolves against SqlScanner's package, so the files must sit in a
		// resources folder beside that class.
		InputStream stream = SqlScanner.class.getResourceAsStream(resource);
		if (stream == null)
		{
			// A missing file is logged and skipped, and the other sources still fill the list.
			_environment.getBaseContext().getLogger().warning("keyword file " + resource + " not found");
			return;
		}
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			try
			{
				for (String line; (line = reader.readLine()) != null;)
				{
					add(keywords, names, line, type);
				}
			}
			finally
			{
				// Closing the reader also closes the stream it wraps.
				reader.close();
			}
		}
		catch (IOException e)
		{
			// A read error keeps the words read before it in the list.
			_environment.getBaseContext().getLogger().warning("keyword file " + resource + " not readable: " + e);
		}
	}
}
