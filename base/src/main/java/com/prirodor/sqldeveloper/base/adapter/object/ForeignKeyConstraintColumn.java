package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A foreign key constraint column belongs to a constraint and
 * is refering to a referenced column.
 */
public interface ForeignKeyConstraintColumn extends ConstraintColumn {
    
    /**
     * Returns the referenced column of a foreign key constraint column.
     *
     * @return column
     */
    public String getRefColumnName ( );
    
}
