package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays out the children of a container in a table of a number of columns, row by row in the
 * order they were added: with two columns, the default, a label and then its field. Each column
 * is as wide as its widest child, or its minimum width where one is set; the last column takes
 * the width left over. Each row is as high as its highest child. A child fills the width of its
 * cell and is centred in the height of its row at its preferred height.
 */
public class TableLayout
implements LayoutManager2
{
	private static final int DEFAULT_COLUMNS = 2;
	private static final int DEFAULT_GAP = 4;

	private final int m_columns;
	private final int m_horizontalGap;
	private final int m_verticalGap;
	/**
	 * Not final in content: setMinimumColumnWidth changes entries after construction. One entry
	 * per column; zero means no minimum.
	 */
	private int[] m_minimumColumnWidths;

	public TableLayout()
	{
		this(DEFAULT_COLUMNS);
	}

	public TableLayout(int columns)
	{
		this(columns, DEFAULT_GAP, DEFAULT_GAP);
	}

	public TableLayout(int columns, int horizontalGap, int verticalGap)
	{
		if (columns < 1)
		{
			throw new IllegalArgumentException("columns must be at least 1");
		}
		m_columns = columns;
		m_horizontalGap = horizontalGap;
		m_verticalGap = verticalGap;
		m_minimumColumnWidths = new int[columns];
	}

	public int getColumns()
	{
		return m_columns;
	}

	/**
	 * Sets the width below which a column does not shrink.
	 */
	public void setMinimumColumnWidth(int column, int width)
	{
		// A column outside 0 to getColumns() - 1 throws ArrayIndexOutOfBoundsException; the
		// container is not revalidated here.
		m_minimumColumnWidths[column] = width;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	private static Dimension sizeOf(Component c, boolean minimum)
	{
		if (!c.isVisible())
		{
			// A hidden child still takes its cell, so the children after it keep their columns; it
			// only adds nothing to the widths and heights.
			return new Dimension(0, 0);
		}
		return minimum ? c.getMinimumSize() : c.getPreferredSize();
	}

	/**
	 * Returns the widths of the columns followed by the heights of the rows.
	 */
	private int[][] measure(Container parent, boolean minimum)
	{
		int n = parent.getComponentCount();
		// A copy, so measuring and the last column's stretch in layoutContainer leave the stored
		// minimums unchanged.
		int[] widths = (int[])m_minimumColumnWidths.clone();
		// Rows round up: 5 children in 2 columns give 3 rows. With no children there are no rows
		// and the height is the insets alone.
		int[] heights = new int[(n + m_columns - 1) / m_columns];
		for (int i = 0; i < n; i++)
		{
			Dimension d = sizeOf(parent.getComponent(i), minimum);
			// Child i sits in column i % columns and row i / columns.
			widths[i % m_columns] = Math.max(widths[i % m_columns], d.width);
			heights[i / m_columns] = Math.max(heights[i / m_columns], d.height);
		}
		return new int[][] { widths, heights };
	}

	private Dimension layoutSize(Container parent, boolean minimum)
	{
		synchronized (parent.getTreeLock())
		{
			int[][] measures = measure(parent, minimum);
			Insets insets = parent.getInsets();
			return new Dimension(sum(measures[0], m_horizontalGap) + insets.left + insets.right,
				sum(measures[1], m_verticalGap) + insets.top + insets.bottom);
		}
	}

	private static int sum(int[] values, int gap)
	{
		int total = 0;
		for (int i = 0; i < values.length; i++)
		{
			total += values[i];
		}
		// Gaps lie only between values: 3 values and a gap of 4 add 8; one value or none adds
		// nothing.
		return values.length > 1 ? total + gap * (values.length - 1) : total;
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			// Layout always uses preferred sizes; minimum sizes only serve minimumLayoutSize. Rows
			// never shrink, so a short container cuts off the bottom rows.
			int[][] measures = measure(parent, false);
			int[] widths = measures[0];
			int[] heights = measures[1];
			Insets insets = parent.getInsets();
			int innerWidth = parent.getWidth() - insets.left - insets.right;
			int last = m_columns - 1;
			// The last column takes the leftover width, or gives it up down to 0. Example: widths
			// 80 and 120 with gap 4 in 300 inner pixels sum to 204, so the last becomes 120 + 300
			// - 204 = 216.
			widths[last] = Math.max(0, widths[last] + innerWidth - sum(widths, m_horizontalGap));
			int y = insets.top;
			int x = insets.left;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				int column = i % m_columns;
				int row = i / m_columns;
				if (column == 0)
				{
					x = insets.left;
				}
				Component c = parent.getComponent(i);
				// A child is never higher than its row and is centred in it; a hidden one gets
				// height 0.
				int height = Math.min(sizeOf(c, false).height, heights[row]);
				c.setBounds(x, y + (heights[row] - height) / 2, widths[column], height);
				x += widths[column] + m_horizontalGap;
				if (column == last)
				{
					// A row ends only after its last column, so a short last row leaves y where it
					// is.
					y += heights[row] + m_verticalGap;
				}
			}
		}
	}
}
