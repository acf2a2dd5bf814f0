package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

import java.util.Comparator;

/**
 * A constraint column belongs to a constraint and is a part
 * of a key determined by a list of columns.
 */
public interface ConstraintColumn extends DatabaseObject {
    
    /**
     * Constraint column comparator for sorting purposes.
     */
    public static final Comparator comparator = new ConstraintColumnComparator();

    /**
     * Returns the constraint of a constraint column.
     * @return constraint (column TABLE_NAME of JDBC constraintColumnInfo)
     */
    public Constraint getConstraint ( );
    
    /**
     * Returns the name of a constraint column.
     * @return name (column COLUMN_NAME of JDBC constraintColumnInfo)
     */
    public String getName ( );
    
    /**
     * Returns the ordinal column position of a constraint column.
     * <br>Can be null due to implicit creation in the service.
     *
     * @return position (column KEY_SEQ of JDBC constraintColumnInfo)
     */
    public Integer getOrdinalPosition ( );
    
}
