/*
 * Tests statically whether a Transferable lists a given data flavor.
 */
package com.prirodor.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Transferable utilities.
 */
public final class TransferableUtilities
{
	private TransferableUtilities()
	{
	}

	/**
	 * Returns whether the flavor is among the transferable's flavors.
	 */
	public static boolean isDataFlavorSupported(Transferable transferable, DataFlavor flavor)
	{
		DataFlavor[] flavors = transferable.getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++)
		{
			// DataFlavor equality compares MIME type and representation class, so an equal flavor
			// matches, not only the same object.
			if (flavors[i].equals(flavor))
			{
				return true;
			}
		}
		return false;
	}
}
