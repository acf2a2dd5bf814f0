/*
 * Models one parameter or result column of a routine and renders it as a one-line, signature-like
 * string. The constructor trims the name and data type and stores the other values as given.
 * toString builds its text in a fixed order: the name, then the direction, then the lower-cased
 * data type, then an optional precision and scale, then a not-null marker.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Routine;
import com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn;

public class BasicRoutineColumn extends AbstractDatabaseObject implements RoutineColumn {

    private final Routine _routine;
    private final String _type;
    private final String _name;
    private final String _dataType;
    private final Integer _precision;
    private final Integer _scale;
    private final Boolean _nullable;

    /**
     * Creates a BasicRoutineColumn.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param routine     The Routine.
     * @param type        The type.
     * @param name        The name.
     * @param dataType    The data type.
     * @param precision   The precision.
     * @param scale       The scale.
     * @param nullable    Whether the column is nullable.
     */
    public BasicRoutineColumn(final Environment environment,
                              final Adapter adapter,
                              final Routine routine,
                              final String type,
                              final String name,
                              final String dataType,
                              final Integer precision,
                              final Integer scale,
                              final Boolean nullable) {
        // Passes "routineColumn" with the flags false, true, the same pattern BasicInfo uses. The
        // grouping node BasicRoutineColumns passes the same string with true, false.
        super(environment, adapter, "routineColumn", false, true);
        _routine = routine;
        _type = type;
        // Trimming removes surrounding whitespace, so the identifier and display text carry no
        // padding. A null name stays null, and toString then leaves the name out.
        _name = name == null ? null : name.trim();
        _dataType = dataType == null ? null : dataType.trim();
        _precision = precision;
        _scale = scale;
        _nullable = nullable;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn#getRoutine()
     */
    public Routine getRoutine() {
        return _routine;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn#getType()
     */
    public String getType() {
        return _type;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn#getName()
     */
    public String getName() {
        return _name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn#getDataType()
     */
    public String getDataType() {
        return _dataType;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn#getPrecision()
     */
    public Integer getPrecision() {
        return _precision;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn#getScale()
     */
    public Integer getScale() {
        return _scale;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumn#isNullable()
     */
    public Boolean isNullable() {
        return _nullable;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.DatabaseObject#getObjectIdentifier()
     */
    public String getObjectIdentifier() {
        return getName();
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        String result = null;
        // With no name, the text starts directly with the direction: an unnamed column of type
        // "RETURN" with data type "INTEGER" shows "RETURN integer". Otherwise the name is followed
        // by one space.
        if (_name == null) {
            result = "";
        } else {
            result = _name + " ";
        }
        // Calls equals on _type directly, so a null type throws NullPointerException here. Only
        // "IN_OUT" is rewritten, to "IN OUT". Any value other than the five listed shows as
        // "UNKNOWN", for example "INOUT" becomes "UNKNOWN".
        if (_type.equals("IN")) {
            result = result + "IN";
        } else if (_type.equals("IN_OUT")) {
            result = result + "IN OUT";
        } else if (_type.equals("OUT")) {
            result = result + "OUT";
        } else if (_type.equals("RETURN")) {
            result = result + "RETURN";
        } else if (_type.equals("RESULT")) {
            result = result + "RESULT";
        } else {
            result = result + "UNKNOWN";
        }
        if (_dataType != null) {
            // Lower-cases the data type for display, so "VARCHAR" shows as "varchar". getDataType
            // still returns the trimmed original.
            result += (" " + _dataType.toLowerCase());
        }
        // Shows precision only when it is positive and the data type is known and is not DATE,
        // TIME, TIMESTAMP, BLOB or CLOB. For example, name "AMOUNT", type "IN", data type
        // "NUMBER", precision 10, scale 2 and nullable false give "AMOUNT IN number (10,2) not
        // null". DATE with precision 7 gives just "date".
        if (_precision != null && _precision.intValue() > 0 &&
            _dataType != null && !_dataType.equals("DATE") && !_dataType.equals("TIME") && !_dataType.equals("TIMESTAMP") &&
            !_dataType.equals("BLOB") && !_dataType.equals("CLOB")) {
            result += (" (" + _precision.toString());
            // A null or zero scale is dropped, so precision 10 with scale 0 gives "(10)".
            if (_scale != null && _scale.intValue() > 0) {
                result += "," + _scale.toString();
            }
            result += ")";
        }
        // A null nullable flag adds nothing. Only an explicit false appends " not null".
        if (_nullable != null && !_nullable) {
            result += " not null";
        }
        return result;
    }

}
