package com.prirodor.swing.table;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The row header of a table, shown beside it in a scroll pane: a list of the row numbers, each
 * as high as its row and drawn like the table's column headers.
 */
public class RowHeader
extends JList
{
	private final JTable _table;

	public RowHeader(JTable table)
	{
		this(table, new RowHeaderListModel(table.getModel()));
	}

	public RowHeader(JTable table, ListModel model)
	{
		super(model);
		_table = table;
		// The header takes no focus, so keys stay with the table.
		setFocusable(false);
		// One fixed height for every cell keeps the numbers in line only while all table rows
		// share the row height.
		setFixedCellHeight(table.getRowHeight());
		// Wide enough for five digits plus 8 pixels, so numbers up to 99999 fit.
		setFixedCellWidth(getFontMetrics(table.getFont()).stringWidth("00000") + 8);
		setBackground(UIManager.getColor("TableHeader.background"));
		setCellRenderer(new RowHeaderRenderer());
		// Without this listener the header would drift from the rows after the table's row height
		// changes.
		table.addPropertyChangeListener("rowHeight", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				setFixedCellHeight(_table.getRowHeight());
			}
		});
	}

	public JTable getTable()
	{
		return _table;
	}

	/**
	 * Returns the component for the corner above the row header, drawn like a column header.
	 */
	public Component createRowHeaderCorner()
	{
		JLabel corner = new JLabel();
		corner.setOpaque(true);
		corner.setBackground(UIManager.getColor("TableHeader.background"));
		corner.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return corner;
	}

	private class RowHeaderRenderer
	extends JLabel
	implements ListCellRenderer
	{
		RowHeaderRenderer()
		{
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.RIGHT);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
		{
			setText(value == null ? "" : value.toString());
			// Numbers use the column headers' font when the table has a header, else the list's.
			setFont(_table.getTableHeader() != null ? _table.getTableHeader().getFont() : list.getFont());
			// Colors ignore isSelected, so a selected row's number looks like any other.
			setBackground(UIManager.getColor("TableHeader.background"));
			setForeground(UIManager.getColor("TableHeader.foreground"));
			return this;
		}
	}
}
