package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFile;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

import java.math.BigDecimal;

/**
 * A data file of a tablespace, with its size where known.
 */
public class BasicTablespaceDataFile extends AbstractDatabaseObject
	implements TablespaceDataFile
{
	
	/* the tablespace which owns this file */
	private final Tablespace _tablespace;
	
	/* the name of this object */
	private final String _name;
	
	/* the size in bytes, or null */
	private final BigDecimal _totalSize;
	
	
	public BasicTablespaceDataFile(
		final Environment environment,
		final Adapter adapter,
		final Tablespace tablespace,
		final String name,
		final BigDecimal totalSize)
	{
		super(environment, adapter, "tablespace", false, true);
		
		_tablespace = tablespace;
		_name = name;
		_totalSize = totalSize;
	}
	
	public Tablespace getTablespace() {
		return _tablespace;
	}
	
	public String getName() {
		return _name;
	}
	
	public BigDecimal getTotalSize() {
		return _totalSize;
	}
	
	/**
	 * The identifier is the bare name. The size appears only in toString.
	 */
	public String getObjectIdentifier() {
		return getName();
	}
	
	public String toString() {
		// A null size shows the name alone. Otherwise ByteFormat renders the byte count in
		// brackets after the name.
		return _totalSize == null ? _name : _name + " (" + ByteFormat.format(_totalSize) + ")";
	}
}
