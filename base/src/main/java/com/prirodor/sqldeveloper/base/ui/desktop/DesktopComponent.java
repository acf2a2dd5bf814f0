/*
 * Desktop pane for internal frames whose drag mode and scrollable flag persist in a preferences
 * node, read in the constructor and written back on every change. When scrollable, the preferred
 * size grows to enclose every showing child, and a listener attached to each added child
 * revalidates the pane on any move, resize, show or hide so that size is recomputed. It also hands
 * out staggered cascade positions from a wrapping counter and rearranges frames by cascading or
 * tiling, with an optional policy excluding frames that must stay put.
 */
package com.prirodor.sqldeveloper.base.ui.desktop;

import com.prirodor.sqldeveloper.base.BaseContext;
import com.prirodor.swing.InternalFrameManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

public class DesktopComponent extends JDesktopPane {
    public static final String SELECTED_FRAME_PROPERTY = "selectedFrame";

    /**
     * Cascade positions start CASCADE_OFFSET pixels from the top-left corner and shift
     * CASCADE_STEP pixels diagonally per frame.
     */
    public static final int CASCADE_OFFSET = 32;
    public static final int CASCADE_STEP = 22;
    
    public static final Integer DOC_LAYER = new Integer(5);
    public static final Integer OUTPUT_LAYER = new Integer(5);
    public static final Integer CONNECTION_LAYER = new Integer(5);
    public static final Integer TOOL_LAYER = new Integer(7);
    public static final Integer HELP_LAYER = new Integer(8);
    
    private final InternalFrameManager _internalFrameManager;
    
    private static final boolean DEFAULT_SCROLLABLE = false;

    private final Preferences _preferences;

    private boolean _scrollable;
    private int _cascadeIndex;

    public DesktopComponent(BaseContext context) {
        // The node must be assigned before the two setters below, which write to it.
        _preferences = context.getPreferences(
                "com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent");
        setDragMode(_preferences.getInt("dragMode", LIVE_DRAG_MODE));
        setScrollable(_preferences.getBoolean("scrollable", DEFAULT_SCROLLABLE));
        
        _cascadeIndex = 0;
        addContainerListener(new LocalContainerListener());
        
        _internalFrameManager = new InternalFrameManager(this);
    }

    public InternalFrameManager getInternalFrameManager() {
        return _internalFrameManager;
    }

    public void setDragMode(int dragMode) {
        super.setDragMode(dragMode);
        _preferences.putInt("dragMode", dragMode);
    }

    public boolean isScrollable() {
        return _scrollable;
    }

    public void setScrollable(boolean scrollable) {
        _scrollable = scrollable;
        revalidate();
        _preferences.putBoolean("scrollable", scrollable);
    }

