package com.prirodor.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Shows a popup menu over each component handed to it, by the mouse or the keyboard. A right
 * click in a table or tree first selects the row under the mouse, so the menu acts on it.
 */
public class PopupInvokerManager
{
	private final JPopupMenu _popupMenu;

	/**
	 * Every component gets this same instance, so removePopupInvoker can take it off again.
	 */
	private final MouseAdapter _rowSelector = new MouseAdapter()
	{
		public void mousePressed(MouseEvent e)
		{
			// Only the right button selects; the menu itself is shown through the component popup
			// menu.
			if (!SwingUtilities.isRightMouseButton(e))
			{
				return;
			}
			if (e.getComponent() instanceof JTable)
			{
				JTable table = (JTable)e.getComponent();
				int row = table.rowAtPoint(e.getPoint());
				// A row already selected is left alone, so a multi-row selection survives the
				// right click.
				if (row >= 0 && !table.isRowSelected(row))
				{
					table.setRowSelectionInterval(row, row);
				}
			}
			else if (e.getComponent() instanceof JTree)
			{
				JTree tree = (JTree)e.getComponent();
				int row = tree.getRowForLocation(e.getX(), e.getY());
				if (row >= 0 && !tree.isRowSelected(row))
				{
					tree.setSelectionRow(row);
				}
			}
		}
	};

	public PopupInvokerManager(JPopupMenu popupMenu)
	{
		_popupMenu = popupMenu;
	}

	public JPopupMenu getPopupMenu()
	{
		return _popupMenu;
	}

	public void addPopupInvoker(JComponent component)
	{
		// Swing then shows the menu on the platform's popup trigger and on the popup key.
		component.setComponentPopupMenu(_popupMenu);
		component.addMouseListener(_rowSelector);
	}

	public void removePopupInvoker(JComponent component)
	{
		// Null drops whatever popup menu the component has, not only this one.
		component.setComponentPopupMenu(null);
		component.removeMouseListener(_rowSelector);
	}
}
