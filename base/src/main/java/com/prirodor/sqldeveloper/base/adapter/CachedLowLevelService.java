/*
 * Memoizes the results of a wrapped LowLevelService so that repeated metadata lookups skip the
 * database. Each lookup method checks its own map, or a field for catalog names, and calls the
 * wrapped service on a miss. It then stores the answer under the same key. Catalog and schema
 * lookups key by a Pair of the two names; the others key by the id passed in. Entries stay until
 * clearCache empties them, so results can go stale until then. A hit returns the very array stored
 * earlier, so all callers share one instance.
 */
package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.generic.GenericForeignKey;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKey;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.util.Pair;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Ein Low-Level-Datenbank-Dienst, der Ergebnisse seiner Aufrufe speichert ("cache")
 * und bei wiederholter Anfrage ohne Datenbankzugriff zurückliefert.
 */

public class CachedLowLevelService implements LowLevelService
{	
	/** Der eigentliche Dienst. */
	private final LowLevelService _service;
	
	/** Cache: Katalog-Namen. */
	private String[] _catalogNames;
	
	/** Cache: Schema-Namen. */
	private final Map _schemaNames;

	/** Cache: Tabellen. */
	private final Map _tables;

	/** Cache: Tabellenspalten. */
	private final Map _tableColumns;
	
	/** Cache: Primärschlüssel. */
	private final Map _primaryKey;
	
	/** Cache: Fremdschlüssel. */
	private final Map _importedKeys;

	/** Cache: Referenzschlüssel. */
	private final Map _exportedKeys;

	/** Cache: Views. */
	private final Map _views;

	/** Cache: Viewspalten. */
	private final Map _viewColumns;

	/** Cache: Ziele für View-Abhängigkeiten. */
	private final Map _viewDependencies;
	
	
	/**
	 * Erzeuge einen leeren Metadaten-Cache für den Dienst.
	 * 
	 * @param service	Der eigentliche Dienst.
	 */
	public CachedLowLevelService(LowLevelService service)
	{
		// The wrapped service does the real queries and is only called on a cache miss.
		_service = service;
		// Erzeuge einen leeren Cache...
		_catalogNames = null;
		// There is one map per lookup kind, so the same key, such as one table id, never collides
		// between columns, primary key and foreign keys.
		_schemaNames = new HashMap();
		_tables = new HashMap();
		_tableColumns = new HashMap();
		_primaryKey = new HashMap();
		_importedKeys = new HashMap();
		_exportedKeys = new HashMap();
		_views = new HashMap();
		_viewColumns = new HashMap();
		_viewDependencies = new HashMap();
	}
	
