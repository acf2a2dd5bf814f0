/*
 * Renders a relation cell as a box: the relation's name in a header row, a separating line, then
 * one row per column as its toString gives it. getRendererComponent stores the cell, its
 * attributes and its selection in fields that paint then reads, so one instance can serve many
 * cells, one at a time. getSize computes the box size that fits this layout.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.GraphConstants;

/**
 * Draws a table cell as a box with the table's name above a line and its columns below.
 */
public class DgmTableRenderer extends JComponent implements CellViewRenderer {
    private static final int PAD = 4;

    private final int _nameStyle;
    private DgmRelationCell _cell;
    private Map _attributes;
    private boolean _selected;

    public DgmTableRenderer() {
        this(Font.BOLD);
    }

    /**
     * @param nameStyle the font style of the relation's name
     */
    protected DgmTableRenderer(int nameStyle) {
        _nameStyle = nameStyle;
    }

    public Component getRendererComponent(JGraph graph, CellView view, boolean sel, boolean focus, boolean preview) {
        _cell = (DgmRelationCell) view.getCell();
        _attributes = view.getAllAttributes();
        _selected = sel;
        return this;
    }

    /**
     * The size that shows the whole name and every column of the table in the font of the
     * attributes; a null graphics measures on an image.
     */
    public static Dimension getPreferredRendererSize(DgmTableCell cell, AttributeMap attributes, Graphics graphics) {
        return getSize(cell, attributes, graphics, Font.BOLD);
    }

    /**
     * Width is the widest of the name, in the name style, and each column text, plus PAD on each
     * side; height is one line for the name, one per column and three PADs, so two columns with a
     * 15-pixel line and PAD 4 give 3*15+12 = 57.
     */
    static Dimension getSize(DgmRelationCell cell, Map attributes, Graphics graphics, int nameStyle) {
        Font font = GraphConstants.getFont(attributes);
        if (graphics == null) {
            graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        }
        FontMetrics metrics = graphics.getFontMetrics(font);
        int width = graphics.getFontMetrics(font.deriveFont(nameStyle)).stringWidth(cell.getRelation().getName());
        List columns = cell.getRelation().getColumns();
        for (Iterator i = columns.iterator(); i.hasNext();) {
            width = Math.max(width, metrics.stringWidth(i.next().toString()));
        }
        return new Dimension(width + 2 * PAD, (columns.size() + 1) * metrics.getHeight() + 3 * PAD);
    }

    public void paint(Graphics g) {
        Font font = GraphConstants.getFont(_attributes);
        FontMetrics metrics = g.getFontMetrics(font);
        int line = metrics.getHeight();
        Color background = GraphConstants.getBackground(_attributes);
        // The fill needs both a background and opacity; otherwise the graph shows through the box.
        if (background != null && GraphConstants.isOpaque(_attributes)) {
            g.setColor(background);
            g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        Color border = GraphConstants.getBorderColor(_attributes);
        // Selection takes precedence over the border colour, and black is used when no border
        // colour is set.
        g.setColor(_selected ? Color.BLUE : border != null ? border : Color.BLACK);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        // The separator sits one line plus two PADs down, matching the header height that getSize
        // allows for.
        g.drawLine(0, line + 2 * PAD, getWidth() - 1, line + 2 * PAD);
        Color foreground = GraphConstants.getForeground(_attributes);
        g.setColor(foreground != null ? foreground : Color.BLACK);
        g.setFont(font.deriveFont(_nameStyle));
        g.drawString(_cell.getRelation().getName(), PAD, PAD + metrics.getAscent());
        g.setFont(font);
        // Column baselines start one PAD below the separator and step down by one line height
        // each.
        int y = 3 * PAD + line + metrics.getAscent();
        for (Iterator i = _cell.getRelation().getColumns().iterator(); i.hasNext(); y += line) {
            g.drawString(i.next().toString(), PAD, y);
        }
    }
}
