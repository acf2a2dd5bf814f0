package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

/**
 * Thrown where objects depend on each other in a cycle, so no order dissolves them.
 */
public class DependenciesCycleException extends Exception
{
    private final Object[] _cycleObjects;

    public DependenciesCycleException(String message, Object[] cycleObjects)
    {
        super(message);
        // The array is kept as given, not copied; getCycleObjects returns that same array.
        _cycleObjects = cycleObjects;
    }

    /**
     * Returns the objects of the cycle.
     */
    public Object[] getCycleObjects()
    {
        return _cycleObjects;
    }
}
