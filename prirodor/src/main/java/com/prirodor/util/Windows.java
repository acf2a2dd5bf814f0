package com.prirodor.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Window utilities.
 */
public final class Windows
{
	private Windows()
	{
	}

	/**
	 * Returns the component itself where it is a window, else the window that holds it, or null.
	 */
	public static Window getWindowForComponent(Component component)
	{
		// A window is returned as it is, since getWindowAncestor looks only at its parents.
		if (component == null || component instanceof Window)
		{
			return (Window)component;
		}
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Returns the nearest Frame or Dialog that is, or holds, the component, or null.
	 */
	public static Window getFrameOrDialogForComponent(Component component)
	{
		// Walks the parents instead of using getWindowAncestor, which stops at the first Window
		// even if that is neither a Frame nor a Dialog.
		for (Component c = component; c != null; c = c.getParent())
		{
			if (c instanceof Frame || c instanceof Dialog)
			{
				return (Window)c;
			}
		}
		return null;
	}

	/**
	 * Returns the Frame that is, or holds, the component; a shared hidden frame where there is none.
	 */
	public static Frame getFrameForComponent(Component component)
	{
		return JOptionPane.getFrameForComponent(component);
	}

	/**
	 * Centres a window over a component, or on the screen where the component is null or hidden.
	 */
	public static void centerWindow(Window window, Component component)
	{
		Rectangle bounds;
		if (component != null && component.isShowing())
		{
			bounds = new Rectangle(component.getLocationOnScreen(), component.getSize());
		}
		else
		{
			// The maximum window bounds leave out task bars and other screen insets.
			bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		}
		Dimension size = window.getSize();
		// Clamped at 0 so the top left corner stays on screen. For example, a window 500 wide over
		// a component 300 wide at x 0 would land at -100 and goes to 0 instead.
		window.setLocation(Math.max(0, bounds.x + (bounds.width - size.width) / 2),
			Math.max(0, bounds.y + (bounds.height - size.height) / 2));
	}
}
