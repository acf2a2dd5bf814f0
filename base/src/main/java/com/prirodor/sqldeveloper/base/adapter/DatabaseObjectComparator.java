/*
 * Orders database objects by passing both objects to an ObjectCollator set to tertiary strength,
 * so differences in case and accents affect the order.
 */
package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.text.ObjectCollator;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparator für Datenbankobjekte.
 */

public class DatabaseObjectComparator implements Comparator
{
	/** Collator. */
	private java.text.Collator _collator = ObjectCollator.getInstance();
	
	
	/**
	 * Erzeuge Comparator.
	 */
	public DatabaseObjectComparator()
	{
		// At tertiary strength, for example, "a" and "A" compare as unequal instead of equal.
		_collator.setStrength(java.text.Collator.TERTIARY);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2)
	{
		return _collator.compare(o1, o2);
	}
}
