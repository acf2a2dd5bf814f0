package com.prirodor.sqldeveloper.diagram.graph;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.JViewport;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;

/**
 * Bounds of cells and zooming a graph onto them.
 */
public class BaseGraphUtilities {
    /** Space in pixels kept around the cells when zooming onto them. */
    public static final int DEFAULT_ZOOM_MARGIN = 20;

    private BaseGraphUtilities() {
    }

    /**
     * The rectangle around the bounds of the cells, edges aside; an empty one at 0,0 when none
     * has bounds.
     */
    public static Rectangle getCellBounds(Object[] cells) {
        Rectangle2D result = null;
        for (int i = 0; cells != null && i < cells.length; i++) {
            // Cells other than DefaultGraphCell, and cells without bounds such as edges, add
            // nothing.
            Map attributes = cells[i] instanceof DefaultGraphCell ? ((DefaultGraphCell) cells[i]).getAttributes() : null;
            Rectangle2D bounds = attributes == null ? null : GraphConstants.getBounds(attributes);
            if (bounds != null) {
                result = result == null ? (Rectangle2D) bounds.clone() : result.createUnion(bounds);
            }
        }
        return result == null ? new Rectangle() : result.getBounds();
    }

    /**
     * Scales the graph so that the cells with the margin fill its view, at most to full size, and
     * centres them.
     */
    public static void zoomCells(BaseGraph graph, Object[] cells, int margin) {
        Rectangle bounds = getCellBounds(cells);
        // Nothing to do without bounds or outside a viewport.
        if (bounds.isEmpty() || !(graph.getParent() instanceof JViewport)) {
            return;
        }
        Dimension view = ((JViewport) graph.getParent()).getExtentSize();
        // Example: view 800 by 600, cells 1000 by 400, margin 20. 800/1040 is about 0.77 and
        // 600/440 about 1.36, so the scale is 0.77. It is never above 1, so small diagrams are not
        // enlarged.
        double scale = Math.min(1.0, Math.min(view.getWidth() / (bounds.width + 2 * margin), view.getHeight() / (bounds.height + 2 * margin)));
        // A view with no size yet gives scale 0; full size is used then.
        graph.zoomModelLocation(new Point2D.Double(bounds.getCenterX(), bounds.getCenterY()), scale > 0 ? scale : 1.0);
    }
}
