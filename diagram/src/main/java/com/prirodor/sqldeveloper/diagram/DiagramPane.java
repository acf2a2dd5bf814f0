/*
 * Holds one diagram and the tool bar to import into it, export it as SVG and save it. The
 * constructor makes one DiagramModel and hands its graph model to the displayed DiagramGraph and
 * the whole model to a DiagramIoManager. All three share the same state. The import and export
 * actions get this pane and can reach the three through its getters. Saving asks for a file, adds
 * the dgm extension where the name has none, and shows any failure in an error dialog.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.sqldeveloper.diagram.exp.SvgExportAction;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;
import com.prirodor.sqldeveloper.diagram.imp.CatalogSchemaImportAction;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

/**
 * A diagram's graph below a tool bar to import tables and views, to export the diagram as SVG
 * and to save it.
 */
public class DiagramPane extends JPanel {
    private final DiagramModel _diagramModel;
    private final DiagramGraph _diagramGraph;
    private final DiagramIoManager _diagramIoManager;

    public DiagramPane(final Environment environment) {
        super(new BorderLayout());
        // The environment's version goes into the model and from there into each saved file.
        _diagramModel = new DiagramModel(environment.getVersion());
        _diagramGraph = new DiagramGraph(_diagramModel.getGraphModel());
        _diagramIoManager = new DiagramIoManager(_diagramModel);
        // The button's name ends in dots because it opens a file chooser; the tooltip set below
        // uses the plain name.
        Action saveAction = new AbstractAction(DiagramResources.getInstance().getText("DiagramPane.SaveAction.name") + "...",
                                               environment.getIDEContext().getIcon("save")) {
            public void actionPerformed(ActionEvent event) {
                try {
                    // The chooser offers only the diagram file filter and starts from the file
                    // last saved or opened, which is null at first. A cancelled dialog returns
                    // null.
                    File file = FileChooserUtilities.saveFile(environment, DiagramPane.this, null,
                                                              new FileFilter[] {DiagramIoManager.FILE_FILTER}, _diagramIoManager.getFile());
                    if (file != null) {
                        // A name without any dot gets ".dgm" added, so "schema" is saved as
                        // "schema.dgm". A name with a dot anywhere, as in "my.schema", is kept as
                        // typed.
                        _diagramIoManager.save(file.getName().indexOf('.') == -1 ? new File(file.getPath() + ".dgm") : file);
                    }
                } catch (Exception e) {
                    // Any exception from the chooser or the save is shown in a dialog titled with
                    // this action's name.
                    ErrorPane.showErrorDialog(DiagramPane.this, (String) getValue(NAME), e);
                }
            }
        };
        saveAction.putValue(Action.SHORT_DESCRIPTION, DiagramResources.getInstance().getText("DiagramPane.SaveAction.name"));
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // The buttons appear in this order: import, SVG export, save.
        toolBar.add(new ToolBarButton(new CatalogSchemaImportAction(environment, this)));
        toolBar.add(new ToolBarButton(new SvgExportAction(environment, this)));
        toolBar.add(new ToolBarButton(saveAction));
        add(toolBar, BorderLayout.NORTH);
        // The graph sits in a scroll pane so that a diagram larger than the pane can be scrolled.
        add(new JScrollPane(_diagramGraph), BorderLayout.CENTER);
    }

    public DiagramModel getDiagramModel() {
        return _diagramModel;
    }

    public DiagramGraph getDiagramGraph() {
        return _diagramGraph;
    }

    public DiagramIoManager getDiagramIoManager() {
        return _diagramIoManager;
    }
}
