package com.prirodor.sqldeveloper.base;

/**
 * Thrown where a factory cannot be made, for instance because its definitions are incomplete.
 */
public class ClassLoaderFactoryException extends Exception
{
    /**
     * The message is the only detail carried; no cause is attached.
     */
    public ClassLoaderFactoryException(String message)
    {
        super(message);
    }
}
