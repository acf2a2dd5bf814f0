/*
 * Exercises four Swing parts: ErrorPane's message and hidden details for an SQLException,
 * InternalFrameBar keeping one tab per desktop frame through InternalFrameManager, PluginPane's
 * single and tabbed forms, and AbstractZoomModel notifying its change listeners. The frame bar
 * test shows a real JFrame, so it needs a display.
 */
package com.prirodor.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

import com.prirodor.findreplace.Plugin;
import com.prirodor.findreplace.PluginPane;
import com.prirodor.image.AbstractZoomModel;

/**
 * The error pane, the frame bar over a desktop, the find/replace plugin pane and the zoom model.
 */
public class SwingPartsTest
{
	@Test
	public void errorPaneShowsTheExceptionAndItsDetails()
	{
		// An SQLException carrying a reason, an SQL state and a vendor code, each of which the
		// message must show.
		SQLException error = new SQLException("table T not found", "42S02", 942);
		ErrorPane pane = new ErrorPane(error);
		String message = ErrorPane.getMessage(error);
		assertTrue(message, message.contains("table T not found"));
		assertTrue(message, message.contains("SQL State 42S02 (syntax error or access rule violation)"));
		assertTrue(message, message.contains("Error Code 942"));
		// The details hold the stack trace, hidden until asked for.
		assertTrue(pane.getDetailText().contains("SwingPartsTest.errorPaneShowsTheExceptionAndItsDetails"));
		assertFalse(pane.isDetailPaneVisible());
		pane.setDetailPaneVisible(true);
		assertTrue(pane.isDetailPaneVisible());
	}

	@Test
	public void frameBarFollowsTheDesktopsFrames() throws Exception
	{
		JDesktopPane desktop = new JDesktopPane();
		// A frame takes the selection only while it is showing.
		JFrame window = new JFrame();
		window.add(desktop);
		window.setSize(400, 300);
		window.setVisible(true);
		// The manager wraps the desktop and the bar is built on the manager, so the frames added
		// below reach the bar as tabs in the order they were added.
		InternalFrameManager manager = new InternalFrameManager(desktop);
		InternalFrameBar bar = new InternalFrameBar(manager);
		JInternalFrame one = new JInternalFrame("one", true, true, true, true);
		JInternalFrame two = new JInternalFrame("two", true, true, true, true);
		one.setVisible(true);
		two.setVisible(true);
		desktop.add(one);
		desktop.add(two);
		assertEquals(2, bar.getTabCount());
		two.setTitle("second");
		assertEquals("second", bar.getTitleAt(1));

		// Selection works both ways: choosing tab 0 selects frame one through the manager, and
		// selecting frame two moves the bar to tab 1.
		bar.setSelectedIndex(0);
		assertSame(one, manager.getSelectedInternalFrame());
		assertTrue(one.isSelected());
		two.setSelected(true);
		assertEquals(1, bar.getSelectedIndex());

		// An iconified frame keeps its tab; a closed one loses it.
		two.setIcon(true);
		assertEquals(2, bar.getTabCount());
		// Closing frame one drops its tab, and the tab for "second" moves to index 0.
		one.setClosed(true);
		assertEquals(1, bar.getTabCount());
		assertEquals("second", bar.getTitleAt(0));
		window.dispose();
	}

	/**
	 * Builds a Plugin whose component is a label showing the title; the same label is returned on
	 * every call, which lets assertSame compare it.
	 */
	static Plugin plugin(final String title)
	{
		final JLabel label = new JLabel(title);
		return new Plugin()
		{
			public Component getComponent()
			{
				return label;
			}

			public String getTitle()
			{
				return title;
			}
		};
	}

	@Test
	public void pluginPaneShowsOnePluginAloneAndSeveralInTabs()
	{
		Plugin find = plugin("Find");
		PluginPane single = new PluginPane(find);
		// A lone plugin's component is added directly as the pane's first child, with no tabs.
		assertSame(find.getComponent(), single.getComponent(0));
		assertSame(find, single.getSelectedPlugin());

		Plugin replace = plugin("Replace");
		PluginPane both = new PluginPane(new Plugin[] {find, replace});
		// With several plugins the first child is a JTabbedPane, with one tab per plugin titled by
		// getTitle in array order.
		JTabbedPane tabs = (JTabbedPane)both.getComponent(0);
		assertEquals("Replace", tabs.getTitleAt(1));
		both.setSelectedPlugin(replace);
		assertSame(replace, both.getSelectedPlugin());
	}

	/**
	 * Exposes the protected fireStateChanged so the test can trigger a notification.
	 */
	static class Zoom extends AbstractZoomModel
	{
		void zoom()
		{
			fireStateChanged();
		}
	}

	@Test
	public void zoomModelTellsItsListeners()
	{
		Zoom model = new Zoom();
		// A one-element array lets the anonymous listener count its calls, since a local int
		// cannot be changed from inside it.
		final int[] told = {0};
		ChangeListener listener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				told[0]++;
			}
		};
		model.addChangeListener(listener);
		assertEquals(1, model.getChangeListeners().length);
		model.zoom();
		assertEquals(1, told[0]);
		model.removeChangeListener(listener);
		assertEquals(0, model.getChangeListeners().length);
	}
}
