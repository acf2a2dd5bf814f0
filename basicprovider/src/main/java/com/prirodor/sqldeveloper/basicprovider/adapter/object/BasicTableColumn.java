package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumn;

import java.sql.Types;

// ------------------------------------------------------------------------
/**
 *  A database TABLE COLUMN.
 */
public class BasicTableColumn extends AbstractDatabaseObject
	implements TableColumn
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the table which contains this column */
	private final Table _table;
	
	/* the name of this column */
	private final String _name;
	
	/* the type name of this column */
	private final String _typeName;
	
	/* the data type of this column (java.sql.Types) */
	private final int _dataType;
	
	/* the precision of the type */
	private final Integer _precision;
	
	/* the scale of the type */
	private final Integer _scale;
	
	/* TRUE if NULL values are allowed */
	private final Boolean _nullable;
	
	/* the default value */
	private final String _defaultValue;
	
	/* the ordinal position within the containing table */
	private final Integer _ordinalPosition;
	
	/* is this a primary key column? */
	private final Boolean _primaryKeyColumn;

	/* is this a foreign key column? */
	private final Boolean _foreignKeyColumn;
	
	//	=====================================================================
	//	CLASS METHODS
	//	=====================================================================

	/* returns a suitable icon name for the specified key states */
	private static String getIconName(final Boolean primaryKey, final Boolean foreignKey) {
		// Null flags count as false because Boolean.TRUE.equals is used; with neither flag set the
		// plain column icon stays.
		String iconName = "tableColumn";
		if (Boolean.TRUE.equals(primaryKey)) {
			// A column in both the primary key and a foreign key gets its own combined icon rather
			// than either single one.
			if (Boolean.TRUE.equals(foreignKey)) {
				iconName = "primaryForeignKeyTableColumn";
			} else {
				iconName = "primaryKeyTableColumn";
			}
		} else {
			if (Boolean.TRUE.equals(foreignKey)) {
				iconName = "foreignKeyTableColumn";
			}
		}
		return iconName;
	}

	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database TABLE COLUMN.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param table the table which contains this column
	 *  @param name the column name
	 *  @param typeName the column type name
	 *  @param dataType the column data type (java.sql.Types constant)
	 *  @param precision the type precision
	 *  @param scale the scale of the type
	 *  @param nullable TRUE if NULL values are allowed
	 *  @param defaultValue the column's default value
	 *  @param ordinalPosition the columns ordinal position within the table
	 *  @param hasPrimaryKey is this a colum of the table's primary key?
	 *  @param hasForeignKey is this a colum of a foreign key?
	 */
	public BasicTableColumn(
		final Environment environment,
		final Adapter adapter,
		final Table table,
		final String name,
		final String typeName,
		final int dataType,
		final Integer precision,
		final Integer scale,
		final Boolean nullable,
		final String defaultValue,
		final Integer ordinalPosition,
		final Boolean hasPrimaryKey,
		final Boolean hasForeignKey)
	{
		// The icon is chosen once from the key flags here; the flags stored below are not
		// consulted again for it.
		super(
			environment,
			adapter,
			BasicTableColumn.getIconName(hasPrimaryKey, hasForeignKey),
			false,
			true);
		
		_table = table;
		_name = name;
		_typeName = typeName;
		_dataType = dataType;
		_precision = precision;
		_scale = scale;
		_nullable = nullable;
		_defaultValue = defaultValue;
		_ordinalPosition = ordinalPosition;
		_primaryKeyColumn = hasPrimaryKey;
		_foreignKeyColumn = hasForeignKey;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getTable() ***/
	public Table getTable() {
		return _table;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getName() ***/
	public String getName() {
		return _name;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getTypeName() ***/
	public String getTypeName() {
		return _typeName;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getDataType() ***/
	public int getDataType() {
		return _dataType;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getPrecision() ***/
	public Integer getPrecision() {
		return _precision;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getScale() ***/
	public Integer getScale() {
		return _scale;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#isNullable() ***/
	public Boolean isNullable() {
		return _nullable;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getDefaultValue() ***/
	public String getDefaultValue() {
		return _defaultValue;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#getOrdinalPosition() ***/
	public Integer getOrdinalPosition() {
		return _ordinalPosition;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#isPrimaryKeyColumn() ***/
	public Boolean isPrimaryKeyColumn() {
		return _primaryKeyColumn;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#isForeignKeyColumn() ***/
	public Boolean isForeignKeyColumn() {
		return _foreignKeyColumn;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.DatabaseObject#getObjectIdentifier() ***/
	public String getObjectIdentifier() {
		// The identifier is the bare column name, not qualified by the table.
		return getName();
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.TableColumn#toString() ***/
	public String toString() {
		
		// column name
		String str = _name;
		
		// column type
		if (_typeName != null) {
			// The type name is lowercased for display only; getTypeName still returns it as given.
			str = new StringBuffer().append(str).append(" ")
				.append(_typeName.toLowerCase()).toString();
		}

		// precision and scale
		if (_precision != null && _precision.intValue() > 0 &&
			isPrecisionRelevant()) {
				
			// Precision appears only when positive and relevant to the type. NUMBER with precision
			// 10, scale 2, not nullable gives "ID number (10,2) not null"; with scale 0 or null it
			// gives "ID number (10)".
			str = new StringBuffer().append(str).append(" (")
				.append(_precision.toString()).toString();
			// A zero or null scale is left out, so no ",0" is printed.
			if (_scale != null && _scale.intValue() > 0) {
				str = new StringBuffer().append(str).append(",")
					.append(_scale.toString()).toString();
			}
			str = new StringBuffer().append(str).append(")").toString();
		}
		
		// null
		if (_nullable != null && ! _nullable.booleanValue()) {
			// A null nullable flag adds nothing; only an explicit FALSE prints "not null".
			str = new StringBuffer().append(str).append(" not null").toString();
		}

		return str;
	}
	
	/* checks whether a precision value should be displayed for a specific column */
	protected boolean isPrecisionRelevant() {
		// Date, time and large object types never show a precision. Protected so a subclass can
		// change the rule.
		if (_dataType == Types.DATE ||
			_dataType == Types.TIME ||
			_dataType == Types.TIMESTAMP ||
			_dataType == Types.BLOB ||
			_dataType == Types.CLOB) {
			return false;
		} else if (_dataType == Types.OTHER) {
			// Large objects reported under the OTHER code are caught by type name, matched
			// case-insensitively.
			if ("blob".equalsIgnoreCase(_typeName) || "clob".equalsIgnoreCase(_typeName)) {
				return false;
			}
		}
		return true;
	}
}
