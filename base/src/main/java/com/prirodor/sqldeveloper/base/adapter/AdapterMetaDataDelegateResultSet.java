/*
 * Holds one result set and no other state, so the cursor, the warning chain, wasNull and any
 * pending row updates all live in the wrapped set and behave as if it were used directly. Every
 * method except close forwards its arguments unchanged and lets its exceptions pass through. close
 * does the one extra piece of work: it looks up the producing statement first, closes the wrapped
 * set, and then closes that statement in a finally block.
 */
package com.prirodor.sqldeveloper.base.adapter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A result set of a metadata query that forwards every call to the result set it wraps; closing
 * it also closes the statement that made it, which the metadata method leaves open.
 */
public class AdapterMetaDataDelegateResultSet
implements ResultSet
{
	/**
	 * Set once by the constructor and never replaced. Nothing checks it for null, so a null
	 * delegate shows up as a NullPointerException at the first call rather than at construction.
	 */
	private final ResultSet _delegate;

	/**
	 * Callers should close this wrapper rather than the wrapped set, because closing the wrapped
	 * set directly skips the statement close done in close() here.
	 */
	public AdapterMetaDataDelegateResultSet(ResultSet delegate)
	{
		_delegate = delegate;
	}

	/**
	 * The int is forwarded unchanged, and the wrapped set reads it as a row position, with
	 * negative values counting back from the last row. It returns false when the cursor lands
	 * outside the rows.
	 */
	public boolean absolute(int columnIndex) throws SQLException
	{
		return _delegate.absolute(columnIndex);
	}

	/**
	 * Like the other scroll moves, this succeeds only when the wrapped set is scrollable; a
	 * forward-only set throws SQLException, which passes through unwrapped.
	 */
	public void afterLast() throws SQLException
	{
		_delegate.afterLast();
	}

	public void beforeFirst() throws SQLException
	{
		_delegate.beforeFirst();
	}

	/**
	 * Drops the pending update calls that the wrapped set holds for the current row; it has an
	 * effect only before updateRow writes them.
	 */
	public void cancelRowUpdates() throws SQLException
	{
		_delegate.cancelRowUpdates();
	}

	/**
	 * Clears the same warning chain that getWarnings returns, since both calls reach the wrapped
	 * set.
	 */
	public void clearWarnings() throws SQLException
	{
		_delegate.clearWarnings();
	}

	/**
	 * Closes the result set and the statement that made it.
	 */
	public void close() throws SQLException
	{
		// The statement must be looked up before the set is closed, since most calls on a closed
		// result set throw SQLException.
		Statement statement = _delegate.getStatement();
		// The finally block closes the statement even when closing the result set fails; if both
		// closes throw, the statement's exception propagates and the first one is lost.
		try
		{
			_delegate.close();
		}
		finally
		{
			// getStatement may return null when the set was not produced by a statement, and then
			// only the result set is closed.
			if (statement != null)
			{
				statement.close();
			}
		}
	}

	/**
	 * Deletes the current row in the wrapped set and in the database. Like the update methods, it
	 * needs an updatable wrapped set and throws when the cursor is on the insert row.
	 */
	public void deleteRow() throws SQLException
	{
		_delegate.deleteRow();
	}

	/**
	 * Returns the wrapped set's 1-based index for a label, so an index found here fits every
	 * index-taking getter and updater of this wrapper.
	 */
	public int findColumn(String columnLabel) throws SQLException
	{
		return _delegate.findColumn(columnLabel);
	}

	public boolean first() throws SQLException
	{
		return _delegate.first();
	}

	/**
	 * Each getter comes as a pair, one by column label and one by 1-based column index, and
	 * forwards to the same overload of the wrapped set, so conversions and null handling are the
	 * driver's own.
	 */
	public Array getArray(String columnLabel) throws SQLException
	{
		return _delegate.getArray(columnLabel);
	}

	public Array getArray(int columnIndex) throws SQLException
	{
		return _delegate.getArray(columnIndex);
	}

	/**
	 * The wrapped set owns the stream returned here, and the stream must be read fully before
	 * another column is read.
	 */
	public InputStream getAsciiStream(String columnLabel) throws SQLException
	{
		return _delegate.getAsciiStream(columnLabel);
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		return _delegate.getAsciiStream(columnIndex);
	}

	/**
	 * The int x is passed on as the scale of the returned value.
	 */
	public BigDecimal getBigDecimal(String columnLabel, int x) throws SQLException
	{
		return _delegate.getBigDecimal(columnLabel, x);
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException
	{
		return _delegate.getBigDecimal(columnLabel);
	}

	public BigDecimal getBigDecimal(int columnIndex, int x) throws SQLException
	{
		return _delegate.getBigDecimal(columnIndex, x);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		return _delegate.getBigDecimal(columnIndex);
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException
	{
		return _delegate.getBinaryStream(columnLabel);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		return _delegate.getBinaryStream(columnIndex);
	}

	public Blob getBlob(String columnLabel) throws SQLException
	{
		return _delegate.getBlob(columnLabel);
	}

	public Blob getBlob(int columnIndex) throws SQLException
	{
		return _delegate.getBlob(columnIndex);
	}

	/**
	 * Primitive getters give false or 0 for SQL NULL, so a caller can tell NULL apart only through
	 * wasNull, which forwards too and so reports on this very call.
	 */
	public boolean getBoolean(String columnLabel) throws SQLException
	{
		return _delegate.getBoolean(columnLabel);
	}

	public boolean getBoolean(int columnIndex) throws SQLException
	{
		return _delegate.getBoolean(columnIndex);
	}

	public byte getByte(String columnLabel) throws SQLException
	{
		return _delegate.getByte(columnLabel);
	}

	public byte getByte(int columnIndex) throws SQLException
	{
		return _delegate.getByte(columnIndex);
	}

	/**
	 * Unlike the primitive getters, object getters such as this one return null for SQL NULL.
	 */
	public byte[] getBytes(String columnLabel) throws SQLException
	{
		return _delegate.getBytes(columnLabel);
	}

	public byte[] getBytes(int columnIndex) throws SQLException
	{
		return _delegate.getBytes(columnIndex);
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException
	{
		return _delegate.getCharacterStream(columnLabel);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		return _delegate.getCharacterStream(columnIndex);
	}

	public Clob getClob(String columnLabel) throws SQLException
	{
		return _delegate.getClob(columnLabel);
	}

	public Clob getClob(int columnIndex) throws SQLException
	{
		return _delegate.getClob(columnIndex);
	}

	/**
	 * Tells whether the update methods below can work: the wrapped set accepts them only when its
	 * concurrency is CONCUR_UPDATABLE.
	 */
	public int getConcurrency() throws SQLException
	{
		return _delegate.getConcurrency();
	}

	public String getCursorName() throws SQLException
	{
		return _delegate.getCursorName();
	}

	/**
	 * The calendar is forwarded so the wrapped set can build the date in the calendar's time zone
	 * when the database stores none.
	 */
	public Date getDate(String columnLabel, Calendar x) throws SQLException
	{
		return _delegate.getDate(columnLabel, x);
	}

	public Date getDate(String columnLabel) throws SQLException
	{
		return _delegate.getDate(columnLabel);
	}

	public Date getDate(int columnIndex, Calendar x) throws SQLException
	{
		return _delegate.getDate(columnIndex, x);
	}

	public Date getDate(int columnIndex) throws SQLException
	{
		return _delegate.getDate(columnIndex);
	}

	public double getDouble(String columnLabel) throws SQLException
	{
		return _delegate.getDouble(columnLabel);
	}

	public double getDouble(int columnIndex) throws SQLException
	{
		return _delegate.getDouble(columnIndex);
	}

	/**
	 * Fetch direction and fetch size are hints kept by the wrapped set; setFetchDirection and
	 * setFetchSize below change the same values.
	 */
	public int getFetchDirection() throws SQLException
	{
		return _delegate.getFetchDirection();
	}

	public int getFetchSize() throws SQLException
	{
		return _delegate.getFetchSize();
	}

	public float getFloat(String columnLabel) throws SQLException
	{
		return _delegate.getFloat(columnLabel);
	}

	public float getFloat(int columnIndex) throws SQLException
	{
		return _delegate.getFloat(columnIndex);
	}

	public int getHoldability() throws SQLException
	{
		return _delegate.getHoldability();
	}

	public int getInt(String columnLabel) throws SQLException
	{
		return _delegate.getInt(columnLabel);
	}

	public int getInt(int columnIndex) throws SQLException
	{
		return _delegate.getInt(columnIndex);
	}

	public long getLong(String columnLabel) throws SQLException
	{
		return _delegate.getLong(columnLabel);
	}

	public long getLong(int columnIndex) throws SQLException
	{
		return _delegate.getLong(columnIndex);
	}

	/**
	 * Describes the wrapped set's columns as they are, since the wrapper adds, hides and renames
	 * none; the column count and labels therefore match what the getters accept.
	 */
	public ResultSetMetaData getMetaData() throws SQLException
	{
		return _delegate.getMetaData();
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		return _delegate.getNCharacterStream(columnLabel);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		return _delegate.getNCharacterStream(columnIndex);
	}

	public NClob getNClob(String columnLabel) throws SQLException
	{
		return _delegate.getNClob(columnLabel);
	}

	public NClob getNClob(int columnIndex) throws SQLException
	{
		return _delegate.getNClob(columnIndex);
	}

	public String getNString(String columnLabel) throws SQLException
	{
		return _delegate.getNString(columnLabel);
	}

	/**
	 * Meant for NCHAR, NVARCHAR and LONGNVARCHAR columns; the wrapped set does the conversion.
	 */
	public String getNString(int columnIndex) throws SQLException
	{
		return _delegate.getNString(columnIndex);
	}

	/**
	 * The wrapped set converts the value to the requested class and throws SQLException for a
	 * class it cannot produce.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		return _delegate.getObject(columnLabel, type);
	}

	/**
	 * The map, from SQL type names to Java classes, is passed unchanged so the wrapped set can map
	 * user-defined types.
	 */
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
	{
		return _delegate.getObject(columnLabel, map);
	}

	public Object getObject(String columnLabel) throws SQLException
	{
		return _delegate.getObject(columnLabel);
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		return _delegate.getObject(columnIndex, type);
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
	{
		return _delegate.getObject(columnIndex, map);
	}

	public Object getObject(int columnIndex) throws SQLException
	{
		return _delegate.getObject(columnIndex);
	}

	public Ref getRef(String columnLabel) throws SQLException
	{
		return _delegate.getRef(columnLabel);
	}

	public Ref getRef(int columnIndex) throws SQLException
	{
		return _delegate.getRef(columnIndex);
	}

	/**
	 * The row number of the wrapped cursor, or 0 when there is no current row.
	 */
	public int getRow() throws SQLException
	{
		return _delegate.getRow();
	}

	public RowId getRowId(String columnLabel) throws SQLException
	{
		return _delegate.getRowId(columnLabel);
	}

	public RowId getRowId(int columnIndex) throws SQLException
	{
		return _delegate.getRowId(columnIndex);
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		return _delegate.getSQLXML(columnLabel);
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		return _delegate.getSQLXML(columnIndex);
	}

	public short getShort(String columnLabel) throws SQLException
	{
		return _delegate.getShort(columnLabel);
	}

	public short getShort(int columnIndex) throws SQLException
	{
		return _delegate.getShort(columnIndex);
	}

	/**
	 * Returns the same statement that close() closes; closing that statement directly would also
	 * close the wrapped set, since a JDBC statement closes its result sets.
	 */
	public Statement getStatement() throws SQLException
	{
		return _delegate.getStatement();
	}

	public String getString(String columnLabel) throws SQLException
	{
		return _delegate.getString(columnLabel);
	}

	public String getString(int columnIndex) throws SQLException
	{
		return _delegate.getString(columnIndex);
	}

	public Time getTime(String columnLabel, Calendar x) throws SQLException
	{
		return _delegate.getTime(columnLabel, x);
	}

	public Time getTime(String columnLabel) throws SQLException
	{
		return _delegate.getTime(columnLabel);
	}

	public Time getTime(int columnIndex, Calendar x) throws SQLException
	{
		return _delegate.getTime(columnIndex, x);
	}

	public Time getTime(int columnIndex) throws SQLException
	{
		return _delegate.getTime(columnIndex);
	}

	public Timestamp getTimestamp(String columnLabel, Calendar x) throws SQLException
	{
		return _delegate.getTimestamp(columnLabel, x);
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException
	{
		return _delegate.getTimestamp(columnLabel);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar x) throws SQLException
	{
		return _delegate.getTimestamp(columnIndex, x);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		return _delegate.getTimestamp(columnIndex);
	}

	/**
	 * The wrapped set's scroll type decides whether absolute, relative, previous, first and last
	 * can work; a TYPE_FORWARD_ONLY set moves only through next.
	 */
	public int getType() throws SQLException
	{
		return _delegate.getType();
	}

	public URL getURL(String columnLabel) throws SQLException
	{
		return _delegate.getURL(columnLabel);
	}

	public URL getURL(int columnIndex) throws SQLException
	{
		return _delegate.getURL(columnIndex);
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException
	{
		return _delegate.getUnicodeStream(columnLabel);
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		return _delegate.getUnicodeStream(columnIndex);
	}

	/**
	 * Returns the wrapped set's warning chain, which also holds warnings raised by calls made
	 * through this wrapper.
	 */
	public SQLWarning getWarnings() throws SQLException
	{
		return _delegate.getWarnings();
	}

	/**
	 * Writes the insert row built with the update methods to the database; the cursor must be on
	 * the insert row, which moveToInsertRow reaches.
	 */
	public void insertRow() throws SQLException
	{
		_delegate.insertRow();
	}

	public boolean isAfterLast() throws SQLException
	{
		return _delegate.isAfterLast();
	}

	public boolean isBeforeFirst() throws SQLException
	{
		return _delegate.isBeforeFirst();
	}

	/**
	 * After a successful close() this reports true, because close() closes the wrapped set before
	 * the statement.
	 */
	public boolean isClosed() throws SQLException
	{
		return _delegate.isClosed();
	}

	public boolean isFirst() throws SQLException
	{
		return _delegate.isFirst();
	}

	public boolean isLast() throws SQLException
	{
		return _delegate.isLast();
	}

	/**
	 * The question goes to the wrapped set, so the answer concerns the wrapped set and what it
	 * wraps, not this class.
	 */
	public boolean isWrapperFor(Class<?> type) throws SQLException
	{
		return _delegate.isWrapperFor(type);
	}

	public boolean last() throws SQLException
	{
		return _delegate.last();
	}

	public void moveToCurrentRow() throws SQLException
	{
		_delegate.moveToCurrentRow();
	}

	/**
	 * Moves the wrapped cursor to its insert row while the wrapped set remembers the current row;
	 * moveToCurrentRow returns there afterwards.
	 */
	public void moveToInsertRow() throws SQLException
	{
		_delegate.moveToInsertRow();
	}

	/**
	 * Each call moves the wrapped cursor by exactly one row, since nothing is buffered here; it
	 * returns false once past the last row.
	 */
	public boolean next() throws SQLException
	{
		return _delegate.next();
	}

	public boolean previous() throws SQLException
	{
		return _delegate.previous();
	}

	/**
	 * Reloads the current row from the database into the wrapped set and drops any update calls
	 * that updateRow has not yet written.
	 */
	public void refreshRow() throws SQLException
	{
		_delegate.refreshRow();
	}

	/**
	 * The int is a row count from the current row, with negative values moving back, and it is
	 * forwarded unchanged; relative(0) leaves the cursor where it is.
	 */
	public boolean relative(int columnIndex) throws SQLException
	{
		return _delegate.relative(columnIndex);
	}

	/**
	 * These three answers depend on whether the wrapped set can detect changes; a set that cannot
	 * returns false.
	 */
	public boolean rowDeleted() throws SQLException
	{
		return _delegate.rowDeleted();
	}

	public boolean rowInserted() throws SQLException
	{
		return _delegate.rowInserted();
	}

	public boolean rowUpdated() throws SQLException
	{
		return _delegate.rowUpdated();
	}

	/**
	 * The int is forwarded as a direction constant such as FETCH_FORWARD, and the wrapped set
	 * throws on values it does not accept.
	 */
	public void setFetchDirection(int columnIndex) throws SQLException
	{
		_delegate.setFetchDirection(columnIndex);
	}

	/**
	 * The int is forwarded as a hint for the number of rows to fetch. A value of 0 lets the driver
	 * choose, and a negative value makes the wrapped set throw.
	 */
	public void setFetchSize(int columnIndex) throws SQLException
	{
		_delegate.setFetchSize(columnIndex);
	}

	/**
	 * The whole call is delegated, so this wrapper itself is never returned; a request the wrapped
	 * set cannot satisfy makes it throw SQLException.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException
	{
		return _delegate.unwrap(type);
	}

	/**
	 * Each update method changes a column of the current row or the insert row only in the wrapped
	 * set's buffer. updateRow or insertRow writes the change, and moving the cursor before that
	 * loses it.
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException
	{
		_delegate.updateArray(columnLabel, x);
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		_delegate.updateArray(columnIndex, x);
	}

	/**
	 * The int is the stream length in bytes, forwarded so the wrapped set reads that many bytes.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, int scaleOrLength) throws SQLException
	{
		_delegate.updateAsciiStream(columnLabel, x, scaleOrLength);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		_delegate.updateAsciiStream(columnLabel, x, length);
	}

	/**
	 * Without a length, the wrapped set reads the stream to its end.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		_delegate.updateAsciiStream(columnLabel, x);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int scaleOrLength) throws SQLException
	{
		_delegate.updateAsciiStream(columnIndex, x, scaleOrLength);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		_delegate.updateAsciiStream(columnIndex, x, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		_delegate.updateAsciiStream(columnIndex, x);
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
	{
		_delegate.updateBigDecimal(columnLabel, x);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		_delegate.updateBigDecimal(columnIndex, x);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int scaleOrLength) throws SQLException
	{
		_delegate.updateBinaryStream(columnLabel, x, scaleOrLength);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		_delegate.updateBinaryStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		_delegate.updateBinaryStream(columnLabel, x);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int scaleOrLength) throws SQLException
	{
		_delegate.updateBinaryStream(columnIndex, x, scaleOrLength);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		_delegate.updateBinaryStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		_delegate.updateBinaryStream(columnIndex, x);
	}

	/**
	 * The stream supplies the BLOB content, and the long is the number of bytes to read.
	 */
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException
	{
		_delegate.updateBlob(columnLabel, x, length);
	}

	public void updateBlob(String columnLabel, InputStream x) throws SQLException
	{
		_delegate.updateBlob(columnLabel, x);
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException
	{
		_delegate.updateBlob(columnLabel, x);
	}

	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
	{
		_delegate.updateBlob(columnIndex, x, length);
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException
	{
		_delegate.updateBlob(columnIndex, x);
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		_delegate.updateBlob(columnIndex, x);
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException
	{
		_delegate.updateBoolean(columnLabel, x);
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		_delegate.updateBoolean(columnIndex, x);
	}

	public void updateByte(String columnLabel, byte x) throws SQLException
	{
		_delegate.updateByte(columnLabel, x);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		_delegate.updateByte(columnIndex, x);
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException
	{
		_delegate.updateBytes(columnLabel, x);
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		_delegate.updateBytes(columnIndex, x);
	}

	public void updateCharacterStream(String columnLabel, Reader x, int scaleOrLength) throws SQLException
	{
		_delegate.updateCharacterStream(columnLabel, x, scaleOrLength);
	}

	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException
	{
		_delegate.updateCharacterStream(columnLabel, x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException
	{
		_delegate.updateCharacterStream(columnLabel, x);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int scaleOrLength) throws SQLException
	{
		_delegate.updateCharacterStream(columnIndex, x, scaleOrLength);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		_delegate.updateCharacterStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		_delegate.updateCharacterStream(columnIndex, x);
	}

	/**
	 * The reader supplies the CLOB content, and the long is the number of characters to read.
	 */
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException
	{
		_delegate.updateClob(columnLabel, x, length);
	}

	public void updateClob(String columnLabel, Reader x) throws SQLException
	{
		_delegate.updateClob(columnLabel, x);
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException
	{
		_delegate.updateClob(columnLabel, x);
	}

	public void updateClob(int columnIndex, Reader x, long length) throws SQLException
	{
		_delegate.updateClob(columnIndex, x, length);
	}

	public void updateClob(int columnIndex, Reader x) throws SQLException
	{
		_delegate.updateClob(columnIndex, x);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		_delegate.updateClob(columnIndex, x);
	}

	public void updateDate(String columnLabel, Date x) throws SQLException
	{
		_delegate.updateDate(columnLabel, x);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		_delegate.updateDate(columnIndex, x);
	}

	public void updateDouble(String columnLabel, double x) throws SQLException
	{
		_delegate.updateDouble(columnLabel, x);
	}

	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		_delegate.updateDouble(columnIndex, x);
	}

	public void updateFloat(String columnLabel, float x) throws SQLException
	{
		_delegate.updateFloat(columnLabel, x);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		_delegate.updateFloat(columnIndex, x);
	}

	public void updateInt(String columnLabel, int x) throws SQLException
	{
		_delegate.updateInt(columnLabel, x);
	}

	public void updateInt(int columnIndex, int x) throws SQLException
	{
		_delegate.updateInt(columnIndex, x);
	}

	public void updateLong(String columnLabel, long x) throws SQLException
	{
		_delegate.updateLong(columnLabel, x);
	}

	public void updateLong(int columnIndex, long x) throws SQLException
	{
		_delegate.updateLong(columnIndex, x);
	}

	/**
	 * The long is the number of characters to read from the reader.
	 */
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException
	{
		_delegate.updateNCharacterStream(columnLabel, x, length);
	}

	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException
	{
		_delegate.updateNCharacterStream(columnLabel, x);
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
	{
		_delegate.updateNCharacterStream(columnIndex, x, length);
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		_delegate.updateNCharacterStream(columnIndex, x);
	}

	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException
	{
		_delegate.updateNClob(columnLabel, x, length);
	}

	public void updateNClob(String columnLabel, Reader x) throws SQLException
	{
		_delegate.updateNClob(columnLabel, x);
	}

	public void updateNClob(String columnLabel, NClob x) throws SQLException
	{
		_delegate.updateNClob(columnLabel, x);
	}

	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException
	{
		_delegate.updateNClob(columnIndex, x, length);
	}

	public void updateNClob(int columnIndex, Reader x) throws SQLException
	{
		_delegate.updateNClob(columnIndex, x);
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException
	{
		_delegate.updateNClob(columnIndex, x);
	}

	public void updateNString(String columnLabel, String x) throws SQLException
	{
		_delegate.updateNString(columnLabel, x);
	}

	public void updateNString(int columnIndex, String x) throws SQLException
	{
		_delegate.updateNString(columnIndex, x);
	}

	/**
	 * Sets the column to SQL NULL in the buffered row; this is needed because the primitive
	 * updaters cannot take a NULL.
	 */
	public void updateNull(String columnLabel) throws SQLException
	{
		_delegate.updateNull(columnLabel);
	}

	public void updateNull(int columnIndex) throws SQLException
	{
		_delegate.updateNull(columnIndex);
	}

	/**
	 * The int scaleOrLength is the scale for decimal values and the length for stream and reader
	 * values, forwarded unchanged.
	 */
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
	{
		_delegate.updateObject(columnLabel, x, scaleOrLength);
	}

	public void updateObject(String columnLabel, Object x) throws SQLException
	{
		_delegate.updateObject(columnLabel, x);
	}

	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
	{
		_delegate.updateObject(columnIndex, x, scaleOrLength);
	}

	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		_delegate.updateObject(columnIndex, x);
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException
	{
		_delegate.updateRef(columnLabel, x);
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		_delegate.updateRef(columnIndex, x);
	}

	/**
	 * Writes the buffered updates of the current row to the database; the wrapped set throws when
	 * the cursor is on the insert row.
	 */
	public void updateRow() throws SQLException
	{
		_delegate.updateRow();
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		_delegate.updateRowId(columnLabel, x);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		_delegate.updateRowId(columnIndex, x);
	}

	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException
	{
		_delegate.updateSQLXML(columnLabel, x);
	}

	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException
	{
		_delegate.updateSQLXML(columnIndex, x);
	}

	public void updateShort(String columnLabel, short x) throws SQLException
	{
		_delegate.updateShort(columnLabel, x);
	}

	public void updateShort(int columnIndex, short x) throws SQLException
	{
		_delegate.updateShort(columnIndex, x);
	}

	public void updateString(String columnLabel, String x) throws SQLException
	{
		_delegate.updateString(columnLabel, x);
	}

	public void updateString(int columnIndex, String x) throws SQLException
	{
		_delegate.updateString(columnIndex, x);
	}

	public void updateTime(String columnLabel, Time x) throws SQLException
	{
		_delegate.updateTime(columnLabel, x);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		_delegate.updateTime(columnIndex, x);
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
	{
		_delegate.updateTimestamp(columnLabel, x);
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		_delegate.updateTimestamp(columnIndex, x);
	}

	/**
	 * Reports whether the last getter on the wrapped set read SQL NULL. Since each getter here
	 * forwards, that is the last getter called through this wrapper, so wasNull must follow it
	 * with no other getter in between.
	 */
	public boolean wasNull() throws SQLException
	{
		return _delegate.wasNull();
	}
}
