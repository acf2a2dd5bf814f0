/*
 * Paints the grid as single-pixel dots at grid intersections inside the clip bounds, not as full
 * lines. The grid is spaced at the grid size times the graph scale.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import org.jgraph.plaf.basic.BasicGraphUI;

public class BaseGraphUI extends BasicGraphUI {
    protected void paintGrid(double gridSize,
                             Graphics g,
                             Rectangle2D visibleRect) {
        // Paint Visible Grid
        Rectangle clipRect;
        clipRect = g.getClipBounds();
        double startX = clipRect.x, startY = clipRect.y;
        double endX = startX + clipRect.width;
        double endY = startY + clipRect.height;
        double scale = graph.getScale();
        // The step is kept at no less than 2 pixels, so tiny scales do not plot every pixel; e.g.
        // grid 10 at scale 0.1 gives step 2.
        double step = Math.max(2, gridSize * scale);
        // Align the bounds to the grid, truncated to whole pixels
        startX = (int) (Math.floor(startX / step) * step);
        endX = (int) (Math.ceil(endX / step) * step);
        startY = (int) (Math.floor(startY / step) * step);
        endY = (int) (Math.ceil(endY / step) * step);
        g.setColor(graph.getGridColor());
        for (double x = startX; x <= endX; x += step) {
            for (double y = startY; y <= endY; y += step) {
                int xx = (int)Math.round(x), yy = (int)Math.round(y);
                g.drawLine(xx, yy, xx, yy);
            }
        }
    }
}
