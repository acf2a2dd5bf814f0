package com.prirodor.sqldeveloper.base.util;

import java.util.AbstractMap;

/**
 * Two values, either of which may be null, equal to another pair of equal values; a map key.
 */
public class Pair extends AbstractMap.SimpleImmutableEntry
{
    /**
     * Equality and hash code come from SimpleImmutableEntry and compare both values, nulls
     * included.
     */
    public Pair(Object first, Object second)
    {
        super(first, second);
    }

    public Object getFirst()
    {
        return getKey();
    }

    public Object getSecond()
    {
        return getValue();
    }
}
