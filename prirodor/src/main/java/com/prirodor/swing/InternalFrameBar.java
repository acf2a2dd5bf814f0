package com.prirodor.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

//>Bar representation of a frame list
/** A read-only tabbed pane representation of a virtual desktop frame list model */
public class InternalFrameBar extends JTabbedPane {
	private final InternalFrameManager _manager;
	private final InternalFrameManager.InternalFrameListModel _listModel;

	public InternalFrameBar(InternalFrameManager manager) {
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		_manager = manager;
		// Tab i always matches frame i of the list model, and every listener below depends on
		// that.
		_listModel = _manager.getInternalFrameListModel();

		//The selected frame in the virtual desktop reflects a new tab selection
		_manager.addPropertyChangeListener("selectedInternalFrame", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				JInternalFrame frame = (JInternalFrame)e.getNewValue();
				// A null frame means nothing is selected, and the tab selection is then left as it
				// is.
				if(frame != null)
					InternalFrameBar.this.setSelectedIndex(_listModel.getInternalFrameIndex(frame));
			}
		});

		//Changes in the frame list (which is reflected in the list model) are reflected in the tabbed pane
		_listModel.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				// Each event is taken to cover one frame, since only index0 is read.
				int i = e.getIndex0();
				JInternalFrame frame = _listModel.getInternalFrame(i);
				InternalFrameBar.this.insertTab(
					InternalFrameBar.this.getName(frame),
					InternalFrameBar.this.getIcon(frame),
					new JLabel(), //empty component
					InternalFrameBar.this.getToolTipText(frame),
					i
				);
			}

			public void contentsChanged(ListDataEvent e) {
				int i = e.getIndex0();
				JInternalFrame frame = _listModel.getInternalFrame(i);
				InternalFrameBar.this.setTitleAt(i, InternalFrameBar.this.getName(frame));
				InternalFrameBar.this.setToolTipTextAt(i, InternalFrameBar.this.getToolTipText(frame));
			}

			public void intervalRemoved(ListDataEvent e) {
				int i = e.getIndex0();
				InternalFrameBar.this.removeTabAt(i);
			}
		});

		// Builds tabs for the frames that already exist, since the listener reports only later
		// changes.
		for(int i = 0; i < _listModel.getSize(); i++) {
			JInternalFrame frame = _listModel.getInternalFrame(i);
			InternalFrameBar.this.addTab(
				InternalFrameBar.this.getName(frame),
				InternalFrameBar.this.getIcon(frame),
				new JLabel(),
				InternalFrameBar.this.getToolTipText(frame)
			);
		}
	}

	//Register with the tool tip manager when the component is made visible
	public void addNotify() {
		super.addNotify();
		// Registration is needed because per-tab tooltips are shown only for components known to
		// the tool tip manager.
		ToolTipManager.sharedInstance().registerComponent(this);
 	}
  
	//Un-register from the tool tip manager when the component is made invisible
	public void removeNotify() {
		super.removeNotify();
		ToolTipManager.sharedInstance().unregisterComponent(this);
	}

	//Utility methods to reduce knowledge dependence on an internal frame
	protected String getName(final JInternalFrame frame) {
		return frame.getTitle();
	}

	protected Icon getIcon(final JInternalFrame frame) {
		return frame.getFrameIcon();
	}

	protected String getToolTipText(final JInternalFrame frame) {
		return frame.getTitle();
	}

	/**
	 * Called after every selection change; it selects the matching frame and restores it if it is
	 * iconified.
	 */
	private void synchronizeSelection() {
		int tabIndex = getSelectedIndex();
		if(tabIndex != -1) {
			//Select and show the frame
			JInternalFrame frame = _listModel.getInternalFrame(tabIndex);
			// The check on isSelected ends the loop where the manager's property change calls
			// setSelectedIndex again.
			if(!frame.isSelected()) {
				_manager.setSelectedInternalFrame(frame);
				if(frame.isIcon()) {
					// A vetoed restore leaves the frame iconified but still selected.
					try { frame.setIcon(false);	} catch(PropertyVetoException pve) { }
				}
			}
		}
	}

	public void setSelectedComponent(Component component) {
		super.setSelectedComponent(component);
		synchronizeSelection();
	}

	public void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
		synchronizeSelection();
	}

	public Dimension getPreferredSize() {
		// The height is cut to the tallest tab plus 8, because the tab content is empty; with no
		// tabs it is 9.
		Dimension d = new Dimension(super.getPreferredSize());
		int h = 1;
		for(int i = 0, n = getTabCount(); i < n; i++)
			h = Math.max(h, getUI().getTabBounds(this, i).height);
		d.height = h+8;
		return d;
	}
}
