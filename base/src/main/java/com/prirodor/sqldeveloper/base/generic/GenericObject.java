package com.prirodor.sqldeveloper.base.generic;

/**
 * A table or view as the low-level service reads it.
 */
public abstract class GenericObject
{
}
