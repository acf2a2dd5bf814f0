/*
 * Keeps its own copy of an AdapterModel's adapters, sorted by name, and updates that copy from the
 * model's listener callbacks. Each change fires the list event a combo box needs. The listener is
 * registered in the constructor, and the selection is held here, apart from the list.
 */
package com.prirodor.sqldeveloper.base.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The adapters of an AdapterModel as a combo box model, sorted by name and following the
 * model's changes. None is selected at first, and a removed adapter is no longer selected.
 */
public class DefaultAdapterComboBoxModel extends AbstractListModel implements ComboBoxModel
{
	private static final Comparator ADAPTER_NAME_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			// String.valueOf turns a null adapter name into the text null, so such an adapter
			// sorts as null instead of throwing.
			return String.valueOf(((Adapter) o1).getAdapterName()).compareToIgnoreCase(String.valueOf(((Adapter) o2).getAdapterName()));
		}
	};

	private final AdapterModel _adapterModel;
	private final List _adapters = new ArrayList();
	private Object _selectedItem;

	public DefaultAdapterComboBoxModel(AdapterModel adapterModel)
	{
		_adapterModel = adapterModel;
		_adapters.addAll(adapterModel.getAdapters());
		Collections.sort(_adapters, ADAPTER_NAME_COMPARATOR);
		adapterModel.addAdapterModelListener(new AdapterModelListener()
		{
			public void adapterAdded(Object source, Adapter adapter)
			{
				// Skips adapters already listed, so a repeated added event neither duplicates an
				// entry nor fires an event.
				if (!_adapters.contains(adapter))
				{
					_adapters.add(adapter);
					Collections.sort(_adapters, ADAPTER_NAME_COMPARATOR);
					// Looks up the index after sorting so the event names the adapter's real
					// position. Adding Beta to Alpha and Gamma fires index 1.
					int index = _adapters.indexOf(adapter);
					fireIntervalAdded(DefaultAdapterComboBoxModel.this, index, index);
				}
			}

			public void adapterRemoved(Object source, Adapter adapter)
			{
				int index = _adapters.indexOf(adapter);
				if (index >= 0)
				{
					_adapters.remove(index);
					// Clears the selection before the removal event, so no listener sees a
					// selected item that is gone from the list.
					if (adapter == _selectedItem)
					{
						setSelectedItem(null);
					}
					fireIntervalRemoved(DefaultAdapterComboBoxModel.this, index, index);
				}
			}
		});
	}

	public AdapterModel getAdapterModel()
	{
		return _adapterModel;
	}

	public int getSize()
	{
		return _adapters.size();
	}

	public Object getElementAt(int index)
	{
		return _adapters.get(index);
	}

	public Object getSelectedItem()
	{
		return _selectedItem;
	}

	public void setSelectedItem(Object item)
	{
		// Compares by identity, so setting the same object again fires nothing. Swing combo boxes
		// read a contents change with indexes -1 and -1 as a change of selection.
		if (item != _selectedItem)
		{
			_selectedItem = item;
			fireContentsChanged(this, -1, -1);
		}
	}
}
