/*
 * Lays out plain panels with BarLayout and TableLayout and checks the sizes and bounds they
 * assign, each expected number traced from the children's preferred and minimum sizes. Each test
 * calls doLayout directly after setSize, so no window is shown.
 */
package com.prirodor.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The two layouts placing children.
 */
public class LayoutTest
{
	/**
	 * Builds an empty panel with the given preferred size and a minimum of half of it, which
	 * bounds how far a layout may shrink it.
	 */
	static JComponent box(int width, int height)
	{
		JPanel panel = new JPanel(null);
		panel.setPreferredSize(new Dimension(width, height));
		panel.setMinimumSize(new Dimension(width / 2, height / 2));
		return panel;
	}

	@Test
	public void barLayoutRightAlignsARowOfButtons()
	{
		JPanel panel = new JPanel(new BarLayout(0, 4, 3, 8));
		JComponent a = box(50, 20);
		JComponent b = box(30, 10);
		panel.add(a);
		panel.add(b);
		assertEquals(new Dimension(88, 20), panel.getPreferredSize());
		panel.setSize(200, 40);
		panel.doLayout();
		// In the 200 by 40 panel, a ends at 162 and b starts 8 further on at 170, ending on the
		// right edge at 200. Both sit on the bottom edge, a at y 20 and b at y 30.
		assertEquals(new Rectangle(112, 20, 50, 20), a.getBounds());
		assertEquals(new Rectangle(170, 30, 30, 10), b.getBounds());
	}

	@Test
	public void barLayoutStretchesAColumnAndShrinksWhenShort()
	{
		JPanel panel = new JPanel(new BarLayout(1, BarLayout.FILL, 1, 4));
		JComponent a = box(50, 20);
		JComponent b = box(30, 40);
		JComponent fixed = box(30, 10);
		fixed.setMaximumSize(new Dimension(30, 10));
		panel.add(a);
		panel.add(b);
		panel.add(fixed);
		panel.setSize(100, 200);
		panel.doLayout();
		// Each child is stretched to the full width of 100, and each starts 4 below the one
		// before: 0 + 20 + 4 = 24, then 24 + 40 + 4 = 68.
		assertEquals(new Rectangle(0, 0, 100, 20), a.getBounds());
		assertEquals(new Rectangle(0, 24, 100, 40), b.getBounds());
		// A maximum size holds against the stretch.
		assertEquals(new Rectangle(0, 68, 30, 10), fixed.getBounds());

		panel.setSize(100, 60);
		panel.doLayout();
		// 70 wanted, 52 given: each gives way in proportion to what it can lose.
		assertEquals(15, a.getHeight());
		assertEquals(30, b.getHeight());
		assertEquals(8, fixed.getHeight());
	}

	@Test
	public void tableLayoutPairsLabelsAndFields()
	{
		TableLayout layout = new TableLayout();
		JPanel panel = new JPanel(layout);
		JComponent label1 = box(40, 10);
		JComponent field1 = box(100, 20);
		JComponent label2 = box(60, 10);
		JComponent field2 = box(80, 20);
		panel.add(label1);
		panel.add(field1);
		panel.add(label2);
		panel.add(field2);
		// Columns take the widest label, 60, and the widest field, 100, with 4 between the columns
		// and 4 between the rows.
		assertEquals(new Dimension(60 + 4 + 100, 20 + 4 + 20), panel.getPreferredSize());
		panel.setSize(300, 100);
		panel.doLayout();
		// A label shorter than its row is placed at (20 - 10) / 2 = 5 within it.
		assertEquals(new Rectangle(0, 5, 60, 10), label1.getBounds());
		// The last column takes the width left over.
		assertEquals(new Rectangle(64, 0, 236, 20), field1.getBounds());
		assertEquals(new Rectangle(0, 29, 60, 10), label2.getBounds());
		assertEquals(new Rectangle(64, 24, 236, 20), field2.getBounds());

		layout.setMinimumColumnWidth(0, 160);
		panel.doLayout();
		// Column 0 is now 160 wide, so the field column starts at 160 + 4.
		assertEquals(164, field1.getX());
	}
}
