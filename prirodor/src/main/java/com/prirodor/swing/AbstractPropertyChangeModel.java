package com.prirodor.swing;

import java.beans.PropertyChangeListener;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Base class of a model whose properties are bound: listeners hear of each change.
 */
public abstract class AbstractPropertyChangeModel
{
	/**
	 * The model is the source of every event; with this constructor, listeners are called on the
	 * thread that fires the change.
	 */
	private final SwingPropertyChangeSupport _changeSupport = new SwingPropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_changeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_changeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Tells the listeners of a property's change; nothing is told where both values are equal.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		// Values are compared with equals; two nulls are not skipped and are still told.
		_changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
