/*
 * Shows connection arguments as an editable two-column key/value table and converts between that
 * table and a Properties object. setInfo empties the model, fills it from the properties and sorts
 * the rows by key. getInfo commits any open cell edit and collects the rows whose key is not
 * blank. The model always shows one extra row after the stored pairs: typing into it appends a new
 * pair, and setting a stored row's key to empty deletes that row. The row header numbers stored
 * rows from 1 and marks the extra row with an asterisk.
 */
package com.prirodor.sqldeveloper.basicprovider.connector;

import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.table.RowHeaderListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class ArgumentsComponent
	extends JPanel
{
	private KeyValueTableModel _tableModel;
	private JTable _table;

	public ArgumentsComponent()
	{
		super(new BorderLayout(0, 0));

		_tableModel = new KeyValueTableModel();

		_table = new JTable(_tableModel, new KeyValueTableColumnModel());
		_table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.setShowGrid(true);
		_table.setPreferredScrollableViewportSize(new Dimension(250, 50));

		JScrollPane scrollPane = new JScrollPane(_table);
		RowHeader rowHeader = new RowHeader(_table,
						    new RowHeaderListModel(_tableModel)
						    {
							public Object getElementAt(int index)
							{
								// With three stored pairs getRowCount is 4, so indexes 0 to 2 show
								// 1 to 3 and index 3, the entry row, shows "*".
								if (index < getTableModel().getRowCount() - 1)
									return new Integer(index + 1);
								else
									return "*";
							}
						    });
		rowHeader.setFixedCellWidth(28);
		scrollPane.setRowHeaderView(rowHeader);
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeader.createRowHeaderCorner());
		// Giving the viewport the table's background makes the empty area below the last row match
		// the table.
		scrollPane.getViewport().setBackground(_table.getBackground());

		add(scrollPane, BorderLayout.CENTER);
	}

	public Properties getInfo()
	{
		// Stopping the editor pushes the text still being typed through setValueAt; without this,
		// that last edit would be missing from the result.
		if(_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		Properties args = new Properties();
		// Only stored pairs are read, so the synthetic entry row is never part of the result.
		for(int i = 0, m = _tableModel.getNonSyntheticRowCount(); i < m; i++)
		{
			KeyValue keyValue = _tableModel.getKeyValue(i);
			// A pair whose key is null or only whitespace is dropped here even if it has a value,
			// e.g. a pair created by typing only a value into the entry row.
			if(keyValue.getKey() == null || keyValue.getKey().trim().length() <= 0)
				continue;
			// With duplicate keys the later row overwrites the earlier one in the result.
			args.put(keyValue.getKey(), keyValue.getValue());
		}

		return args;
	}

	public void setInfo(Properties args)
	{
		// The model is emptied even when args is null, so setInfo(null) leaves just the entry row.
		_tableModel.clear();

		if (args != null)
		{
			Iterator i = args.entrySet().iterator();
			while (i.hasNext())
			{
				Map.Entry e = (Map.Entry)i.next();
				// Null keys or values become empty strings, so table cells never show null for
				// loaded entries.
				_tableModel.addKeyValue(new KeyValue(e.getKey() == null ? "" : e.getKey().toString(),
								     e.getValue() == null ? "" : e.getValue().toString()));
			}
			_tableModel.sort();
		}
	}

	private static class KeyValue
	{
		private String _key;
		private String _value;

		public KeyValue(String key,
				String value)
		{
			_key = key;
			_value = value;
		}

		public String getKey()
		{
			return _key;
		}

		public void setKey(String key)
		{
			_key = key;
		}

		public String getValue()
		{
			return _value;
		}

		public void setValue(String value)
		{
			_value = value;
		}
	}

	/**
	 * Binds the key column (width 100) to model column 0 and the value column (width 150) to model
	 * column 1, with localized headers.
	 */
	private static class KeyValueTableColumnModel
		extends DefaultTableColumnModel
	{
		public KeyValueTableColumnModel()
		{
			TableColumn keyColumn;

			keyColumn = new TableColumn(KeyValueTableModel.KEY_INDEX, 100);
			keyColumn.setHeaderValue(BasicResources.getInstance().getText("BasicConnector.arguments.key"));
			super.addColumn(keyColumn);

			keyColumn = new TableColumn(KeyValueTableModel.VALUE_INDEX, 150);
			keyColumn.setHeaderValue(BasicResources.getInstance().getText("BasicConnector.arguments.value"));
			super.addColumn(keyColumn);
		}
	}

	private static class KeyValueTableModel
		extends AbstractTableModel
	{
		public static final int KEY_INDEX = 0;
		public static final int VALUE_INDEX = 1;

		private final List _keyValueList;

		public KeyValueTableModel()
		{
			this._keyValueList = new ArrayList();
		}

		public void addKeyValue(KeyValue keyValue)
		{
			int rowIndex = _keyValueList.size();
			_keyValueList.add(keyValue);
			fireTableRowsInserted(rowIndex, rowIndex);
		}

		public void removeKeyValue(int rowIndex)
		{
			_keyValueList.remove(rowIndex);
			fireTableRowsDeleted(rowIndex, rowIndex);
		}

		public void clear()
		{
			_keyValueList.clear();
			fireTableStructureChanged();
		}

		public void sort()
		{
			// The collator uses the default locale; TERTIARY strength still orders keys that
			// differ only in case or accents.
			final Collator collator = Collator.getInstance();
			collator.setStrength(Collator.TERTIARY);

			Collections.sort(_keyValueList, new Comparator()
						{
							public int compare(Object o1, Object o2)
							{
								return collator.compare(((KeyValue)o1).getKey(), ((KeyValue)o2).getKey());
							}
						});
			fireTableStructureChanged();
		}

		public int getNonSyntheticRowCount()
		{
			return _keyValueList.size();
		}

		public KeyValue getKeyValue(int rowIndex)
		{
			return (KeyValue)_keyValueList.get(rowIndex);
		}

		// one extra synthetic row at the end for entering a new key/value pair
		public int getRowCount()
		{
			return _keyValueList.size() + 1;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return true;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Any row at or past the stored size, that is the entry row, reads as empty in both
			// columns.
			if(rowIndex >= _keyValueList.size())
				return "";

			KeyValue keyValue = (KeyValue)_keyValueList.get(rowIndex);

			switch(columnIndex)
			{
				case KEY_INDEX:
					return keyValue.getKey();
				case VALUE_INDEX:
					return keyValue.getValue();
				default:
					throw new IndexOutOfBoundsException("columnIndex " + columnIndex);
			}
		}


		public void setValueAt(Object obj, int rowIndex, int columnIndex)
		{
			KeyValue keyValue;
			boolean inserting = false;

			// Writing to the entry row starts a new pair with both parts empty, then sets only the
			// edited column.
			if (rowIndex >= _keyValueList.size())
			{
				keyValue = new KeyValue("", "");
				inserting = true;
			}
			else
			{
				keyValue = (KeyValue)_keyValueList.get(rowIndex);
			}

			switch(columnIndex)
			{
				case KEY_INDEX:
					keyValue.setKey(obj == null ? null : obj.toString());
					break;

				case VALUE_INDEX:
					keyValue.setValue(obj == null ? null : obj.toString());
					break;

				default:
					throw new IndexOutOfBoundsException("columnIndex " + columnIndex);
			}
			// A new pair is appended only after the column is set, and the insert event moves the
			// entry row down by one.
			if (inserting)
			{
				int row = _keyValueList.size();
				_keyValueList.add(keyValue);
				fireTableRowsInserted(row, row);
			}
			else if (keyValue.getKey() == null || keyValue.getKey().length() == 0)
			{
				// An existing row is deleted once its key is null or empty after this edit,
				// whichever column was edited; a value-only pair from the entry row is therefore
				// removed the next time its value is edited.
				_keyValueList.remove(rowIndex);
				fireTableRowsDeleted(rowIndex, rowIndex);
			}
		}
	}

}
