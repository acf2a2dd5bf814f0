package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A primary key constraint assures that each record in a table
 * can be uniquely identified by the primary key column(s).
 */
public interface PrimaryKeyConstraint extends Constraint {
    
}
