package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CommandService;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.sqldeveloper.base.adapter.SQLMetaData;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.text.edit.completion.TextCompletion;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.text.EditorKit;

/**
 * The generic JDBC adapter: every service works through the standard JDBC metadata. The
 * providers extend it and replace the services their database does otherwise.
 */
public class BasicAdapter extends Adapter
{
	public BasicAdapter(Environment environment, Connector connector) throws SQLException
	{
		// Null icons select the default ones.
		this(environment, connector, null);
	}

	/**
	 * @param icons	the icons of the adapter, small to large, or null for the default ones
	 */
	public BasicAdapter(Environment environment, Connector connector, Icon[] icons) throws SQLException
	{
		super(environment, connector, icons);
	}

	/**
	 * Each service is given this adapter, so a provider subclass can replace one create method and
	 * keep the other services.
	 */
	protected LowLevelService createLowLevelService() throws SQLException
	{
		return new BasicLowLevelService(getEnvironment(), this);
	}

	protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException
	{
		return new BasicDatabaseObjectFactory(getEnvironment(), this);
	}

	protected CommandService createCommandService() throws SQLException
	{
		return new BasicCommandService(getEnvironment(), this);
	}

	protected DDLFactory createDDLFactory() throws SQLException
	{
		return new BasicDDLFactory(getEnvironment(), this);
	}

	protected AdapterMetaData createAdapterMetaData(DatabaseMetaData metaData) throws SQLException
	{
		return new BasicAdapterMetaData(getEnvironment(), this, metaData);
	}

	/**
	 * Comments stay, as every JDBC database reads them; a closing ';' goes, as some refuse it.
	 */
	public Query createQuery(String text) throws SQLException
	{
		return new BasicQuery(this, text, false, true);
	}

	/**
	 * Each call builds a new editor kit; nothing is cached.
	 */
	public EditorKit createEditorKit() throws SQLException
	{
		return new BasicSqlEditorKit(getEnvironment(), this);
	}

	protected TextCompletion createTextCompletion() throws SQLException
	{
		return new BasicTextCompletion(getEnvironment(), this);
	}

	/**
	 * Not cached: every call returns a new BasicSQLMetaData.
	 */
	public SQLMetaData getSQLMetaData() throws SQLException
	{
		return new BasicSQLMetaData(getEnvironment(), this);
	}
}
