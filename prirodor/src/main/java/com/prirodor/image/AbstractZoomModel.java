package com.prirodor.image;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Base class for a ZoomModel which manages its ChangeListeners.
 * <p>
 * Listeners registered with addChangeListener() are notified through
 * fireStateChanged() whenever the zoom state changes.
 */
public abstract class AbstractZoomModel implements ZoomModel
{
	/**
	 * Buffer for creation of ChangeEvents.
	 */
	private transient ChangeEvent changeEvent = null;

	/**
	 * A list of registered ChangeListeners.
	 */
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * Add a ChangeListener to the listener list.
	 * The listener is registered for all properties.
	 *
	 * @param listener  The ChangeListener to be added
	 */
	public void addChangeListener(ChangeListener listener)
	{
		// The listener class is loaded lazily and cached statically, shared by every model.
		listenerList.add(changeListenerClass == null ?
			changeListenerClass = loadClass("javax.swing.event.ChangeListener") :
			changeListenerClass, listener);
	}

	/**
	 * Removes a ChangeListener from the listener list.
	 *
	 * @param listener  the ChangeListener to be removed
	 */
	public void removeChangeListener(ChangeListener listener)
	{
		listenerList.remove(changeListenerClass == null ?
			changeListenerClass = loadClass("javax.swing.event.ChangeListener") :
			changeListenerClass, listener);
	}

	/**
	 * Returns an array of all the ChangeListeners added
	 * to this AbstractZoomModel with addChangeListener().
	 *
	 * @return all of the ChangeListeners added or an empty
	 *         array if no listeners have been added
	 */
	public ChangeListener[] getChangeListeners()
	{
		// The cast holds because EventListenerList builds an array of the requested listener type.
		return (ChangeListener[])listenerList.getListeners(
			changeListenerClass == null ?
				changeListenerClass = loadClass("javax.swing.event.ChangeListener") :
				changeListenerClass);
	}

	/**
	 * Run each ChangeListeners stateChanged() method.
	 *
	 * @see EventListenerList
	 */
	protected void fireStateChanged()
	{
		// Guaranteed to return a non-null array.

		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event.

		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// Listeners are visited newest first, stepping over class and listener pairs.
			if (listeners[i] == (changeListenerClass == null ?
				changeListenerClass = loadClass("javax.swing.event.ChangeListener") :
				changeListenerClass))
			{
				// Lazily create the event:

				if (changeEvent == null) changeEvent = new ChangeEvent(this);

				((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
			}
		}
	}

	/**
	 * Returns an array of all the listeners of the given type
	 * that were added to this model.
	 *
	 * @return all of the objects receiving <em>listenerType</em>
	 *         notifications from this model
	 */
	public EventListener[] getListeners(Class listenerType)
	{
		return listenerList.getListeners(listenerType);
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
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(error));
		}
	}

}
