/*
 * Tracks a desktop's internal frames in a list model and mirrors which one is selected as a bound
 * property. The constructor lists the frames already there, then a container listener adds each
 * new frame and drops each removed one. Adding a frame hooks one shared frame listener to it, and
 * removing the frame unhooks it. That listener refreshes rows on title or icon changes, drops
 * closed frames, and follows each frame's selected property, which updates the selection field and
 * fires the change. Selection requests go to the frames themselves, so the stored selection
 * follows the frames' own reports.
 */
package com.prirodor.swing;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Keeps the list of the internal frames of a desktop, in the order they were added, and the
 * selected one as the bound property "selectedInternalFrame". An iconified frame stays in the
 * list; a closed or removed one leaves it.
 */
public class InternalFrameManager
{
	/**
	 * Name under which updateSelectedInternalFrame fires; pass it to the two-argument
	 * addPropertyChangeListener to hear only selection changes.
	 */
	public static final String SELECTED_INTERNAL_FRAME_PROPERTY = "selectedInternalFrame";

	private final JDesktopPane _desktop;
	private final InternalFrameListModel _listModel = new InternalFrameListModel();
	private final SwingPropertyChangeSupport _changeSupport = new SwingPropertyChangeSupport(this);
	private final FrameListener _frameListener = new FrameListener();
	private JInternalFrame _selectedInternalFrame;

	public InternalFrameManager(JDesktopPane desktop)
	{
		_desktop = desktop;
		// Existing frames go through add, so they get the frame listener, and one that is already
		// selected becomes the selection at once.
		JInternalFrame[] frames = desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			_listModel.add(frames[i]);
		}
		desktop.addContainerListener(new ContainerListener()
		{
			public void componentAdded(ContainerEvent e)
			{
				if (e.getChild() instanceof JInternalFrame)
				{
					_listModel.add((JInternalFrame)e.getChild());
				}
			}

			public void componentRemoved(ContainerEvent e)
			{
				Component child = e.getChild();
				// An iconified frame is replaced on the desktop by its icon, yet stays open.
				if (child instanceof JInternalFrame && !((JInternalFrame)child).isIcon())
				{
					_listModel.remove((JInternalFrame)child);
				}
			}
		});
	}

	public JDesktopPane getDesktop()
	{
		return _desktop;
	}

	public InternalFrameListModel getInternalFrameListModel()
	{
		return _listModel;
	}

	public JInternalFrame getSelectedInternalFrame()
	{
		return _selectedInternalFrame;
	}

	/**
	 * Selects a frame, bringing it to the front, or with null leaves none selected. The frame
	 * tells of its selection itself, so a vetoed change changes nothing.
	 */
	public void setSelectedInternalFrame(JInternalFrame frame)
	{
		try
		{
			if (frame != null)
			{
				frame.moveToFront();
				frame.setSelected(true);
			}
			else if (_selectedInternalFrame != null)
			{
				// Null only deselects the current frame; with none selected it does nothing.
				_selectedInternalFrame.setSelected(false);
			}
		}
		catch (PropertyVetoException e)
		{
			// The frame keeps its state.
		}
	}

	private void updateSelectedInternalFrame(JInternalFrame frame)
	{
		JInternalFrame oldFrame = _selectedInternalFrame;
		_selectedInternalFrame = frame;
		// The support fires nothing when the old and new values are the same non-null frame, so
		// reselecting the selected frame tells no one.
		_changeSupport.firePropertyChange(SELECTED_INTERNAL_FRAME_PROPERTY, oldFrame, frame);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_changeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_changeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Follows the title, icon and selection of each listed frame, and its closing.
	 */
	private class FrameListener extends InternalFrameAdapter implements PropertyChangeListener
	{
		public void internalFrameClosed(InternalFrameEvent e)
		{
			// Closing drops the frame even while it is iconified, a case the container listener
			// skips.
			_listModel.remove(e.getInternalFrame());
		}

		public void propertyChange(PropertyChangeEvent e)
		{
			JInternalFrame frame = (JInternalFrame)e.getSource();
			String name = e.getPropertyName();
			if (JInternalFrame.TITLE_PROPERTY.equals(name) || JInternalFrame.FRAME_ICON_PROPERTY.equals(name))
			{
				// A title or icon change refreshes only that frame's row.
				_listModel.changed(frame);
			}
			else if (JInternalFrame.IS_SELECTED_PROPERTY.equals(name))
			{
				// A deselection clears only the current frame: if B is selected and A then reports
				// false, B stays selected.
				if (Boolean.TRUE.equals(e.getNewValue()))
				{
					updateSelectedInternalFrame(frame);
				}
				else if (frame == _selectedInternalFrame)
				{
					updateSelectedInternalFrame(null);
				}
			}
		}
	}

	/**
	 * The list of the desktop's frames.
	 */
	public class InternalFrameListModel extends AbstractListModel
	{
		private final List _frames = new ArrayList();

		public int getSize()
		{
			return _frames.size();
		}

		public Object getElementAt(int index)
		{
			return _frames.get(index);
		}

		public JInternalFrame getInternalFrame(int index)
		{
			return (JInternalFrame)_frames.get(index);
		}

		public int getInternalFrameIndex(JInternalFrame frame)
		{
			return _frames.indexOf(frame);
		}

		void add(JInternalFrame frame)
		{
			// A frame that comes back to the desktop after being listed, such as one restored from
			// an icon, is neither listed twice nor hooked twice.
			if (!_frames.contains(frame))
			{
				_frames.add(frame);
				frame.addInternalFrameListener(_frameListener);
				frame.addPropertyChangeListener(_frameListener);
				int index = _frames.size() - 1;
				// The frame is appended, so the new row is the last index: 2 when two frames were
				// listed before.
				fireIntervalAdded(this, index, index);
				if (frame.isSelected())
				{
					updateSelectedInternalFrame(frame);
				}
			}
		}

		void remove(JInternalFrame frame)
		{
			// The index is taken before removal so that the removed-interval event names the row
			// the frame held.
			int index = _frames.indexOf(frame);
			if (index >= 0)
			{
				_frames.remove(index);
				frame.removeInternalFrameListener(_frameListener);
				frame.removePropertyChangeListener(_frameListener);
				fireIntervalRemoved(this, index, index);
				// Dropping the selected frame leaves no selection and tells listeners of the
				// change to null.
				if (frame == _selectedInternalFrame)
				{
					updateSelectedInternalFrame(null);
				}
			}
		}

		void changed(JInternalFrame frame)
		{
			int index = _frames.indexOf(frame);
			if (index >= 0)
			{
				fireContentsChanged(this, index, index);
			}
		}
	}
}
