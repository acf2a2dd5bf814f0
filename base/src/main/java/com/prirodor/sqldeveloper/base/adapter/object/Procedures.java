/*
 * Narrows Routines to Procedures and adds no members of its own.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

public interface Procedures extends Routines {
}
