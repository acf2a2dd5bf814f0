/*
 * Builds the diagram's graph on a layout cache whose vertex views choose how each cell is drawn:
 * table cells get the table renderer, view cells get the view renderer and any other vertex gets
 * the default one. A cell's label comes from its value attribute when it has one. A diagram cell
 * gives its own tooltip.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import com.prirodor.sqldeveloper.diagram.graph.object.DgmGraphCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableRenderer;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewRenderer;

import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.VertexView;

/**
 * The graph of a diagram: table and view cells are drawn with their columns, and each cell gives
 * its own tooltip.
 */
public class DiagramGraph extends BaseGraph {
    /**
     * Static, so one renderer serves every table cell of every diagram graph; between
     * getRendererComponent and paint it keeps the cell being drawn.
     */
    private static final CellViewRenderer TABLE_RENDERER = new DgmTableRenderer();
    private static final CellViewRenderer VIEW_RENDERER = new DgmViewRenderer();

    public DiagramGraph(DiagramGraphModel model) {
        super(model, new GraphLayoutCache(model, new DefaultCellViewFactory() {
            protected VertexView createVertexView(final Object cell) {
                return new VertexView(cell) {
                    public CellViewRenderer getRenderer() {
                        if (cell instanceof DgmTableCell) {
                            return TABLE_RENDERER;
                        }
                        return cell instanceof DgmViewCell ? VIEW_RENDERER : super.getRenderer();
                    }
                };
            }
        }));
    }

    /**
     * A cell whose attributes hold a value, such as an edge's name, is labelled with that value.
     */
    public String convertValueToString(Object value) {
        // The value may arrive as a view or as the cell itself; both are reduced to the cell
        // before its attributes are read.
        Object cell = value instanceof CellView ? ((CellView) value).getCell() : value;
        Object label = cell instanceof GraphCell ? GraphConstants.getValue(((GraphCell) cell).getAttributes()) : null;
        return label != null ? label.toString() : super.convertValueToString(value);
    }

    public String getToolTipText(GraphCell cell) {
        return cell instanceof DgmGraphCell ? ((DgmGraphCell) cell).getToolTipText() : super.getToolTipText(cell);
    }
}
