package com.prirodor.swing.table;

import javax.swing.AbstractListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The list of a table's row headers: one entry a row, its 1-based number, following the rows as
 * they are inserted, deleted and changed.
 */
public class RowHeaderListModel
extends AbstractListModel
{
	private final TableModel _tableModel;

	public RowHeaderListModel(TableModel tableModel)
	{
		_tableModel = tableModel;
		_tableModel.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				if (e.getType() == TableModelEvent.INSERT)
				{
					// One entry per row, so the table's row indices serve as list indices.
					fireIntervalAdded(RowHeaderListModel.this, e.getFirstRow(), e.getLastRow());
				}
				else if (e.getType() == TableModelEvent.DELETE)
				{
					fireIntervalRemoved(RowHeaderListModel.this, e.getFirstRow(), e.getLastRow());
				}
				else
				{
					// Updates and any other events repaint all entries; an empty table still gives
					// the range 0 to 0.
					fireContentsChanged(RowHeaderListModel.this, 0, Math.max(0, getSize() - 1));
				}
			}
		});
	}

	public TableModel getTableModel()
	{
		return _tableModel;
	}

	public int getSize()
	{
		return _tableModel.getRowCount();
	}

	public Object getElementAt(int index)
	{
		// Index 0 shows 1, index 9 shows 10.
		return Integer.valueOf(index + 1);
	}
}
