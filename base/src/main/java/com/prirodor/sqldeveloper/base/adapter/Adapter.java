package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.BaseIconFactory;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.text.edit.completion.TextCompletion;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;
import javax.swing.text.EditorKit;

/**
 * Datenbankadapter für einen Datenbank-Verbindungsaufbau.
 */

public abstract class Adapter
{
	/** Kleines Icon (12). */
	public static final int SMALL_ICON = 12;
	
	/** Mittleres Icon (16). */
	public static final int MEDIUM_ICON = 16;
	
	/** Großes Icon (32). */
	public static final int LARGE_ICON = 32;
	
	/** Globaler laufender Zähler. */
	private static int _idCounter = 0;
	
	/** Die Listener auf diesem Adapter. */
	private final EventListenerList _listenerList = new EventListenerList();
	
	/** Ist evtl. eine Warnung aufgelaufen. */
	private SQLWarning _warning = null;
	
	/** Die Adapter-ID. */
	private final int _id = _idCounter++;
	
	/** Das Environment (Ressourcen, z.b. Icons). */
	private final Environment _environment;
	
	/** Der Datenbank-Verbindungsaufbau. */
	private final Connector _connector;

	/** Das korrespondierende Ausgabe-Dokument. */
	private final OutputDocument _outputDocument;

	/** Die Icons zum Adapter. */
	private final Icon[] _icons;

	/** Der Dienst für "low-level" Datenbankzugriff. */
	private LowLevelService _lowLevelService;

	/** Fabrik für Datenbank-Objekte für den Baum etc. */
	private DatabaseObjectFactory _databaseObjectFactory;
	
	/** Dienst zum Ausführen von Aktionen, d.h. von Schreibbefehlen. */
	private CommandService _commandService;

	/** Dienst zum Erzeugen von DDL's. */
	private DDLFactory _ddlFactory;

	/** Dem Datenbanksystem entsprechende MetaData. */
	private AdapterMetaData _adapterMetaData;
	
	/** Die Textvervollständigung. */
	private TextCompletion _textCompletion;
	
	
	/**
	 * Erzeuge einen Datenbankadapter für den aktuellen Verbindungsaufbau.
	 * 
	 * @param env		Das Environment.
	 * @param connector	Der Datenbank-Verbindungsaufbau-Mechanismus.
	 * @param icons		Optionale Array von Icons in unterschiedlichen Größen.
	 * 					Typischerweise 12, 16 und 32 Pixel Größe. Ist keines gegeben,
	 * 					werden die Standard-Icons "databaseSmall",
	 * 					"database" und "databaseLarge" verwendet. 
	 */
	public Adapter(Environment env, Connector connector, Icon[] icons)
	{
		_environment = env;
		_connector = connector;
		_outputDocument = new DefaultOutputDocument();
		// Die Dienste werden erst bei Bedarf erzeugt:
		_lowLevelService = null;
		_databaseObjectFactory = null;
		_commandService = null;
		_ddlFactory = null;
		_adapterMetaData = null;
		_textCompletion = null;
		
		if (icons != null)
		{
			_icons = icons;
		}
		else		// Default-Icons:
		{
			_icons = new Icon[] {
				BaseIconFactory.getInstance().getIcon("databaseSmall"),
				BaseIconFactory.getInstance().getIcon("database"),
				BaseIconFactory.getInstance().getIcon("databaseLarge")
			};
		}
		// Always true here, since both branches assign an array; the sort is what getIcon relies
		// on.
		if (_icons != null)
		{
			// Nach Höhe aufsteigend sortieren
			Arrays.sort(_icons, new Comparator() {
				public int compare(Object o1, Object o2)
				{
					int h1 = ((Icon) o1).getIconHeight();
					int h2 = ((Icon) o2).getIconHeight();
					if (h1 < h2)
						return -1;
					else if (h1 > h2)
						return 1;
					else
						return 0;
				}
			});
		}
	}
	
	/**
	 * Fragt den Warnzustand dieses Adapters ab.
	 * 
	 * @return	Die erste Warnung oder <code>null</code>.
	 */
	public SQLWarning getWarnings()
	{
		return _warning;
	}
	
	/**
	 * Dient zum Aufzeichnen von Warnungen während der Benutzung dieser Verbindung.
	 * 
	 * @param warning	Die Warnung.
	 */
	protected void addWarning(SQLWarning warning)
	{
		// Later warnings are attached to the first one's chain, so getWarnings returns the head of
		// all warnings since the last clearWarnings.
		if (_warning == null)
		{
			_warning = warning;
		}
		else
		{
			_warning.setNextWarning(warning);
		}
	}
	
	/**
	 * Setzt die Warnungsliste zurück auf <code>null</code>.
	 */
	public void clearWarnings()
	{
		_warning = null;
	}
	
