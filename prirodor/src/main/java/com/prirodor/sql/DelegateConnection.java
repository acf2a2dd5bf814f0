/*
 * Wraps a JDBC Connection, passing most calls straight to the wrapped connection and reporting
 * lifecycle steps to registered DelegateConnectionListeners. Opening, closing, commit and rollback
 * fire an event with a numeric ID (1 opened, 2 closing, 3 closed, 4 commit, 5 rollback) through
 * fireDelegateConnectionEvent, which dispatches each ID to the matching listener method. The
 * listener list belongs to each instance, while the listener Class used as its key is loaded once
 * and cached in a static field shared by all instances.
 */
package com.prirodor.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import javax.swing.event.EventListenerList;

/**
Decorate a Connection, forwarding all calls directly to the wrapped object.
*/

@SuppressWarnings("unused")
public class DelegateConnection
implements Connection
{
	/**
	 * Holds listeners as alternating class/listener pairs, which fireDelegateConnectionEvent walks
	 * in steps of two.
	 */
	private final EventListenerList _listenerList;

	private final Connection _delegate;

	/**
	 * Wraps delegate, which must not be null; each instance starts with its own empty listener
	 * list.
	 */
	public DelegateConnection(Connection delegate)
	{
		_listenerList = new EventListenerList();

		_delegate = delegate;

		// Checked only when assertions are enabled at run time; otherwise a null delegate surfaces
		// as a NullPointerException at the first forwarded call, such as toString.
		assert _delegate != null;

		// 1: opened
		fireDelegateConnectionEvent(1);
	}

	/**
	 * Gives subclasses access to the wrapped connection without going through the event-firing
	 * overrides.
	 */
	protected Connection getConnection()
	{
		return _delegate;
	}

	public String toString()
	{
		// The text includes the wrapped connection's own toString, so logs show which underlying
		// connection this wrapper holds.
		return getClass().getName() + "[connection=" + _delegate.toString() + "]";
	}

	//
	//  Implementation of the Connection interface.
	//

	public void clearWarnings() throws SQLException
	{
		_delegate.clearWarnings();
	}

	/**
	 * The closing event (2) reaches listeners while the wrapped connection is still open; if the
	 * wrapped close throws, the closed event (3) is never fired.
	 */
	public void close() throws SQLException
	{
		// 2: closing, 3: closed
		fireDelegateConnectionEvent(2);
		_delegate.close();
		fireDelegateConnectionEvent(3);
	}

	public void commit() throws SQLException
	{
		// The commit event (4) fires only after the wrapped commit returns, so a failed commit
		// reports nothing to listeners.
		_delegate.commit();
		// 4: commit
		fireDelegateConnectionEvent(4);
	}

	public Statement createStatement() throws SQLException
	{
		return _delegate.createStatement();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return _delegate.createStatement(resultSetType, resultSetConcurrency);
	}

	public boolean getAutoCommit() throws SQLException
	{
		return _delegate.getAutoCommit();
	}

	public String getCatalog() throws SQLException
	{
		return _delegate.getCatalog();
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		return _delegate.getMetaData();
	}

	public int getTransactionIsolation() throws SQLException
	{
		return _delegate.getTransactionIsolation();
	}

	public Map getTypeMap() throws SQLException
	{
		return _delegate.getTypeMap();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return _delegate.getWarnings();
	}

	public boolean isClosed() throws SQLException
	{
		return _delegate.isClosed();
	}

	public boolean isReadOnly() throws SQLException
	{
		return _delegate.isReadOnly();
	}

	public String nativeSQL(String sql) throws SQLException
	{
		return _delegate.nativeSQL(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException
	{
		return _delegate.prepareCall(sql);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return _delegate.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return _delegate.prepareStatement(sql);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		return _delegate.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public void rollback() throws SQLException
	{
		// As with commit, the rollback event (5) follows a successful rollback only; rollback to a
		// Savepoint fires no event.
		_delegate.rollback();
		// 5: rollback
		fireDelegateConnectionEvent(5);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		_delegate.setAutoCommit(autoCommit);
	}

	public void setCatalog(String catalog) throws SQLException
	{
		_delegate.setCatalog(catalog);
	}

	public void setReadOnly(boolean readOnly) throws SQLException
	{
		_delegate.setReadOnly(readOnly);
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		_delegate.setTransactionIsolation(level);
	}

	public void setTypeMap(Map map) throws SQLException
	{
		_delegate.setTypeMap(map);
	}

	//
	//  Implementation of the JDBC 3.0 Connection interface.
	//

  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return _delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public Savepoint setSavepoint() throws SQLException
	{
		return _delegate.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException
	{
		return _delegate.setSavepoint(name);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		_delegate.releaseSavepoint(savepoint);
	}

	public void rollback(Savepoint savepoint) throws SQLException
	{
		_delegate.rollback(savepoint);
	}

	public int getHoldability() throws SQLException
	{
		return _delegate.getHoldability();
	}

	public void setHoldability(int holdability) throws SQLException
	{
		_delegate.setHoldability(holdability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return _delegate.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
	{
		return _delegate.prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
	{
		return _delegate.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int [] columnIndexes) throws SQLException
	{
		return _delegate.prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String [] columnNames) throws SQLException
	{
		return _delegate.prepareStatement(sql, columnNames);
	}

	//
	//  Java 6 support
	//

	public Clob createClob() { return null; }
	public Blob createBlob() { return null; }
	public NClob createNClob() { return null; }
	public SQLXML createSQLXML() { return null; }
	public boolean isValid(int timeout) { return true; }
	public void setClientInfo(String name, String value) {}
	public void setClientInfo(Properties clientInfo) {}
	public String getClientInfo(String name) { return null; }
	public Properties getClientInfo() { return null; }
	public Array createArrayOf(String typeName, Object[] elements) { return null; }
	public Struct createStruct(String typeName, Object[] attributes) { return null; }

	//
	//  Java 6 support
	//

  public boolean isWrapperFor(Class iface) { return true; }
  public Object unwrap(Class iface) { return null; }

	//
	//  Java 7 support
	//

  public void abort(Executor executor)
	throws SQLException {}
  public void setSchema(String value)
	throws SQLException {}
  public String getSchema()
	throws SQLException
	{
		return null;
	}

  public void setNetworkTimeout(Executor executor, int milliseconds)
	throws SQLException {}
  public int getNetworkTimeout()
	throws SQLException
	{
		return 0;
	}

	//
	//  New methods for this class.
	//

	public void addDelegateConnectionListener(DelegateConnectionListener l)
	{
		// The listener Class key is loaded on first use and cached in a static field, so add,
		// remove and fire all compare against the same Class object.
		_listenerList.add(delegateConnectionListenerClass == null ?
			delegateConnectionListenerClass = loadClass("com.prirodor.sql.DelegateConnectionListener") :
			delegateConnectionListenerClass, l);
	}

	public void removeDelegateConnectionListener(DelegateConnectionListener l)
	{
		_listenerList.remove(delegateConnectionListenerClass == null ?
			delegateConnectionListenerClass = loadClass("com.prirodor.sql.DelegateConnectionListener") :
			delegateConnectionListenerClass, l);
	}

	/**
	 * Builds at most one event for value and delivers it to each registered
	 * DelegateConnectionListener; called from the constructor, close, commit and rollback.
	 */
	protected void fireDelegateConnectionEvent(int value)
	{
		// Guaranteed to return a non-null array

		Object [] listeners = _listenerList.getListenerList();

		DelegateConnectionEvent e = null;

		// Walks pairs from the end, so the most recently added listener hears first: with [L, a,
		// L, b], i starts at 2 for b, then 0 for a.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// Identity comparison is enough because the cached Class is the same object used as
			// the key when each listener was added.
			if (listeners[i] == (delegateConnectionListenerClass == null ?
				delegateConnectionListenerClass = loadClass("com.prirodor.sql.DelegateConnectionListener") :
				delegateConnectionListenerClass))
			{
				// One event object is created lazily on the first matching listener and shared by
				// all, so with no listeners nothing is allocated.
				if (e == null) e = new DelegateConnectionEvent(this, value);

				switch (e.getID())
				{
					case 1 :
						((DelegateConnectionListener)listeners[i+1]).delegateConnectionOpened(e);
						break;

					case 2 :
						((DelegateConnectionListener)listeners[i+1]).delegateConnectionClosing(e);
						break;

					case 3 :
						((DelegateConnectionListener)listeners[i+1]).delegateConnectionClosed(e);
						break;  

					case 4 :
						((DelegateConnectionListener)listeners[i+1]).delegateConnectionCommit(e);
						break;

					case 5 :
						((DelegateConnectionListener)listeners[i+1]).delegateConnectionRollback(e);
						break;

					// IDs outside 1 to 5 reach no listener method.
					default :
						break;
				}
			}
		}
	}

	static Class delegateConnectionClass;
	/**
	 * Cache for the DelegateConnectionListener Class, filled by loadClass on first use from any
	 * instance; it is the key under which listeners are stored.
	 */
	static Class delegateConnectionListenerClass;

	/**
	 * Turns a missing class into a NoClassDefFoundError carrying the original
	 * ClassNotFoundException as its cause, so callers need no checked-exception handling.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException error)
		{
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(error));
		}
	}

}
