package com.prirodor.awt.datatransfer;

import java.awt.Toolkit;

/**
 * Keep a single change notifier which wraps the system Clipboard.
 */
public class SystemClipboard
extends DelegateClipboard
{
	/**
	 * Singular representation of this class.
	 */
	private static SystemClipboard m_the;

	/**
	 * Do not create a local instance of this class.
	 */
	protected SystemClipboard()
	{
		super(Toolkit.getDefaultToolkit().getSystemClipboard());
	}

	/**
	 * Return the singular instance of this class.
	 */
	public static SystemClipboard getInstance()
	{
		// Lazy creation is unsynchronized; concurrent first calls may build more than one wrapper,
		// each with its own listeners.
		if (m_the == null) m_the = new SystemClipboard();
		return m_the;
	}
}
