package com.prirodor.swing;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button of a tool bar: it does not take the focus and, where asked, shows only its action's
 * icon, with the action's name as its tool tip.
 */
public class ToolBarButton
extends JButton
{
	public ToolBarButton(Action action)
	{
		this(action, false);
	}

	public ToolBarButton(Action action, boolean hideActionText)
	{
		super(action);
		// The button takes no focus, so a click leaves the focus where the user was working.
		setFocusable(false);
		// Without an icon the text stays, since the button would otherwise show nothing.
		if (hideActionText && getIcon() != null)
		{
			setHideActionText(true);
			if (getToolTipText() == null && action != null)
			{
				setToolTipText((String)action.getValue(Action.NAME));
			}
		}
	}
}
