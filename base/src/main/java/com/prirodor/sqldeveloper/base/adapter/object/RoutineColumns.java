package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A routine columns object belongs to a routine and just serves as a root
 * object for all routine column objects of a routine.
 */
public interface RoutineColumns extends DatabaseObject {
    
    /**
     * Returns the routine of a routine columns object.
     *
     * @return routine
     */
    public Routine getRoutine ( );
    
}
