package com.prirodor.sqldeveloper.diagram.graph.object;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import org.jgraph.graph.AttributeMap;

/**
 * Draws a view cell as a table cell is drawn, with the view's name in italics.
 */
public class DgmViewRenderer extends DgmTableRenderer {
    /**
     * View names are drawn in bold italic; getPreferredRendererSize below measures with the same
     * style so drawing and size agree.
     */
    public DgmViewRenderer() {
        super(Font.BOLD | Font.ITALIC);
    }

    public static Dimension getPreferredRendererSize(DgmViewCell cell, AttributeMap attributes, Graphics graphics) {
        return getSize(cell, attributes, graphics, Font.BOLD | Font.ITALIC);
    }
}
