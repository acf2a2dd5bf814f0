package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A foreign key constraint is used to establish and
 * enforce a link between two tables.
 */
public interface ForeignKeyConstraint extends Constraint {
    
    /**
     * Returns the referenced table of a foreign key constraint.
     *
     * @return table
     */
    public Table getRefTable ( );
    
}
