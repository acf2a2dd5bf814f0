package com.prirodor.awt.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Transferable holding an object for the given flavors and, optionally,
 * a string representation offered as the string flavor.
 */
public class ObjectSelection
implements Transferable, ClipboardOwner
{
	private Object _objectData;
	private String _stringData;

	private DataFlavor[] _flavors;

	/**
	 * @param objectData  the object to transfer
	 * @param flavors  the flavors in which the object is offered
	 */
	public ObjectSelection(Object objectData, DataFlavor[] flavors)
	{
		this(objectData, flavors, null);
	}

	/**
	 * @param objectData  the object to transfer
	 * @param flavors  the flavors in which the object is offered
	 * @param stringData  the text offered as the string flavor, or null
	 */
	public ObjectSelection(Object objectData, DataFlavor[] flavors, String stringData)
	{
		_objectData = objectData;
		_stringData = stringData;

		List<DataFlavor> flavorList = new ArrayList<DataFlavor>();
		// A null flavors array throws NullPointerException; duplicates are kept as given.
		for(int i=0; i<flavors.length; ++i)
		{
			flavorList.add(flavors[i]);
		}
		// The string flavor is appended only when text was supplied, so without text it is not
		// offered unless listed in flavors.
		if (_stringData != null)
		{
			flavorList.add(DataFlavor.stringFlavor);
		}

		_flavors = flavorList.toArray(new DataFlavor[flavorList.size()]);
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public synchronized DataFlavor[] getTransferDataFlavors()
	{
		// The internal array is returned directly, so changes by a caller alter the offered
		// flavors.
		return _flavors;
	}

	/**
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return TransferableUtilities.isDataFlavorSupported(this, flavor);
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public synchronized Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException
	{
    if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}


		// Checked before the object branch, so the text wins even if the string flavor was also
		// passed in flavors.
		if (flavor.equals(DataFlavor.stringFlavor)) return _stringData;

		return _objectData;
	}

	/**
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

}
