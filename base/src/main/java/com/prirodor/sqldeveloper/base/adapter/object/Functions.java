/*
 * Narrows Routines to Functions and adds no members of its own.
 */
package com.prirodor.sqldeveloper.base.adapter.object;

public interface Functions extends Routines {
}
