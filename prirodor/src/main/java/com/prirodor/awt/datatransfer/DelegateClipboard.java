package com.prirodor.awt.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * This class fires events whenever the content of the Clipboard is set through it.
 */
@SuppressWarnings("serial")
public class DelegateClipboard
extends Clipboard
{
	protected Clipboard clipboard;

	/**
	 * The EventListenerList for this change notifier.
	 */
	protected EventListenerList listenerList;

	/**
	 * Wrap a Clipboard to know when its content is set.
	 *
	 * @param clipboard the clipboard to wrap
	 */
	public DelegateClipboard(Clipboard clipboard)
	{
		// The superclass name is taken once here, while getName below always asks the wrapped
		// clipboard.
		super(clipboard.getName());

		this.clipboard = clipboard;

		listenerList = new EventListenerList();
	}

	/**
	 * Get contents of the wrapped clipboard.
	 *
	 * @param requestor the object requesting the clip
	 */
	public Transferable getContents(Object requestor)
	{
		return clipboard.getContents(requestor);
	}

	/**
	 * Return the name of the wrapped clipboard.
	 */
	public String getName()
	{
		return clipboard.getName();
	}

	/**
	 * Overridden so that the change can be monitored by change listeners.
	 *
	 * @param contents  the new contents of the clipboard
	 * @param owner  the ClipboardOwner to notify when contents are replaced
	 */
	@Override
	public void setContents(Transferable contents, ClipboardOwner owner)
	{
		// Listeners are notified only after the wrapped clipboard accepted the contents; if it
		// throws, no event fires.
		clipboard.setContents(contents, owner);

		fireStateChanged(this);
	}

	/**
	 * Add this listener to the change notifier.
	 *
	 * @param l  the listener to add
	 */
	public void addChangeListener(ChangeListener l)
	{
		// The listener class is resolved lazily and cached in a static field shared by all
		// instances.
		listenerList.add(changeListenerClass == null ?
			changeListenerClass = loadClass("javax.swing.event.ChangeListener") :
			changeListenerClass, l);
	}

	/**
	 * Remove this listener from this change notifier.
	 *
	 * @param l  the listener to remove
	 */
	public void removeChangeListener(ChangeListener l)
	{
		listenerList.remove(changeListenerClass == null ?
			changeListenerClass = loadClass("javax.swing.event.ChangeListener") :
			changeListenerClass, l);
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.  The event instance
	 * is lazily created using the parameters passed into
	 * the fire method.
	 * @see EventListenerList
	 */
	protected void fireStateChanged(Object source)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		ChangeEvent changeEvent = null;

		// Entries come in pairs of class and listener, so stepping by two from the end visits the
		// most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == (changeListenerClass == null ?
				changeListenerClass = loadClass("javax.swing.event.ChangeListener") :
				changeListenerClass))
			{
				// Lazily create the event:
				if (changeEvent == null) changeEvent = new ChangeEvent(source);

				((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
			}
		}
	}

	static Class changeListenerClass;

	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException error)
		{
			// A missing class is rethrown as an Error with the cause attached, so callers need no
			// checked exception.
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(error));
		}
	}
}
