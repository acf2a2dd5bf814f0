package com.prirodor.awt.datatransfer;

/**
 * An object that can give its value as text for the clipboard.
 */
public interface ClipableText
{
	/**
	 * Returns the text put on the clipboard for this object.
	 */
	public String getClipableText();
}
