package com.prirodor.sqldeveloper.base.adapter.object;

import java.util.Comparator;

/**
 * A comparator for index column objects.
 */
public class IndexColumnComparator implements Comparator {

    /**
     * Compare two database objects which are index
     * column objects.
     */
    public int compare ( Object first, Object second ) {

        int value = 0;
        // Objects that are not index columns compare as equal instead of throwing.
        if ( first instanceof IndexColumn && second instanceof IndexColumn ) {
            Integer firstPosition = ((IndexColumn)first).getOrdinalPosition();
            Integer secondPosition = ((IndexColumn)second).getOrdinalPosition();
            // A null position on either side compares as equal; for example positions 3 and 1 give
            // 2, putting position 1 first.
            if ( firstPosition != null && secondPosition != null ) {
                value = firstPosition.intValue() - secondPosition.intValue();
            }
        }

        return value;

    }

}