	/**
	 * Leere den Cache.
	 */
	public void clearCache()
	{
		// Resetting to null rather than an empty array makes the next getCatalogNames query the
		// wrapped service again; the maps below are emptied for the same effect.
		_catalogNames = null;
		_schemaNames.clear();
		_tables.clear();
		_tableColumns.clear();
		_primaryKey.clear();
		_importedKeys.clear();
		_exportedKeys.clear();
		_views.clear();
		_viewColumns.clear();
		_viewDependencies.clear();
	}
	
	
	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getCatalogNames()
	 */
	public String[] getCatalogNames() throws SQLException
	{
		// A null from the wrapped service is not remembered, so it is asked again on every call.
		// If the service throws, nothing is stored and the next call retries.
		if (_catalogNames == null)
		{
			_catalogNames = _service.getCatalogNames();
		}
		return _catalogNames;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getSchemaNames(java.lang.String)
	 */
	public String[] getSchemaNames(String catalogName) throws SQLException
	{
		// A null catalog name is a valid HashMap key, so it is cached under null like any other
		// name.
		String[] schemaNames = (String[]) _schemaNames.get(catalogName);
		if (schemaNames == null)
		{
			schemaNames = _service.getSchemaNames(catalogName);
			// Storing a null result still reads back as a miss, because get returns null for it.
			_schemaNames.put(catalogName, schemaNames);
		}
		return schemaNames;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getTables(java.lang.String, java.lang.String)
	 */
	public GenericTable[] getTables(String catalogName, String schemaName) throws SQLException
	{
		// A fresh Pair is built for the lookup and another for storing. A hit needs two Pairs with
		// equal names to count as equal map keys: get(new Pair("c", "s")) must find the entry put
		// under a separate new Pair("c", "s").
		GenericTable[] tables = (GenericTable[]) _tables.get(new Pair(catalogName, schemaName));
		if (tables == null)
		{
			tables = _service.getTables(catalogName, schemaName);
			_tables.put(new Pair(catalogName, schemaName), tables);
		}
		return tables;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getTableColumns(com.prirodor.sqldeveloper.base.generic.GenericTableId)
	 */
	public GenericTableColumn[] getTableColumns(GenericTableId id) throws SQLException
	{
		// The key is the id object itself, so hits depend on how GenericTableId compares for
		// equality.
		GenericTableColumn[] columns = (GenericTableColumn[]) _tableColumns.get(id);
		if (columns == null)
		{
			columns = _service.getTableColumns(id);
			_tableColumns.put(id, columns);
		}
		return columns;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getPrimaryKey(com.prirodor.sqldeveloper.base.generic.GenericTableId)
	 */
	public GenericPrimaryKey getPrimaryKey(GenericTableId id) throws SQLException
	{
		// One key object is cached per table rather than an array. If the wrapped service returns
		// null, the table is re-queried on each call.
		GenericPrimaryKey key = (GenericPrimaryKey) _primaryKey.get(id);
		if (key == null)
		{
			key = _service.getPrimaryKey(id);
			_primaryKey.put(id, key);
		}
		return key;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getImportedKeys(com.prirodor.sqldeveloper.base.generic.GenericTableId)
	 */
	public GenericForeignKey[] getImportedKeys(GenericTableId id) throws SQLException
	{
		GenericForeignKey[] keys = (GenericForeignKey[]) _importedKeys.get(id);
		if (keys == null)
		{
			keys = _service.getImportedKeys(id);
			_importedKeys.put(id, keys);
		}
		return keys;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getExportedKeys(com.prirodor.sqldeveloper.base.generic.GenericTableId)
	 */
	public GenericForeignKey[] getExportedKeys(GenericTableId id) throws SQLException
	{
		GenericForeignKey[] keys = (GenericForeignKey[]) _exportedKeys.get(id);
		if (keys == null)
		{
			keys = _service.getExportedKeys(id);
			_exportedKeys.put(id, keys);
		}
		return keys;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getViews(java.lang.String, java.lang.String)
	 */
	public GenericView[] getViews(String catalogName, String schemaName) throws SQLException
	{
		// Views use the same Pair keys as tables but their own map, so one catalog/schema pair
		// caches tables and views independently.
		GenericView[] views = (GenericView[]) _views.get(new Pair(catalogName, schemaName));
		if (views == null)
		{
			views = _service.getViews(catalogName, schemaName);
			_views.put(new Pair(catalogName, schemaName), views);
		}
		return views;
	}

	/* (non-Javadoc)
	 * @see com.prirodor.sqldeveloper.base.adapter.LowLevelService#getViewColumns(com.prirodor.sqldeveloper.base.generic.GenericViewId)
	 */
	public GenericViewColumn[] getViewColumns(GenericViewId id) throws SQLException
	{
		GenericViewColumn[] columns = (GenericViewColumn[]) _viewColumns.get(id);
		if (columns == null)
		{
			columns = _service.getViewColumns(id);
			_viewColumns.put(id, columns);
		}
		return columns;
	}

	/**
	 * Ziele von View-Abhängigkeiten.
	 * 
	 * @param id
	 * 			Der View.
	 * @return	Die Objekte, von denen der View abhängt.
	 * @throws SQLException
	 */
	public GenericId[] getViewDependencies(GenericViewId id) throws SQLException
	{
		// Dependency targets are cached per view, just like view columns.
		GenericId[] ids = (GenericId[]) _viewDependencies.get(id);
		if (ids == null)
		{
			ids = _service.getViewDependencies(id);
			_viewDependencies.put(id, ids);
		}
		return ids;
	}
}
