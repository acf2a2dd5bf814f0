package com.prirodor.sqldeveloper.base.adapter.object;

/**
 * A function represents a function belonging to a schema.
 */
public interface Function extends Routine {
    
}
