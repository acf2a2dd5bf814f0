package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A unique key constraint assures that each record in a table
 * is uniquely identified by the unique key column(s).
 */
public interface UniqueKeyConstraint extends Constraint {
    
}
