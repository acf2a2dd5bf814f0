package com.prirodor.swing;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A combo box model over a list model: it shows the list's items as they change and adds the
 * selected item.
 */
public class ComboBoxDelegateListModel
extends AbstractListModel
implements ComboBoxModel
{
	private final ListModel _delegate;
	private Object _selectedItem;

	public ComboBoxDelegateListModel(ListModel delegate)
	{
		_delegate = delegate;
		// Re-fires each delegate event with this model as source and the same indexes. The
		// listener is never removed, so the delegate keeps this model reachable for as long as the
		// delegate itself is.
		_delegate.addListDataListener(new ListDataListener()
		{
			public void intervalAdded(ListDataEvent e)
			{
				fireIntervalAdded(ComboBoxDelegateListModel.this, e.getIndex0(), e.getIndex1());
			}

			public void intervalRemoved(ListDataEvent e)
			{
				fireIntervalRemoved(ComboBoxDelegateListModel.this, e.getIndex0(), e.getIndex1());
			}

			public void contentsChanged(ListDataEvent e)
			{
				fireContentsChanged(ComboBoxDelegateListModel.this, e.getIndex0(), e.getIndex1());
			}
		});
	}

	public ListModel getDelegate()
	{
		return _delegate;
	}

	public int getSize()
	{
		return _delegate.getSize();
	}

	public Object getElementAt(int index)
	{
		return _delegate.getElementAt(index);
	}

	public Object getSelectedItem()
	{
		return _selectedItem;
	}

	public void setSelectedItem(Object item)
	{
		// Null-safe comparison: an equal item fires nothing. The item need not be one of the
		// delegate's elements.
		if (item == null ? _selectedItem != null : !item.equals(_selectedItem))
		{
			_selectedItem = item;
			// Index -1 tells a combo box that its selection changed.
			fireContentsChanged(this, -1, -1);
		}
	}
}