	/**
	 * Interne Laufzeit-ID zur Unterscheidung mehrerer Adapter.
	 * 
	 * @return	ID.
	 */
	public final int getId()
	{
		return _id;
	}
	
	/**
	 * Das Environment, z.b. für IDE-Kontext und Icons.
	 * 
	 * @return	Das Environment.
	 */
	protected final Environment getEnvironment()
	{
		return _environment;
	}
	
	/**
	 * Der zugrundeliegende Datenbank-Verbindungsaufbau.
	 * 
	 * @return	Der Datenbank-Verbindungsaufbau.
	 */
	protected final Connector getConnector()
	{
		return _connector;
	}
	
	/**
	 * Dokument für Ausgabetexte.
	 * 
	 * @return	Korrespondierendes Ausgabe-Dokument.
	 */
	public final OutputDocument getOutputDocument()
	{
		return _outputDocument;
	}
	
	/**
	 * Der Name der Konfiguration des Verbindungsaufbaus.
	 * 
	 * @return	Adaptername.
	 */
	public String getAdapterName()
	{
		return getConnector().getConnectorConfiguration().getConnectorConfigurationName();
	}

	/**
	 * Verbindungserstellung.
	 * 
	 * @return	Neue separate Verbindung.
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException
	{
		return getConnector().getConnection();
	}
	
	/**
	 * Die gemeinsam genutzte Verbindung.
	 * 
	 * @return	Gemeinsame Verbindung.
	 * @throws SQLException
	 */
	public Connection getSharedConnection() throws SQLException
	{
		return getConnector().getSharedConnection();
	}
	
	/**
	 * Schließt die gemeinsame Verbindung und baut sie neu auf.
	 * 
	 * @throws SQLException
	 */
	public void reopenSharedConnection() throws SQLException
	{
		try
		{
			getConnector().closeSharedConnection();
		}
		catch (SQLException e)
		{
			// (nicht so schlimm...)
			System.err.println("warning: closing shared connection failed");
		}
		// Dropped because it was built from the old shared connection's metadata; the next
		// getAdapterMetaData rebuilds it from the new one.
		_adapterMetaData = null;
		// Called only to open the new connection now, so failures surface here instead of at first
		// use.
		getConnector().getSharedConnection();
	}

	/**
	 * Beendet die Verbindung
	 * 
	 * @throws SQLException
	 */
	public void close() throws SQLException
	{
		// 1. Events
		
		fireAdapterClosing();		// (Verbindung noch offen)
		
		// 2. Disconnect
		
		getConnector().close();
		
		// Sent only if closing the connector did not throw; closing listeners run while the
		// connection is still open.
		fireAdapterClosed();
	}

	/**
	 * Frage nach, ob die Verbindung geschlossen wurde.
	 * 
	 * @return <code>true</code>, falls Verbindung geschlossen wurde
	 */
	public boolean isClosed()
	{
		return getConnector().isClosed();
	}
	
	/**
	 * Dienst für den low-level Datenbankzugriff.
	 * 
	 * @return	Low-level Datenbankdienst.
	 * @throws SQLException
	 */
	public final LowLevelService getLowLevelService() throws SQLException
	{
		// Created once on first use and kept for the adapter's lifetime; not synchronized, so
		// calls are expected from one thread.
		if (_lowLevelService == null)
		{
			_lowLevelService = createLowLevelService();
		}
		return _lowLevelService;
	}
	protected abstract LowLevelService createLowLevelService() throws SQLException;
	
	/**
	 * Datenbankobjekt-Fabrik.
	 * 
	 * @return	Datenbankobjekt-Fabrik.
	 * @throws SQLException
	 */
	public final DatabaseObjectFactory getDatabaseObjectFactory() throws SQLException
	{
		if (_databaseObjectFactory == null)
		{
			_databaseObjectFactory = createDatabaseObjectFactory();
		}
		return _databaseObjectFactory;
	}
	protected abstract DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException;

	/**
	 * Dienst für Datenbankaktionen.
	 * 
	 * @return	Dienst für Datenbankaktionen.
	 */
	public final CommandService getCommandService() throws SQLException
	{
		if (_commandService == null)
		{
			_commandService = createCommandService();
		}
		return _commandService;
	}
	protected abstract CommandService createCommandService() throws SQLException;
	
	/**
	 * DDL-Generator.
	 * 
	 * @return	Generator für DDL.
	 */
	public final DDLFactory getDDLFactory() throws SQLException
	{
		if (_ddlFactory == null)
		{
			_ddlFactory = createDDLFactory();
		}
		return _ddlFactory;
	}
	protected abstract DDLFactory createDDLFactory() throws SQLException;

