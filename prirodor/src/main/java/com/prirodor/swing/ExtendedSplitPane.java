package com.prirodor.swing;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A split pane that keeps the relative divider location asked for before it was laid out.
 */
public class ExtendedSplitPane
extends JSplitPane
{
	/**
	 * A share waiting for the first layout, or -1 for none.
	 */
	private double _proportionalLocation = -1;

	public ExtendedSplitPane(int orientation, boolean continuousLayout, Component leftComponent, Component rightComponent)
	{
		super(orientation, continuousLayout, leftComponent, rightComponent);
	}

	/**
	 * Sets the divider location as a share of the size; before the pane has a size, the share is
	 * kept and set at its first layout.
	 */
	public void setDividerLocation(double proportionalLocation)
	{
		// JSplitPane works the share out from the current size, which is still zero here, so the
		// share is kept instead. It is not checked against 0 to 1 until it is applied.
		if (getWidth() == 0 || getHeight() == 0)
		{
			_proportionalLocation = proportionalLocation;
		}
		else
		{
			// Drops any share still waiting, so a later first layout does not undo this call.
			_proportionalLocation = -1;
			super.setDividerLocation(proportionalLocation);
		}
	}

	public void doLayout()
	{
		// Cleared before use, so the share is applied once and later layouts leave the divider
		// where it then is.
		if (_proportionalLocation >= 0 && getWidth() > 0 && getHeight() > 0)
		{
			double location = _proportionalLocation;
			_proportionalLocation = -1;
			super.setDividerLocation(location);
		}
		super.doLayout();
	}
}
