/*
 * Converts a cell's attribute map to a style element of the diagram namespace and back. Bounds and
 * points are written as numbers separated by spaces, colours as six hex digits after a hash, the
 * font as name, style and size joined by commas, and opacity as true or false. Each is written
 * only when the map holds it and applied only when the element gives it. On reading, any runtime
 * failure in parsing becomes an XmlUnmarshalException.
 */
package com.prirodor.sqldeveloper.diagram.graph.object;

import com.prirodor.sqldeveloper.diagram.XmlMarshalException;
import com.prirodor.sqldeveloper.diagram.XmlUnmarshalException;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Element;

/**
 * Writes a cell's style, its bounds, points, colours and font, as a style element of a diagram
 * file, and reads it back.
 */
public class DdmDomHelper {
    public static final String NAMESPACE = "http://sqldeveloper.prirodor.com/diagram/diagramgraphmodel";

    private DdmDomHelper() {
    }

    public static void marshalStyleNode(Element parent, AttributeMap source) throws XmlMarshalException {
        Element style = parent.getOwnerDocument().createElementNS(NAMESPACE, "dgm:style");
        // Bounds become four numbers, x y width height, such as 10.0 20.0 120.0 60.0.
        Rectangle2D bounds = GraphConstants.getBounds(source);
        if (bounds != null) {
            style.setAttribute("bounds", bounds.getX() + " " + bounds.getY() + " " + bounds.getWidth() + " " + bounds.getHeight());
        }
        List points = GraphConstants.getPoints(source);
        if (points != null) {
            StringBuffer buffer = new StringBuffer();
            for (Iterator i = points.iterator(); i.hasNext();) {
                Object point = i.next();
                // Ends attached to ports are views, not points; their centres hold their places,
                // and they are connected again on loading.
                if (point instanceof CellView) {
                    Rectangle2D port = ((CellView) point).getBounds();
                    point = new Point2D.Double(port.getCenterX(), port.getCenterY());
                }
                // Anything that is neither a view nor a point is skipped; the coordinates of all
                // points go into one flat list, x then y.
                if (point instanceof Point2D) {
                    buffer.append(buffer.length() > 0 ? " " : "").append(((Point2D) point).getX()).append(" ").append(((Point2D) point).getY());
                }
            }
            style.setAttribute("points", buffer.toString());
        }
        setColor(style, "foreground", GraphConstants.getForeground(source));
        setColor(style, "background", GraphConstants.getBackground(source));
        setColor(style, "borderColor", GraphConstants.getBorderColor(source));
        setColor(style, "lineColor", GraphConstants.getLineColor(source));
        // Font and opacity are written only when the map holds their keys, so a value that was
        // never set is still unset when the style is read back.
        if (source.containsKey(GraphConstants.FONT)) {
            Font font = GraphConstants.getFont(source);
            style.setAttribute("font", font.getName() + "," + font.getStyle() + "," + font.getSize());
        }
        if (source.containsKey(GraphConstants.OPAQUE)) {
            style.setAttribute("opaque", String.valueOf(GraphConstants.isOpaque(source)));
        }
        parent.appendChild(style);
    }

    public static void unmarshalStyleType(Element styleElement, AttributeMap target) throws XmlUnmarshalException {
        try {
            // A bounds attribute that does not hold exactly four numbers, an absent one included,
            // leaves the bounds unset.
            double[] bounds = numbers(styleElement.getAttribute("bounds"));
            if (bounds.length == 4) {
                GraphConstants.setBounds(target, new Rectangle2D.Double(bounds[0], bounds[1], bounds[2], bounds[3]));
            }
            if (styleElement.hasAttribute("points")) {
                double[] coordinates = numbers(styleElement.getAttribute("points"));
                List points = new ArrayList();
                // Coordinates are taken in pairs; with an odd count the last one is dropped, so 1
                // 2 3 gives the one point 1,2.
                for (int i = 0; i + 1 < coordinates.length; i += 2) {
                    points.add(new Point2D.Double(coordinates[i], coordinates[i + 1]));
                }
                GraphConstants.setPoints(target, points);
            }
            if (styleElement.hasAttribute("foreground")) {
                GraphConstants.setForeground(target, Color.decode(styleElement.getAttribute("foreground")));
            }
            if (styleElement.hasAttribute("background")) {
                GraphConstants.setBackground(target, Color.decode(styleElement.getAttribute("background")));
            }
            if (styleElement.hasAttribute("borderColor")) {
                GraphConstants.setBorderColor(target, Color.decode(styleElement.getAttribute("borderColor")));
            }
            if (styleElement.hasAttribute("lineColor")) {
                GraphConstants.setLineColor(target, Color.decode(styleElement.getAttribute("lineColor")));
            }
            if (styleElement.hasAttribute("font")) {
                // Expects the name,style,size form that marshalStyleNode writes, such as
                // SansSerif,0,12; a missing part throws and is reported below.
                StringTokenizer font = new StringTokenizer(styleElement.getAttribute("font"), ",");
                GraphConstants.setFont(target, new Font(font.nextToken(), Integer.parseInt(font.nextToken()), Integer.parseInt(font.nextToken())));
            }
            if (styleElement.hasAttribute("opaque")) {
                GraphConstants.setOpaque(target, Boolean.valueOf(styleElement.getAttribute("opaque")).booleanValue());
            }
        } catch (RuntimeException e) {
            // NumberFormatException from the number and colour parsers and NoSuchElementException
            // from a short font string all end here, and their message is kept.
            throw new XmlUnmarshalException("invalid style: " + e.getMessage());
        }
    }

    private static void setColor(Element style, String name, Color color) {
        if (color != null) {
            // Alpha is dropped and bit 24 is set so the hex string always has seven digits;
            // dropping the first digit keeps the leading zeros, so blue gives 10000ff and then
            // #0000ff, which Color.decode reads back.
            style.setAttribute(name, "#" + Integer.toHexString(color.getRGB() & 0xffffff | 0x1000000).substring(1));
        }
    }

    private static double[] numbers(String text) {
        // Splits on whitespace; an empty or absent attribute gives an empty array.
        StringTokenizer tokenizer = new StringTokenizer(text);
        double[] numbers = new double[tokenizer.countTokens()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = Double.parseDouble(tokenizer.nextToken());
        }
        return numbers;
    }
}
