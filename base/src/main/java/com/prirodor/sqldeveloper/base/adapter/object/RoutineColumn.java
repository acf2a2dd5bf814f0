package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A routine column belongs to a routine and represents
 * a routine column.
 */
public interface RoutineColumn extends DatabaseObject {
    
    /**
     * Constant for 'in' column types.
     */
    public static final String IN_TYPE = "IN";
    
    /**
     * Constant for 'in/out' column types.
     */
    public static final String IN_OUT_TYPE = "IN_OUT";
    
    /**
     * Constant for 'out' column types.
     */
    public static final String OUT_TYPE = "OUT";
    
    /**
     * Constant for return column types.
     */
    public static final String RETURN_TYPE = "RETURN";
    
    /**
     * Constant for result column types.
     */
    public static final String RESULT_TYPE = "RESULT";
    
    /**
     * Constant for 'unknown' column types.
     */
    public static final String UNKNOWN_TYPE = "UNKNOWN";
    
    /**
     * Returns the routine of a routine column.
     *
     * @return routine
     */
    public Routine getRoutine ( );
    
    /**
     * Returns the type of a routine column.
     *
     * @return type (e.g. IN, IN_OUT, OUT, RETURN, RESULT, UNKNOWN, see constants)
     */
    public String getType ( );
    
    /**
     * Returns the name of a routine column.
     *
     * @return name (column COLUMN_NAME of JDBC routineColumnInfo)
     */
    public String getName ( );
    
    /**
     * Returns the data type of a routine column.
     *
     * @return data type (column TYPE_NAME of JDBC routineColumnInfo)
     */
    public String getDataType ( );
    
    /**
     * Returns the precision of a routine column.
     * <br>Can be null.
     *
     * @return precision (column SIZE of JDBC routineColumnInfo)
     */
    public Integer getPrecision ( );
    
    /**
     * Returns the scale of a routine column.
     * <br>Can be null.
     *
     * @return scale (column DECIMAL_DIGITS of JDBC routineColumnInfo)
     */
    public Integer getScale ( );
    
    /**
     * Returns if a routine column is nullable.
     * <br>Can be null if the service does not provide the information.
     *
     * @return nullable (column NULLABLE of JDBC routineColumnInfo)
     */
    public Boolean isNullable ( );
    
}
