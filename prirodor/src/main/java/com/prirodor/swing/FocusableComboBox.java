/*
 * Makes focus movement inside the combo box look like focus on the combo box itself. A focus
 * listener is attached to every child component, both those present after construction and those
 * added later. Each child focus event is logged to System.err and then rebuilt with this combo box
 * as its source. The rebuilt event goes to the listeners stored through the overridden
 * addFocusListener.
 */
package com.prirodor.swing;

import java.awt.AWTEventMulticaster;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** Combo box that forwards the focus events of its child components as its own */
public class FocusableComboBox 
	extends JComboBox
	implements FocusListener
{
	protected transient FocusListener aFocusListener;

	public FocusableComboBox()
	{
		super();
		initialize();
	}
	public FocusableComboBox(Object[] items)
	{
		super(items);
		initialize();
	}
	public FocusableComboBox(ComboBoxModel aModel)
	{
		super(aModel);
		initialize();
	}
	public FocusableComboBox(Vector items)
	{
		super(items);
		initialize();
	}
	public void addFocusListener(FocusListener newListener)
	{
		// Listeners are kept in this multicaster instead of being registered with the superclass,
		// so they only hear the events rebuilt in focusGained and focusLost.
		aFocusListener = AWTEventMulticaster.add(aFocusListener, newListener);
	}
	public void focusGained(FocusEvent e)
	{
		// The two-argument FocusEvent constructor used below marks the forwarded event as not
		// temporary and gives it no opposite component, whatever the child's event said.
		System.err.println(
			"FocusableComboBox: " +
			e.paramString());
		// Nothing is forwarded when no listener has been added.
		if (aFocusListener != null)
			aFocusListener.focusGained(
				new java.awt.event.FocusEvent(
					this,
					java.awt.event.FocusEvent.FOCUS_GAINED));
	}
	public void focusLost(FocusEvent e)
	{
		System.err.println(
			"FocusableComboBox: " +
			e.paramString());
		System.err.println(
			"source: " +
			e.getSource());
		if (aFocusListener != null)
			aFocusListener.focusLost(
				new java.awt.event.FocusEvent(
					this,
					java.awt.event.FocusEvent.FOCUS_LOST));
	}
	private void initialize()
	{
		this.setName("FocusableComboBox");
		this.setSize(150, 100);
		// Children present now are hooked here; the container listener below covers children added
		// or removed afterwards.
		for (int i = 0; i < this.getComponentCount(); i++)
		{
			this.getComponent(i).addFocusListener(this);
		}

		addContainerListener(new ContainerListener()
		{
			public void componentAdded(ContainerEvent e)
			{
				System.err.println("FocusableComboBox:componentAdded");
				e.getChild().addFocusListener(FocusableComboBox.this);
			}
			public void componentRemoved(ContainerEvent e)
			{
				System.err.println("FocusableComboBox:componentRemoved");
				e.getChild().removeFocusListener(FocusableComboBox.this);
			}
		});
	}
	public void removeFocusListener(FocusListener oldListener)
	{
		aFocusListener = AWTEventMulticaster.remove(aFocusListener, oldListener);
	}
}
