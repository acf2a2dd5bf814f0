package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Cursor;
import java.awt.Frame;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Stellt einen Tree-Knoten dar, der seine untergeordneten Knoten bei Bedarf dynamisch erstellt.
 * <p>
 * Beim ersten Zugriff über eine der <code>get*Child*()</code>-Methoden wird die
 * abstrakte Methode {@link #createChildNodes()} aufgerufen, die das Erzeugen der
 * untergeordneten Knoten enthält.
 */
public abstract class AbstractDynamicTreeNode extends AbstractTreeNode
{
	/** Die (Datenbank-)Adapter-Verbindung. */
	private final Adapter _adapter;
	
	/** Das Objekt wurde initialisiert. */
	private boolean _initialized;
	
	/** Sperre gegen automatische Initialisierung. */
	private boolean _initializationLock;
	
	/** Anzeige, dass die Initialisierung fehlschlug. */
	private boolean _failed;
	
	
	/**
	 * Erzeugt einen neuen Baum-Knoten.
	 * 
	 * @param env
	 * 			Das Environment.
	 * @param parent
	 * 			Der übergeordnete Knoten oder <code>null</code>.
	 * @param adapter
	 * 			Die (Datenbank-)Adapter-Verbindung.
	 * @throws SQLException
	 */
	public AbstractDynamicTreeNode(Environment env, AbstractTreeNode parent, Adapter adapter)
	throws SQLException
	{
		super(env, parent);
		_adapter = adapter;
		_initialized = false;
		_initializationLock = false;
		_failed = false;
	}
	
	public final Adapter getAdapter()
	{
		return _adapter;
	}
	
	public final boolean isInitialized()
	{
		return _initialized;
	}
	
	/**
	 * Ist dieses <i>Sperr</i>-Flag <code>true</code>, wird die Initialisierung
	 * beim Zugriff auf die untergeordneten Knoten nicht ausgelöst.
	 * 
	 * @return	Die Initialisierungssperre.
	 */
	public boolean isInitializationLock()
	{
		return _initializationLock;
	}

	/**
	 * Setzt die Sperre gegen die automatische Initialisierung.
	 * 
	 * @param lock	Die Sperre.
	 */
	public void setInitializationLock(boolean lock)
	{
		_initializationLock = lock;
	}
	
	/**
	 * Stellt sicher, dass der Knoten gefüllt ist.
	 * 
	 * @throws SQLException
	 */
	private final void ensureInitialized() throws SQLException
	{
		// With the lock set, accessors return whatever children already exist without loading any.
		if (!_initialized && !_initializationLock)
		{
			initialize();
		}
	}
	
	/**
	 * Löscht die untergeordneten Knoten.
	 */
	public void clear()
	{
		super.clear();
		// Resetting the flag makes the next child access rebuild the children through
		// createChildNodes.
		_initialized = false;
	}

	/**
	 * Generiert die untergeordneten Kindobjekte.
	 * 
	 * @throws SQLException
	 */
	public final void initialize() throws SQLException
	{
		// Marked failed up front: if createChildNodes or add throws, the flag stays set and the
		// child accessors report no children instead of retrying.
		_failed = true;
		Frame frame = getEnvironment().getIDEContext().getFrame();
		Cursor cursor = frame.getCursor();
		// The wait cursor is restored in finally so an exception cannot leave the frame stuck in
		// it.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			List childNodes = createChildNodes();
			if (childNodes != null)
			{
				for (Iterator i = childNodes.iterator(); i.hasNext(); )
				{
					add((AbstractTreeNode) i.next());
				}
			}
		}
		finally
		{
			frame.setCursor(cursor);
		}
		// Only reached on success; a failed node stays uninitialized and failed until initialize
		// is called directly.
		_failed = false;
		_initialized = true;
	}
	
	public int getChildCount() throws SQLException
	{
		// A failed node reports zero children without touching the database again.
		if (_failed)
		{
			return 0;	// (Initialisierung fehlgeschlagen)
		}
		ensureInitialized();
		return super.getChildCount();
	}
	
    public AbstractTreeNode getChild(int index) throws SQLException
    {
		if (_failed)
		{
			return null;	// (Initialisierung fehlgeschlagen)
		}
		ensureInitialized();
    	return super.getChild(index);
    }

    public int getIndexOfChild(Object child) throws SQLException
    {
		if (_failed)
		{
			return 0;	// (Initialisierung fehlgeschlagen)
		}
		ensureInitialized();

		return super.getIndexOfChild(child);
    }

	/**
	 * Erzeuge neue untergeordnete Baum-Knoten.
	 * 
	 * @return	Zu einer Liste zusammengefasste neue Objekte.
	 * @throws SQLException
	 */
	public abstract List createChildNodes() throws SQLException;
}
