package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A procedure represents a procedure belonging to a schema.
 */
public interface Procedure extends Routine {
    
}
