/*
 * Holds one net service's name with its raw definition text, and supplies a locale-aware
 * comparator that orders such entries by name.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import java.text.Collator;
import java.util.Comparator;

/**
 * A named net service and its definition text.
 */
class NetServiceDefinition
{
	/**
	 * Shared comparator; it casts both arguments to NetServiceDefinition, so passing any other
	 * type throws ClassCastException.
	 */
	public static final Comparator NAME_ORDER = new NameComparator();

	private final String name;
	private final String definition;

	public NetServiceDefinition(String name, String definition)
	{
		this.name = name;
		this.definition = definition;
	}

	public String getName()
	{
		return name;
	}

	public String getDefinition()
	{
		return definition;
	}

	public String toString()
	{
		return name;
	}

	private static class NameComparator implements Comparator
	{
		private final Collator collator;

		public NameComparator()
		{
			this.collator = Collator.getInstance();
			// Tertiary strength makes case and accent differences count, so names such as "orcl"
			// and "ORCL" do not compare as equal.
			collator.setStrength(Collator.TERTIARY);
		}

		public int compare(Object arg0, Object arg1)
		{
			return collator.compare(
				((NetServiceDefinition)arg0).getName(),
				((NetServiceDefinition)arg1).getName());
		}
	}
}
