/*
 * Orders constraint columns by ascending ordinal position. It returns 0 when either object is not
 * a ConstraintColumn or when either position is null.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

import java.util.Comparator;

/**
 * A comparator for constraint column objects.
 */
public class ConstraintColumnComparator implements Comparator {

    /**
     * Compare two database objects which are constraint
     * column objects.
     */
    public int compare ( Object first, Object second ) {

        int value = 0;
        if ( first instanceof ConstraintColumn && second instanceof ConstraintColumn ) {
            Integer firstPosition = ((ConstraintColumn)first).getOrdinalPosition();
            Integer secondPosition = ((ConstraintColumn)second).getOrdinalPosition();
            if ( firstPosition != null && secondPosition != null ) {
                // For example, positions 1 and 3 give -2, so the first column sorts before the
                // second.
                value = firstPosition.intValue() - secondPosition.intValue();
            }
        }

        return value;

    }

}
