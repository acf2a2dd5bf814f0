package com.prirodor.awt.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Static helpers for reading and writing text on the system clipboard.
 */
public abstract class ClipboardUtilities
{
	/**
	 * Private so the class is never instantiated; together with abstract it leaves only the static
	 * helpers.
	 */
	private ClipboardUtilities()
	{
	}

	/**
	 * Set the text of the system clipboard to the specified string.
	 *
	 * @param value  the text value of the clipboard
	 */
	public static void setClipboardText(String value)
	{
		Clipboard clipboard = SystemClipboard.getInstance();

		StringSelection stringSelection = new StringSelection(value);

		// A null owner means no callback is made when another application replaces the contents.
		clipboard.setContents(stringSelection, null);
	}

	/**
	 * Set the text of the system clipboard to the text of the specified
	 * ClipableText.  Does nothing if the parameter is null.
	 *
	 * @param text  the text value of the clipboard
	 *
	 * @see #setClipboardText(ClipableText[])
	 */
	public static void setClipboardText(ClipableText text)
	{
		if (text != null) setClipboardText(text.getClipableText());
	}

	/**
	 * Set the text of the system clipboard to the concatenated current text
	 * values of the specified ClipableTexts.
	 * <p>
	 * If more than one ClipableText is specified, then they will be
	 * concatenated as separate lines of text, in the order they appear in
	 * the array parameter.  Does nothing if the parameter is null.
	 *
	 * @param texts  an array of ClipableTexts providing the current values
	 */
	public static void setClipboardText(ClipableText[] texts)
	{
		if (texts != null)
		{
			String value = "";

			for (int i = 0; i < texts.length; i++)
			{
				// Lines are joined with a single newline and no trailing one; an empty array
				// yields an empty string that still replaces the clipboard.
				if (i > 0) value += "\n";

				// A null element throws NullPointerException here, before the clipboard is
				// touched.
				value += texts[i].getClipableText();
			}

			setClipboardText(value);
		}
	}

	/**
	 * Get the text from the system clipboard.
	 *
	 * @return the text from the system clipboard, or null if there is no
	 *         content or it is not available as text
	 */
	public static String getClipboardText()
	{
		Clipboard clipboard = SystemClipboard.getInstance();
		// Unsupported flavors and IO errors both fall through to the null return, so callers
		// cannot tell them apart from an empty clipboard.
		Transferable transferable = clipboard.getContents(null);

		if (transferable == null) return null;

		try
		{
			return (String)transferable.getTransferData(DataFlavor.stringFlavor);
		}
		catch (UnsupportedFlavorException error)
		{
		}
		catch(IOException error)
		{
		}
		return null;
	}



}
