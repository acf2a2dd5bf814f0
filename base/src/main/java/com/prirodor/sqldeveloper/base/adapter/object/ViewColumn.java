package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A view column belongs to a view and represents
 * a view field.
 */
public interface ViewColumn extends DatabaseObject {
    
    /**
     * Returns the view of a column.
     * @return view (column TABLE_NAME of JDBC columnInfo)
     */
    public View getView ( );
    
    /**
     * @return name (column COLUMN_NAME of JDBC columnInfo)
     */
    public String getName ( );
    
    /**
     * @return type name (column TYPE_NAME of JDBC columnInfo)
     */
    public String getTypeName ( );
    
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
     * @return position (column ORDINAL_POSITION of JDBC columnInfo)
     */
    public Integer getOrdinalPosition ( );
    
}
