package com.prirodor.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table utilities.
 */
public final class Tables
{
	/**
	 * Fit the columns to their headers.
	 */
	public static final int HEADER = 1;

	/**
	 * Fit the columns to their cells.
	 */
	public static final int DATA = 2;

	/**
	 * The width a limited column takes at most.
	 */
	public static final int LIMITED_WIDTH = 300;

	/**
	 * Extra pixels added to each column after measuring.
	 */
	private static final int MARGIN = 8;

	private Tables()
	{
	}

	/**
	 * Sets each column as wide as its header (mode HEADER), its widest cell (DATA), or both
	 * (HEADER | DATA). Where limited, no column grows wider than LIMITED_WIDTH.
	 */
	public static void setAdjustedTableColumnWidth(JTable table, int mode, boolean limited)
	{
		for (int c = 0; c < table.getColumnCount(); c++)
		{
			TableColumn column = table.getColumnModel().getColumn(c);
			int width = 0;
			if ((mode & HEADER) != 0)
			{
				TableCellRenderer renderer = column.getHeaderRenderer();
				if (renderer == null && table.getTableHeader() != null)
				{
					renderer = table.getTableHeader().getDefaultRenderer();
				}
				if (renderer != null)
				{
					// Row -1 asks the renderer for the header rather than a cell.
					Component component = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c);
					width = component.getPreferredSize().width;
				}
			}
			if ((mode & DATA) != 0)
			{
				for (int row = 0; row < table.getRowCount(); row++)
				{
					// prepareRenderer applies the table's own rendering setup, so the width is
					// measured as the cell is actually drawn.
					Component component = table.prepareRenderer(table.getCellRenderer(row, c), row, c);
					width = Math.max(width, component.getPreferredSize().width);
				}
			}
			// E.g. header 50 and widest cell 120 give 128; limited, 400 becomes 300; mode 0 gives
			// just the margin.
			width += MARGIN;
			if (limited)
			{
				width = Math.min(width, LIMITED_WIDTH);
			}
			column.setPreferredWidth(width);
			// The width is set as well, so it takes effect now and not only at the next layout.
			column.setWidth(width);
		}
	}
}
