/*
 * Adds scroll-preserving zoom, tooltips for cells and a custom UI to the base JGraph component.
 * When the scale changes inside a viewport, setScale and zoomModelLocation compute a target view
 * rectangle and store it in _scrollRectangle. While that rectangle is pending, paint draws
 * nothing. The next repaint clears it and schedules a scroll to it, followed by a real repaint.
 * Tooltips come from each cell's string value.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

public class BaseGraph extends JGraph {
	/**
	 * Pending view rectangle to scroll to after a scale change; while non-null, paint draws
	 * nothing, and the next repaint consumes it.
	 */
	private Rectangle _scrollRectangle;

    public BaseGraph(GraphModel model) {
        this(model,
             null);
        _scrollRectangle = null;
    }

    /**
     * Ports stay hidden and edges cannot be connected or disconnected by the user. Snapping uses a
     * 10-unit grid that is not drawn by default.
     */
    public BaseGraph(GraphModel model,
                     GraphLayoutCache cache) {
        super(model,
              cache);
        setPortsVisible(false);
        setConnectable(false);
        setDisconnectable(false);
        setBendable(true);
        setEditable(true);
        setGridEnabled(true);
        setGridSize(10);
        setGridVisible(false);
        setGridColor(new Color(128, 128, 128));
        setTolerance(2);
        _scrollRectangle = null;
    }
    
    public void setScale(double scale) {
    	if (scale != getScale()) {
            System.err.println("BaseGraph setScale "  + scale);
            try {throw new RuntimeException("caller stack");} catch (Exception e) {e.printStackTrace();}
    		if (getParent() instanceof JViewport) {
    			Rectangle viewRect = ((JViewport)getParent()).getViewRect();
                double oldScale = getScale();
                // Divides by the old scale to get the model point at the view centre, so that same
                // point can be centred at the new scale. Example: view 0,0,400x300 at scale 1
                // gives centre 200,150; at scale 2 the rectangle becomes 200,150,400x300.
                Point2D center = new Point2D.Double(viewRect.getCenterX() / oldScale, 
                                                    viewRect.getCenterY() / oldScale);
                _scrollRectangle = new Rectangle((int)(center.getX() * scale - viewRect.getWidth() / 2), 
                                                 (int)(center.getY() * scale  - viewRect.getHeight() / 2), 
                                                 viewRect.width, 
                                                 viewRect.height);
    		} else {
    			_scrollRectangle = null;
    		}
    	}
    	// Runs even when the scale is unchanged, but then no rectangle is stored.
    	super.setScale(scale);
    }

    /**
     * Zoom view location in the center of current view port.  
     * @param location
     * @param scale
     */
    public void zoomViewLocation(Point2D location, 
                                 double scale) {
        System.err.println("BaseGraph zoomViewLocation "  + location + ", " + scale);
        // Converts view coordinates to model coordinates with the current scale, e.g. 300,200 at
        // scale 2 becomes 150,100.
        zoomModelLocation(new Point2D.Double(location.getX() / getScale(), location.getY() / getScale()), 
                          scale);
    }

    /**
     * Zoom model location in the center of current view port.  
     * @param location
     * @param scale
     */
    public void zoomModelLocation(Point2D location, 
                                  double scale) {
        System.err.println("BaseGraph zoomModelLocation "  + location + ", " + scale);
    	// Outside a viewport this does nothing, not even change the scale.
    	if (getParent() instanceof JViewport) {
    		Dimension viewSize = ((JViewport)getParent()).getExtentSize();
    		// Example: model point 150,100 at scale 3 with a 400x300 extent gives the rectangle
    		// 250,150,400x300.
    		Rectangle scrollRect = new Rectangle((int)(location.getX() * scale) - viewSize.width / 2, 
                                                 (int)(location.getY() * scale) - viewSize.height / 2, 
                                                 viewSize.width, 
                                                 viewSize.height);
    		// A rectangle for a new scale must wait until the graph has been resized, so it is
    		// left for repaint; at the same scale it can scroll at once.
    		if (scale != getScale()) {
    			_scrollRectangle = scrollRect;
    		} else {
    			scrollRectToVisible(scrollRect);
    		}
    		// Calls the superclass directly so this class's setScale does not replace the
    		// rectangle computed here with the view-centred one.
    		super.setScale(scale);
    	}
    }

    public void repaint() {
		if (_scrollRectangle == null) {
            super.repaint();
		} else {
            System.err.println("  repaint blocked, scroll to " + _scrollRectangle);
			final Rectangle scrollRectangle = _scrollRectangle;
			// Cleared before scheduling, so the repaint inside run reaches super.repaint instead
			// of scheduling itself again.
			_scrollRectangle = null;
			// Deferred so the scroll runs after events already queued on the event dispatch
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (getParent() instanceof JViewport) {
						scrollRectToVisible(scrollRectangle);
					}
					repaint();
				}
			});
		}
	}

    public void paint(Graphics g) {
		if (_scrollRectangle == null) {
            super.paint(g);
		}
	}

    public void addNotify() {
        super.addNotify();
        // Registration is needed for Swing to ask this component for tooltip text; it is undone in
        // removeNotify.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void removeNotify() {
        super.removeNotify();
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    public void updateUI() {
        // Installs BaseGraphUI on every look-and-feel update instead of the default UI.
        setUI(new BaseGraphUI());
        invalidate();
    }

    public String getToolTipText(MouseEvent event) {
        if (event != null) {
            Object cell =
                getFirstCellForLocation(event.getX(), event.getY());
            // Non-cell hits, empty space and a null event fall back to the standard tooltip.
            if (cell instanceof GraphCell) {
                return getToolTipText((GraphCell)cell);
            }
        }
        return super.getToolTipText(event);
    }

    protected void printBorder(Graphics g) {
    //Nothing to print
    }

    public String getToolTipText(GraphCell cell) {
        String text = convertValueToString(cell);
        // Maps an empty label to null, so Swing shows no tooltip.
        return text != null && text.length() > 0 ? text : null;
    }
}
