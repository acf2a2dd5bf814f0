package com.prirodor.image;

import javax.swing.event.ChangeListener;

/**
 * The zoom state of an image view; listeners hear of each change.
 */
public interface ZoomModel
{
	public void addChangeListener(ChangeListener listener);

	/**
	 * Undoes addChangeListener for the same listener.
	 */
	public void removeChangeListener(ChangeListener listener);
}
