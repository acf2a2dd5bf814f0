package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

import java.math.BigDecimal;

// ------------------------------------------------------------------------
/**
 *  A database TABLESPACE. The tablespace size attributes may differ across
 *  several database systems. The basic definition and semantic is
 *  <ul>
 *  <li> TOTAL_SIZE - Space amount available to create objects within this 
 *  tablespace. Not exactly the size in bytes available from the filesystem.</li>
 *  </ul>
 */
public class BasicTablespace extends AbstractDatabaseObject
	implements Tablespace
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the name of the tablespace */
	private final String _name;

	/* the total size */
	private final BigDecimal _totalSize;

	/* the used size */
	private final BigDecimal _usedSize;

	/* the free size */
	private final BigDecimal _freeSize;

	/* the free percent */
	private final Integer _freePercent;

	/* the used percent */
	private final Integer _usedPercent;

	/* the label shown in the tree */
	private final String _label;

	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Constructor.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param name the tablespace name
	 *  @param totalSize the total size available in bytes (<b>optional</b>)
	 *  @param usedSize the used size (<b>optional</b>)
	 *  @param freeSize the free size (<b>optional</b>)
	 */
	public BasicTablespace(
		final Environment environment,
		final Adapter adapter,
		final String name,
		final BigDecimal totalSize,
		final BigDecimal usedSize,
		final BigDecimal freeSize) {
		
		super(environment, adapter, "tablespace", false, false);
		
		// store the values
		_name = name;
		_totalSize = totalSize;
		_usedSize = usedSize;
		_freeSize = freeSize;
		
		// calculate percentages and set the fill level icon
		if (_totalSize != null && _totalSize.longValue() != 0) {
			
			// percentage figures
			Integer freePer = null;
			// Percentages need a total whose whole part is nonzero; longValue drops fractions, so
			// a total below 1 counts as zero and both percentages stay null.
			if (_freeSize != null) {
				// Truncated to int and clamped to 0..100, so a free size larger than the total
				// shows 100.
				freePer = new Integer(Math.max(0, Math.min(100,
					(int)(100d * _freeSize.doubleValue() /
					_totalSize.doubleValue()))));
			}
			Integer usedPer = null;
			if (_usedSize != null) {
				usedPer = new Integer(Math.max(0, Math.min(100,
					(int)(100d * _usedSize.doubleValue() /
					_totalSize.doubleValue()))));
			}
			if (freePer != null && usedPer != null) {
				// Truncation can leave the pair short of 100 and clamping can push it over; the
				// larger share is recomputed from the smaller. Total 1000, free 333, used 667: 33
				// + 66 = 99, so used becomes 67.
				if (freePer.intValue() + usedPer.intValue() != 100) {
					if (freePer.intValue() > usedPer.intValue()) {
						freePer = new Integer(100 - usedPer.intValue());
					} else {
						usedPer = new Integer(100 - freePer.intValue());
					}
				}
			}
			_freePercent = freePer;
			_usedPercent = usedPer;
			
			// icon
			if (_usedPercent != null) {
				// Tested from the highest threshold down; below 75 percent used, or with no used
				// size, the default icon from the constructor stays.
				if (_usedPercent.intValue() >= 85) {
					setIcon(environment.getIDEContext().getIcon("object/tablespaceFull"));
				} else
				if (_usedPercent.intValue() >= 75) {
					setIcon(environment.getIDEContext().getIcon("object/tablespaceCritical"));
				}
			}
			
		} else {
			_freePercent = null;
			_usedPercent = null;
		}
		
		// label
		final StringBuffer sb = new StringBuffer();
		sb.append(_name);
		// The bracket opens only when total or free is known; a used size alone leaves the label
		// as the bare name.
		if (_totalSize != null || _freeSize != null) {
			
			sb.append(" (");
			boolean appended = false;
			// Parts follow the order total, free, used, and ", " goes in only after a first part.
			if (_totalSize != null) {
				appended = true;
				sb.append("total ").append(ByteFormat.format(_totalSize));
			}
			if (_freeSize != null) {
				if (appended) {
					sb.append(", ");
				} else {
					appended = true;
				}
				sb.append("free ").append(ByteFormat.format(_freeSize));
				if (_freePercent != null) {
					sb.append(" (").append(_freePercent.toString()).append("%)");
				}
			}
			if (_usedSize != null) {
				if (appended) {
					sb.append(", ");
				} else {
					appended = true;
				}
				sb.append("used ").append(ByteFormat.format(_usedSize));
				if (_usedPercent != null) {
					sb.append(" (").append(_usedPercent.toString()).append("%)");
				}
			}
			sb.append(")");
		}
		_label = sb.toString();
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.DatabaseObject#getObjectIdentifier() ***/
	public String getObjectIdentifier() {
		return _name;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tablespace#getName() ***/
	public String getName() {
		return _name;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tablespace#getTotalSize() ***/
	public BigDecimal getTotalSize() {
		return _totalSize;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tablespace#getFreeSize() ***/
	public BigDecimal getFreeSize() {
		return _freeSize;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.Tablespace#toString() ***/
	public String toString() {
		return _label;
	}
}
