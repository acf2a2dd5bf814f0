package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A constraint is a database-enforced data integrity rule.
 * <br>This interface models the primary key, foreign key,
 * unique key and check constraints.
 */
public interface Constraint extends DatabaseObject {
    
    /**
     * Constant for primary key constraints.
     */
    public static final String PRIMARY_KEY_TYPE = "PRIMARY_KEY";

    /**
     * Constant for foreign (referenced) key constraints.
     */
    public static final String FOREIGN_KEY_TYPE = "FOREIGN_KEY";

    /**
     * Constant for unique key constraints.
     */
    public static final String UNIQUE_KEY_TYPE = "UNIQUE_KEY";

    /**
     * Constant for check constraints.
     */
    public static final String CHECK_TYPE = "CHECK";

    /**
     * Constant for other constraints.
     */
    public static final String OTHER_TYPE = "OTHER";

    /**
     * Returns the table of a constraint.
     * @return table (column TABLE_NAME of JDBC constraintInfo)
     */
    public Table getTable ( );

    /**
     * Returns the name of a constraint.
     * @return name (column NAME of JDBC constraintInfo)
     */
    public String getName ( );

    /**
     * Returns the type of a constraint.
     * @return type (e.g. CHECK, PRIMARY_KEY, FOREIGN_KEY, see constants)
     */
    public String getType ( );
    
    /**
     * Returns the check condition if the type of 
     * the constraint is of type <code>CHECK_TYPE</code>.
     *
     * @return condition or null
     */
    public String getCondition ( );
    
}
