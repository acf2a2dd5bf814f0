package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

import java.util.Comparator;

/**
 * A index column belongs to a index and is a part
 * of a index determined by a list of columns.
 */
public interface IndexColumn extends DatabaseObject {
    
    /**
     * Index column comparator for sorting purposes.
     */
    public static final Comparator comparator = new IndexColumnComparator();

    /**
     * Returns the index of a index column.
     *
     * @return index (column INDEX_NAME of JDBC indexColumnInfo)
     */
    public Index getIndex ( );
    
    /**
     * Returns the name of a index column.
     *
     * @return name (column COLUMN_NAME of JDBC indexColumnInfo)
     */
    public String getName ( );
    
    /**
     * Returns the ordinal column position of a index column.
     * <br>Can be null due to implicit creation in the service.
     *
     * @return position (column ORDINAL_POSITION of JDBC indexColumnInfo)
     */
    public Integer getOrdinalPosition ( );
    
}
