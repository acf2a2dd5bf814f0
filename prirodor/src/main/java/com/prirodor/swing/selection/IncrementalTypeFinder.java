package com.prirodor.swing.selection;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Finds an item by the characters typed in quick succession: each key extends the text sought,
 * and the first item from the selected one on whose text begins with it, ignoring case, is
 * chosen. After a pause the search starts anew; typing the same character again steps to the
 * next item that begins with it.
 */
public class IncrementalTypeFinder
implements JComboBox.KeySelectionManager
{
	/**
	 * The pause in milliseconds after which typing starts a new search.
	 */
	public static final long DEFAULT_DELAY = 1000L;

	private final long _delay;
	private final StringBuffer _typed = new StringBuffer();
	/**
	 * This starts at zero, so the first key always begins a new search.
	 */
	private long _lastTime;

	public IncrementalTypeFinder()
	{
		this(DEFAULT_DELAY);
	}

	public IncrementalTypeFinder(long delay)
	{
		_delay = delay;
	}

	public int selectionForKey(char key, ComboBoxModel model)
	{
		long time = System.currentTimeMillis();
		// The pause must exceed the delay: with 1000, a key exactly 1000 ms later still extends
		// the text.
		if (time - _lastTime > _delay)
		{
			_typed.setLength(0);
		}
		_lastTime = time;
		_typed.append(key);
		String prefix = _typed.toString();
		// The same character typed again steps through the items that begin with it.
		if (isRepeated(prefix))
		{
			prefix = String.valueOf(key);
		}

		int size = model.getSize();
		int selected = -1;
		Object selectedItem = model.getSelectedItem();
		// Selected stays -1 when nothing is selected or the selected item is not in the model.
		for (int i = 0; selectedItem != null && i < size; i++)
		{
			if (selectedItem.equals(model.getElementAt(i)))
			{
				selected = i;
				break;
			}
		}
		// A new search and a repeated character begin after the selected item; a longer text
		// may still match the selected item itself.
		int start = (prefix.length() == 1) ? selected + 1 : Math.max(selected, 0);
		for (int n = 0; n < size; n++)
		{
			// The search wraps around, e.g. with 5 items and start 3 it tries 3, 4, 0, 1, 2; an
			// empty model returns -1.
			int i = (start + n) % size;
			Object item = model.getElementAt(i);
			// A null item counts as empty text, which no typed text matches.
			String text = item == null ? "" : item.toString();
			if (text.regionMatches(true, 0, prefix, 0, prefix.length()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * True only for two or more of one character, e.g. "aa", but not for "a" or "ab".
	 */
	private static boolean isRepeated(String text)
	{
		for (int i = 1; i < text.length(); i++)
		{
			if (text.charAt(i) != text.charAt(0))
			{
				return false;
			}
		}
		return text.length() > 1;
	}
}
