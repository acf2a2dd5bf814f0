package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.adapter.object.ViewColumn;

// ------------------------------------------------------------------------
/**
 *  A database VIEW COLUMN.
 */
public class BasicViewColumn extends AbstractDatabaseObject
	implements ViewColumn
{
	//	=====================================================================
	//	PRIVATE MEMBERS
	//	=====================================================================
	
	/* the view which contains this column */
	private final View _view;
	
	/* the name of this column */
	private final String _name;
	
	/* the type name of this column */
	private final String _typeName;
	
	/* the precision of the type */
	private final Integer _precision;
	
	/* the scale of the type */
	private final Integer _scale;
	
	/* TRUE if NULL values are allowed */
	private final Boolean _nullable;
	
	/* the ordinal position within the containing view */
	private final Integer _ordinalPosition;
	
	//	=====================================================================
	//	PUBLIC INSTANCE METHODS
	//	=====================================================================
	
	/**
	 *  Creates a new database VIEW COLUMN.
	 * 
	 *  @param environment the environment
	 *  @param adapter the adapter
	 *  @param view the view which contains this column
	 *  @param name the column name
	 *  @param typeName the column type name
	 *  @param precision the type precision
	 *  @param scale the scale of the type
	 *  @param nullable TRUE if NULL values are allowed
	 *  @param ordinalPosition the columns ordinal position within the view
	 */
	public BasicViewColumn(
		final Environment environment,
		final Adapter adapter,
		final View view,
		final String name,
		final String typeName,
		final Integer precision,
		final Integer scale,
		final Boolean nullable,
		final Integer ordinalPosition) {
		
		// Uses the same icon name as table columns.
		super(
			environment,
			adapter,
			"tableColumn",
			false,
			true);
		
		_view = view;
		_name = name;
		_typeName = typeName;
		_precision = precision;
		_scale = scale;
		_nullable = nullable;
		_ordinalPosition = ordinalPosition;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#getView() ***/
	public View getView() {
		return _view;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#getName() ***/
	public String getName() {
		return _name;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#getTypeName() ***/
	public String getTypeName() {
		return _typeName;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#getPrecision() ***/
	public Integer getPrecision() {
		return _precision;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#getScale() ***/
	public Integer getScale() {
		return _scale;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#isNullable() ***/
	public Boolean isNullable() {
		return _nullable;
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#getOrdinalPosition() ***/
	public Integer getOrdinalPosition() {
		return _ordinalPosition;
	}
	
	/*** @see com.prirodor.sqldeveloper.base.adapter.DatabaseObject#getObjectIdentifier() ***/
	public String getObjectIdentifier() {
		// The identifier is the bare column name, not qualified by the view.
		return getName();
	}

	/*** @see com.prirodor.sqldeveloper.base.adapter.object.ViewColumn#toString() ***/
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
			_typeName != null &&
			! _typeName.equals("DATE") &&
			! _typeName.equals("TIME") &&
			! _typeName.equals("TIMESTAMP") &&
			! _typeName.equals("BLOB") &&
			! _typeName.equals("CLOB")) {
				
			// Unlike table columns, the type is tested by exact, case-sensitive name rather than a
			// JDBC type code, and a null type name hides the precision. DECIMAL with precision 8,
			// scale 2 gives "PRICE decimal (8,2)".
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
}