    public Color getBackground() {
        // Under the Windows look and feel the desktop is painted gray instead of its default
        // background.
        if ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equals(
                UIManager.getLookAndFeel().getClass().getName())) {
            return Color.gray;
        }
        return super.getBackground();
    }

    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        // Example: a showing child at x 500 with width 300 raises the preferred width to at least
        // 800; hidden children are ignored.
        if (_scrollable) {
            for (int count = getComponentCount(), loop = 0; loop < count; ++loop) {
                Component component = getComponent(loop);
                if (component.isShowing()) {
                    Rectangle bounds = component.getBounds();
                    preferredSize.width =
                            Math.max(preferredSize.width, bounds.x + bounds.width);
                    preferredSize.height =
                            Math.max(preferredSize.height, bounds.y + bounds.height);
                }
            }
        }
        return preferredSize;
    }

    public void setSelectedFrame(JInternalFrame frame) {
        JInternalFrame oldFrame = getSelectedFrame();
        super.setSelectedFrame(frame);
        // Fired after the selection changes so listeners see the new frame; no event reaches them
        // when old and new are the same non-null frame.
        firePropertyChange(SELECTED_FRAME_PROPERTY, oldFrame, frame);
    }

    public void resetCascadingLocation() {
        _cascadeIndex = 0;
    }

    public Point getNextCascadingLocation() {
        // Index 0 gives (32, 32), index 3 gives (98, 98) and index 9 gives (230, 230); the counter
        // then wraps to 0, so the eleventh call repeats the first position.
        Point location = new Point(CASCADE_OFFSET + (_cascadeIndex * CASCADE_STEP),
                CASCADE_OFFSET + (_cascadeIndex * CASCADE_STEP));
        _cascadeIndex = (_cascadeIndex + 1) % 10;
        return location;
    }

    public void cascadeWindows() {
        cascadeWindows(null);
    }

    public void cascadeWindows(InternalFrameLayoutPolicy policy) {
        JInternalFrame[] frames = getAllFrames();
        // Restarts at the first cascade position so every cascade lays frames out the same way.
        resetCascadingLocation();
        for (int loop = 0; loop < frames.length; ++loop) {
            // Fixed frames are skipped entirely and do not consume a cascade position.
            if ((policy == null) || !policy.isFixed(frames[loop])) {
                if (!frames[loop].isClosed()) {
                    try {
                        // Iconified frames are deiconified and maximized ones restored before
                        // moving; if a listener vetoes the change it is ignored and the frame is
                        // still resized.
                        if (frames[loop].isIcon()) {
                            frames[loop].setIcon(false);
                        }
                        else if (frames[loop].isMaximum()) {
                            frames[loop].setMaximum(false);
                        }
                    }
                    catch (PropertyVetoException exception) { /* suppress */
                    }
                }
                Point point = getNextCascadingLocation();
                // Every cascaded frame gets the same 640 by 520 size at its own offset.
                getDesktopManager().resizeFrame(frames[loop], point.x, point.y, 640,
                        520);
            }
        }
    }

    public void tileWindows(int orientation) {
        tileWindows(orientation, null);
    }

    public void tileWindows(int orientation, InternalFrameLayoutPolicy policy) {
        List frames = new ArrayList();
        JInternalFrame[] allFrames = getAllFrames();
        for (int loop = 0; loop < allFrames.length; ++loop) {
            if ((policy == null) || !policy.isFixed(allFrames[loop])) {
                frames.add(allFrames[loop]);
            }
        }
        int count = frames.size();
        if (count > 0) {
            int numberOfRows, numberOfColumns;
            // Up to three frames form one row or column; more use a near-square grid. Example: 5
            // frames give sqrt 2, a 2 by 2 grid holds only 4, so columns become 3; 7 frames go
            // from 2 by 3 to 3 by 3.
            if (count <= 3) {
                // orientation 0 places the frames side by side in one row
                if (orientation == 0) {
                    numberOfRows = 1;
                    numberOfColumns = count;
                } else {
                    numberOfRows = count;
                    numberOfColumns = 1;
                }
            } else {
                numberOfRows = (int) Math.sqrt(count);
                numberOfColumns = numberOfRows;
                if ((numberOfRows * numberOfColumns) < count) {
                    numberOfColumns++;
                    if ((numberOfRows * numberOfColumns) < count) {
                        numberOfRows++;
                    }
                }
            }

            // Integer division can leave a strip of a few pixels unused at the right and bottom
            // edges.
            int width = getSize().width / numberOfColumns;
            int height = getSize().height / numberOfRows;

            int x = 0;
            int y = 0;
            for (int loop = 0; loop < numberOfRows; ++loop) {
                for (int loop2 = 0; loop2 < numberOfColumns; ++loop2) {
                    // Cells past the last frame stay empty, so the final row may be partly filled;
                    // this break ends only the inner loop.
                    if ( (numberOfColumns * loop) + loop2 >= count ) break;

                    JInternalFrame frame = (JInternalFrame) frames.get(
                            numberOfColumns * loop + loop2);
                    if (!frame.isClosed()) {
                        try {
                            if (frame.isIcon()) {
                                frame.setIcon(false);
                            } else if (frame.isMaximum()) {
                                 frame.setMaximum(false);
                            }
                        } catch (PropertyVetoException exception) {/* suppress */
                        }
                    }
                    getDesktopManager().resizeFrame(frame, x, y, width, height);
                    x += width;
                }
                x = 0;
                y += height;
            }
        }
    }

// ---------------------------------------------------------------------
// LocalContainerListener class

    private class LocalContainerListener implements ContainerListener,
            ComponentListener {
        public LocalContainerListener() {
            super();
        }

        public void componentAdded(ContainerEvent e) {
            // Each added child gets this listener, so later changes to its bounds or visibility
            // revalidate the pane and refresh the scrollable preferred size.
            e.getChild().addComponentListener(this);
        }

        public void componentRemoved(ContainerEvent e) {
            // Removing the listener keeps a detached child from triggering revalidation.
            e.getChild().removeComponentListener(this);
        }

        public void componentHidden(ComponentEvent e) {
            revalidate();
        }

        public void componentMoved(ComponentEvent e) {
            revalidate();
        }

        public void componentResized(ComponentEvent e) {
            revalidate();
        }

        public void componentShown(ComponentEvent e) {
            revalidate();
        }
    }

// ---------------------------------------------------------------------
// InternalFrameLayoutPolicy interface

    public interface InternalFrameLayoutPolicy {
        /**
         * Returns true for frames that cascading and tiling must leave untouched.
         */
        boolean isFixed(JInternalFrame frame);
    }
}
