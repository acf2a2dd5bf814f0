/*
 * Checks two helpers: clipboard text built from ClipableText objects and from an ObjectSelection,
 * and FileUtilities.getRelativeFile. The clipboard test writes to the shared system clipboard, so
 * it needs one and overwrites whatever it held.
 */
package com.prirodor.awt.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.io.File;

import org.junit.Test;

import com.prirodor.io.FileUtilities;

/**
 * The clipboard and file utilities.
 */
public class ClipboardAndFileUtilitiesTest
{
	/**
	 * Wraps a fixed string as a ClipableText whose text is that string.
	 */
	static ClipableText text(final String value)
	{
		return new ClipableText()
		{
			public String getClipableText()
			{
				return value;
			}
		};
	}

	@Test
	public void clipableTextsGoToTheClipboardAsLines()
	{
		// An array of texts reaches the clipboard one per line, joined by "\n" with no newline
		// after the last.
		ClipboardUtilities.setClipboardText(new ClipableText[] {text("a"), text("b")});
		assertEquals("a\nb", ClipboardUtilities.getClipboardText());
		ClipboardUtilities.setClipboardText(text("c"));
		assertEquals("c", ClipboardUtilities.getClipboardText());

		// An object selection offers its object in its own flavor and its text as a string.
		DataFlavor flavor = new DataFlavor(Integer.class, "number");
		ObjectSelection selection = new ObjectSelection(Integer.valueOf(7), new DataFlavor[] {flavor}, "seven");
		SystemClipboard.getInstance().setContents(selection, selection);
		assertEquals("seven", ClipboardUtilities.getClipboardText());
		assertTrue(selection.isDataFlavorSupported(flavor));
		assertFalse(selection.isDataFlavorSupported(DataFlavor.imageFlavor));
	}

	@Test
	public void fileIsExpressedRelativeToHome()
	{
		File home = new File("/a/b/c");
		// From /a/b/c, the file /a/d/e is reached by going up twice to /a, then down through d/e.
		assertEquals(new File("../../d/e"), FileUtilities.getRelativeFile(home, new File("/a/d/e")));
		assertEquals(new File("x"), FileUtilities.getRelativeFile(home, new File("/a/b/c/x")));
		// A file equal to home has no relative form and gives null, while a null home gives back
		// the file unchanged.
		assertNull(FileUtilities.getRelativeFile(home, home));
		assertEquals(new File("f"), FileUtilities.getRelativeFile(null, new File("f")));
	}
}