	/**
	 * Erzeuge eine <code>Query</code>.
	 * 
	 * @param text	Der Abfragetext.
	 * @return		Entsprechendes Query-Objekt.
	 * @throws SQLException
	 */
	public abstract Query createQuery(String text) throws SQLException;

	/**
	 * Erzeuge ein EditorKit.
	 * 
	 * @return	EditorKit.
	 * @throws SQLException 
	 */
	public abstract EditorKit createEditorKit() throws SQLException;
	
	/**
	 * Textvervollständigung.
	 * 
	 * @return Die Textvervollständigung.
	 * @throws SQLException
	 */
	public TextCompletion getTextCompletion() throws SQLException
	{
		if (_textCompletion == null)
		{
			_textCompletion = createTextCompletion();
		}
		return _textCompletion;
	}
	protected abstract TextCompletion createTextCompletion() throws SQLException;
	
	/**
	 * Dem Datenbanksystem entsprechende MetaData der gemeinsamen Verbindung.
	 * 
	 * @return	MetaData.
	 */
	public final AdapterMetaData getAdapterMetaData() throws SQLException
	{
		if (_adapterMetaData == null)
		{
			// Cached until reopenSharedConnection clears it; opens the shared connection if
			// needed.
			_adapterMetaData = createAdapterMetaData(getSharedConnection().getMetaData());
		}
		return _adapterMetaData;
	}
	protected abstract AdapterMetaData createAdapterMetaData(DatabaseMetaData metaData) throws SQLException;

	/**
	 * SQL-MetaData.
	 * 
	 * @return	MetaData.
	 * @throws SQLException
	 */
	public abstract SQLMetaData getSQLMetaData() throws SQLException;
	
	/**
	 * Erhalte das größte Icon, das die geforderte Größe nicht überschreitet.
	 * 
	 * @param size	Angeforderte Größe, z.b.
	 * 				{@link #SMALL_ICON}, {@link #MEDIUM_ICON} oder
	 * 				{@link #LARGE_ICON}.
	 * 
	 * @return	Icon angemessener Größe oder <code>null</code>.
	 */
	public Icon getIcon(int size)
	{
		// Returns the largest icon not taller than size, or null when even the smallest is taller.
		// With heights 12, 16, 32 and size 20 the 16 icon is chosen.
		Icon icon = null;
		if (_icons != null)
		{
			for (int i = 0; i < _icons.length; i++)
			{
				if (_icons[i].getIconHeight() <= size)
				{
					icon = _icons[i];
				}
				else
				{
					break;
				}
			}
		}
		return icon;
	}
	
	
	// ADAPTER LISTENER SUPPORT
	
	/**
	 * Adds an <code>AdapterListener</code> to the list of
	 * <code>AdapterListener</code>s associated with this adapter.
	 * 
	 * @param listener				a listener object to add to the list 
	 * 						of <code>AdapterListener</code>s associated with 
	 * 						this adapter
	 */
	public void addAdapterListener(AdapterListener listener)
	{
		_listenerList.add(AdapterListener.class, listener);
	}
	
	/**
	 * Removes an <code>AdapterListener</code> from the list of
	 * <code>AdapterListener</code>s associated with this adapter.
	 * 
	 * @param listener				a listener object to remove from the list 
	 * 						of <code>AdapterListener</code>s associated with
	 * 						this adapter
	 */
	public void removeAdapterListener(AdapterListener listener)
	{
		_listenerList.remove(AdapterListener.class, listener);
	}

	/**
	 * Notifies listeners about "About to close" event.
	 */
	protected void fireAdapterClosing()
	{
        // Guaranteed to return a non-null array
		Object[] listeners = _listenerList.getListenerList();
        // AdapterEvent lazily created in case no one is interested
        AdapterEvent event = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == AdapterListener.class)
            {
                if (event == null)
                {
                    // Event kind 0 marks the pending close, kind 1 in fireAdapterClosed marks the
                    // completed one.
                    event = new AdapterEvent(this, 0);	// Schließen steht bevor
                }
                ((AdapterListener) listeners[i+1]).adapterClosing(event);
            }
        }
	}

	/**
	 * Notifies listeners about "Closed" event.
	 */
	protected void fireAdapterClosed()
	{
        // Guaranteed to return a non-null array
		Object[] listeners = _listenerList.getListenerList();
        // AdapterEvent lazily created in case no one is interested
        AdapterEvent event = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == AdapterListener.class)
            {
                if (event == null)
                {
                    event = new AdapterEvent(this, 1);	// geschlossen
                }
                ((AdapterListener) listeners[i+1]).adapterClosed(event);
            }
        }
	}

	
	public String toString()
	{
		// Also asks the connector for its configuration name, so it fails if the connector lacks
		// one.
		return getClass().getName() + "[id=" + getId() + ",name=" + getAdapterName() + ",provider=" + getConnector().toString() + "]";
	}
	
}
