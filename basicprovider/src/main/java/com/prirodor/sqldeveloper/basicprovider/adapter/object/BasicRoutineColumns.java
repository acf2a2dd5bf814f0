/*
 * Represents the grouping node under which a routine's columns appear. It stores the routine it
 * belongs to and a localized label that is read once at construction. getRoutine returns the
 * routine and toString returns the label, so every instance shows the same text whatever its
 * routine.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Routine;
import com.prirodor.sqldeveloper.base.adapter.object.RoutineColumns;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicRoutineColumns extends AbstractDatabaseObject implements RoutineColumns {

    private final Routine _routine;
    private final String _name;

    /**
     * Creates a BasicRoutineColumns.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param routine     The Routine.
     */
    public BasicRoutineColumns(final Environment environment,
                               final Adapter adapter,
                               final Routine routine) {
        // Uses the same "routineColumn" string as BasicRoutineColumn, but with the flags true,
        // false that the grouping nodes use.
        super(environment, adapter, "routineColumn", true, false);
        _routine = routine;
        // Reads the label from the "DatabaseObject.routineColumns" resource key, and only here.
        _name = BasicResources.getInstance().getText("DatabaseObject.routineColumns");
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.RoutineColumns#getRoutine()
     */
    public Routine getRoutine() {
        return _routine;
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        return _name;
    }

}
