package com.prirodor.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.SwingConstants;

/**
 * Lays out the children of a container in one bar, a row or a column, in the order they were
 * added, with a gap between each two. Each child keeps its preferred length along the bar;
 * where the container is too short, the children shrink towards their minimum lengths.
 * <p>
 * The alignments take <code>SwingConstants</code> values. Along the bar they place the whole
 * group: LEFT, CENTER or RIGHT in a row, TOP, CENTER or BOTTOM in a column. Across the bar they
 * place each child: TOP, CENTER or BOTTOM in a row, LEFT, CENTER or RIGHT in a column; there
 * <code>FILL</code> stretches each child over the bar's breadth, and <code>SAME</code> gives each
 * child the breadth of the broadest. Minimum and maximum sizes are honoured.
 */
public class BarLayout
implements LayoutManager2, SwingConstants
{
	/**
	 * Across the bar: stretch each child over the container's breadth.
	 */
	public static final int FILL = -1;

	/**
	 * Across the bar: give each child the breadth of the broadest child.
	 */
	public static final int SAME = -2;

	/**
	 * Pixels between each two visible children; hidden children take neither length nor gap.
	 */
	private static final int DEFAULT_GAP = 4;

	private final int m_orientation;
	private final int m_horizontalAlignment;
	private final int m_verticalAlignment;
	private final int m_gap;

	/**
	 * Uses the default gap of 4.
	 */
	public BarLayout(int orientation, int horizontalAlignment, int verticalAlignment)
	{
		this(orientation, horizontalAlignment, verticalAlignment, DEFAULT_GAP);
	}

	public BarLayout(int orientation, int horizontalAlignment, int verticalAlignment, int gap)
	{
		// Only the orientation is checked; an alignment the layout does not know places children
		// at the leading edge, as LEFT or TOP would.
		if (orientation != HORIZONTAL && orientation != VERTICAL)
		{
			throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
		}
		m_orientation = orientation;
		m_horizontalAlignment = horizontalAlignment;
		m_verticalAlignment = verticalAlignment;
		m_gap = gap;
	}

	public int getOrientation()
	{
		return m_orientation;
	}

	public int getGap()
	{
		return m_gap;
	}

	/**
	 * Children are read from the container at each layout, so there is nothing to record when one
	 * is added or removed.
	 */
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, 1);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, 0);
	}

	/**
	 * The bar may grow without bound; extra length only moves the group by its alignment and never
	 * lengthens a child.
	 */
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

	/**
	 * Returns the length of a size along the bar.
	 */
	private int along(Dimension size)
	{
		return m_orientation == HORIZONTAL ? size.width : size.height;
	}

	/**
	 * Returns the breadth of a size across the bar.
	 */
	private int across(Dimension size)
	{
		return m_orientation == HORIZONTAL ? size.height : size.width;
	}

	/**
	 * Builds a size from a length along and a breadth across the bar, swapping them in a column.
	 */
	private Dimension size(int along, int across)
	{
		return m_orientation == HORIZONTAL ? new Dimension(along, across) : new Dimension(across, along);
	}

	/**
	 * which is 0 for the minimum size and anything else for the preferred one. Lengths add up,
	 * breadths take the largest: three visible children 50, 30 and 20 long with a gap of 4 need 50
	 * + 30 + 20 + 2 * 4 = 108, plus the insets.
	 */
	private Dimension layoutSize(Container parent, int which)
	{
		// The tree lock keeps the children from changing while they are measured.
		synchronized (parent.getTreeLock())
		{
			int along = 0;
			int across = 0;
			int count = 0;
			for (int i = 0; i < parent.getComponentCount(); i++)
			{
				Component c = parent.getComponent(i);
				if (c.isVisible())
				{
					Dimension d = which == 0 ? c.getMinimumSize() : c.getPreferredSize();
					along += along(d);
					across = Math.max(across, across(d));
					count++;
				}
			}
			if (count > 1)
			{
				along += m_gap * (count - 1);
			}
			Insets insets = parent.getInsets();
			Dimension result = size(along, across);
			result.width += insets.left + insets.right;
			result.height += insets.top + insets.bottom;
			return result;
		}
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			// The inner size goes negative when the container is smaller than its insets.
			Dimension inner = new Dimension(parent.getWidth() - insets.left - insets.right,
				parent.getHeight() - insets.top - insets.bottom);
			int n = parent.getComponentCount();
			int[] lengths = new int[n];
			int[] minimums = new int[n];
			int total = 0;
			int shrinkable = 0;
			int count = 0;
			int broadest = 0;
			for (int i = 0; i < n; i++)
			{
				Component c = parent.getComponent(i);
				if (c.isVisible())
				{
					lengths[i] = along(c.getPreferredSize());
					// The minimum is capped at the preferred length, so a child whose minimum is
					// larger gives up nothing rather than a negative amount.
					minimums[i] = Math.min(lengths[i], along(c.getMinimumSize()));
					total += lengths[i];
					shrinkable += lengths[i] - minimums[i];
					broadest = Math.max(broadest, across(c.getPreferredSize()));
					count++;
				}
			}
			// The gaps never shrink; only children give up length.
			int space = along(inner) - (count > 1 ? m_gap * (count - 1) : 0);
			int missing = total - space;
			// Example: 30 missing, two children able to lose 40 and 20 (shrinkable 60) give 30 *
			// 40 / 60 = 20 and 30 * 20 / 60 = 10. Capping at shrinkable keeps each child at or
			// above its minimum; beyond that the bar overruns its far end. The long cast keeps the
			// product from overflowing int. Hidden children have zero in both arrays and give
			// nothing. Rounding down can leave up to one pixel per child still missing.
			if (missing > 0 && shrinkable > 0)
			{
				// The children give up length in proportion to what each can lose.
				int taken = 0;
				for (int i = 0; i < n; i++)
				{
					int share = (int)((long)Math.min(missing, shrinkable) * (lengths[i] - minimums[i]) / shrinkable);
					lengths[i] -= share;
					taken += share;
				}
				// total now holds the shrunken length, which the alignment below uses.
				total -= taken;
			}
			int groupAlignment = m_orientation == HORIZONTAL ? m_horizontalAlignment : m_verticalAlignment;
			int childAlignment = m_orientation == HORIZONTAL ? m_verticalAlignment : m_horizontalAlignment;
			int position = 0;
			// The group is aligned only when it is shorter than the space; otherwise it starts at
			// the leading edge. LEFT, TOP, LEADING and unknown values all start at 0.
			if (total < space)
			{
				if (groupAlignment == CENTER)
				{
					// An odd leftover rounds down, so the group sits one pixel nearer the start: 7
					// left over gives 3.
					position = (space - total) / 2;
				}
				else if (groupAlignment == RIGHT || groupAlignment == BOTTOM || groupAlignment == TRAILING)
				{
					position = space - total;
				}
			}
			// The breadth across the bar, which can be negative.
			int breadth = across(inner);
			for (int i = 0; i < n; i++)
			{
				Component c = parent.getComponent(i);
				if (!c.isVisible())
				{
					continue;
				}
				// FILL asks for the whole breadth, SAME for the broadest preferred breadth among
				// visible children, anything else for the child's own preferred breadth.
				int wanted = childAlignment == FILL ? breadth : childAlignment == SAME ? broadest : across(c.getPreferredSize());
				// Clamped to the child's maximum, then raised to its minimum, so the minimum wins
				// where the two conflict.
				int childBreadth = Math.max(Math.min(wanted, across(c.getMaximumSize())), across(c.getMinimumSize()));
				// Never broader than the bar, and 0 where the bar has no breadth, even against the
				// child's minimum.
				childBreadth = Math.min(childBreadth, Math.max(breadth, 0));
				int offset = 0;
				// SAME children are centred; FILL children held back by their maximum stay at the
				// leading edge, as offset stays 0.
				if (childAlignment == CENTER || childAlignment == SAME)
				{
					offset = (breadth - childBreadth) / 2;
				}
				else if (childAlignment == RIGHT || childAlignment == BOTTOM || childAlignment == TRAILING)
				{
					offset = breadth - childBreadth;
				}
				if (m_orientation == HORIZONTAL)
				{
					c.setBounds(insets.left + position, insets.top + offset, lengths[i], childBreadth);
				}
				else
				{
					c.setBounds(insets.left + offset, insets.top + position, childBreadth, lengths[i]);
				}
				// Hidden children were skipped above, so they add neither length nor gap.
				position += lengths[i] + m_gap;
			}
		}
	}
}
