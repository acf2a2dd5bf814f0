package com.prirodor.swing.selection;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Typing the beginning of a row's text in a table selects that row.
 */
public class KeySelectionManagerTest
{
	/**
	 * Sends each character as a KEY_TYPED event. KeyEvent requires VK_UNDEFINED as the key code
	 * for that type.
	 */
	static void type(JTable table, KeyListener listener, String keys)
	{
		for (int i = 0; i < keys.length(); i++)
		{
			listener.keyTyped(new KeyEvent(table, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, keys.charAt(i)));
		}
	}

	@Test
	public void typingSelectsTheRowThatBeginsWithTheText()
	{
		JTable table = new JTable(new Object[][] {{"alpha"}, {"beta"}, {"Bravo"}, {"berry"}}, new Object[] {"name"});
		KeyListener listener = KeySelectionManager.getTableKeySelectionManager(table, new IncrementalTypeFinder());
		// "br" matches Bravo at row 2 without regard to case. beta starts with b but not with br.
		type(table, listener, "br");
		assertEquals(2, table.getSelectedRow());
		// After a pause, the same letter again steps on to the next row it begins.
		listener = KeySelectionManager.getTableKeySelectionManager(table, new IncrementalTypeFinder(-1));
		type(table, listener, "b");
		// From row 2, "b" steps on to berry at row 3, then wraps round to beta at row 1.
		assertEquals(3, table.getSelectedRow());
		type(table, listener, "b");
		assertEquals(1, table.getSelectedRow());
		type(table, listener, "z");
		// No row begins with z, so the selection stays where it is.
		assertEquals(1, table.getSelectedRow());
	}
}
