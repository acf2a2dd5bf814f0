package com.prirodor.sqldeveloper.mssqlserverprovider.extension.commandshell;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document for a shell console.
 * 
 * It keeps track of where the current input starts and ignores insertions
 * and removals before that point.
 */
class ShellDocument extends PlainDocument
{
	/** The starting index of the current raw entry. */
	private int inputStart = 0;

	public ShellDocument()
	{
	}

	/**
	 * Offsets from 0 to the length are accepted, the length itself included.
	 */
	public void setInputStart(int start) throws BadLocationException
	{
		if ((start < 0) || (start > getLength()))
		{
			throw new BadLocationException("Offset out of range", start);
		}
		else
		{
			inputStart = start;
		}
	}

	public void resetInputStart()
	{
		try
		{
			setInputStart(getLength());
		}
		catch (BadLocationException e)
		{
			// Should never happen: the length is always a valid offset.
		}
	}

	/**
	 * Returns the text after the protected prompt region.
	 */
	public String getInput()
	{
		try
		{
			return getText(inputStart, getLength() - inputStart);
		}
		catch (BadLocationException e)
		{
			// Should never happen.
			return "";
		}
	}

	public void clearAll()
	{
		try
		{
			// Calls super.remove so that the protected region can be cleared as well.
			super.remove(0, getLength());
		}
		catch (BadLocationException e)
		{
			// ignored
		}
		// Reset after the clear, so typing can start at offset 0.
		inputStart = 0;
	}

	public void remove(int offset, int length) throws BadLocationException
	{
		// Edits before inputStart are dropped silently, which keeps earlier output and the prompt
		// from being changed; a removal that starts after inputStart is still carried out in full.
		if (offset >= inputStart)
		{
			super.remove(offset, length);
		}
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		if (offset >= inputStart)
		{
			super.insertString(offset, str, a);
		}
	}

	public void appendText(String text)
	{
		try
		{
			// Appending goes through the guarded insert; it works because the length is always at
			// or after inputStart.
			insertString(getLength(), text, null);
		}
		catch (BadLocationException e)
		{
			// Should never happen: the length is always a valid offset.
		}
	}
}
