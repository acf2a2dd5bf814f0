package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A other constraint encapsulates the logic to assure that
 * certain fields in a table contain valid data.
 */
public interface OtherConstraint extends Constraint {
    
}
