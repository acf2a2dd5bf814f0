package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A table column belongs to a table and represents
 * a table field.
 */
public interface TableColumn extends DatabaseObject {
    
    /**
     * Returns the table of a column.
     * @return table (column TABLE_NAME of JDBC columnInfo)
     */
    public Table getTable ( );
    
    /**
     * @return name (column COLUMN_NAME of JDBC columnInfo)
     */
    public String getName ( );
    
    /**
     * @return type name (column TYPE_NAME of JDBC columnInfo)
     */
    public String getTypeName ( );
    
    /**
     * @return type (column TYPE of JDBC columnInfo)
     */
    public int getDataType ( );
    
    /**
     * @return precision (column COLUMN_SIZE of JDBC columnInfo, null for sqlType 93)
     */
    public Integer getPrecision ( );
    
    /**
     * @return scale (column DECIMAL_DIGITS of JDBC columnInfo, null for sqlType 93)
     */
    public Integer getScale ( );
    
    /**
     * @return nullable (column NULLABLE of JDBC columnInfo)
     */
    public Boolean isNullable ( );
    
    /**
     * @return default value (column DEFAULT_VALUE of JDBC columnInfo)
     */
    public String getDefaultValue ( );
    
    /**
     * @return position (column ORDINAL_POSITION of JDBC columnInfo)
     */
    public Integer getOrdinalPosition ( );
    
    /**
     * Returns a flag if this column is assigned to the primary key.
     *
     * @return state (null if no service support, true if column field
     * of primary key, false if not a column field of primary key)
     */
    public Boolean isPrimaryKeyColumn ( );
    
    /**
     * Returns a flag if this column is assigned to a foreign (referenced)
     * key.
     *
     * @return state (null if no service support, true if column field
     * of foreign key, false if not a column field of foreign key)
     */
    public Boolean isForeignKeyColumn ( );
    
}
