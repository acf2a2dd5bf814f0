package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A Check constraint encapsulates the logic to assure that
 * certain fields in a table contain valid data.
 */
public interface CheckConstraint extends Constraint {
    
}
