/*
 * Builds and shows an internal desktop frame for a diagram. It creates a diagram pane and opens
 * the given file into it when there is one. It then places the frame at the desktop's next
 * cascading spot in the document layer, shows it, and tries to select it.
 */
package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramPane;

import java.awt.Point;
import java.beans.PropertyVetoException;
import java.io.File;

/**
 * A desktop frame showing a diagram, new or opened from a diagram file.
 */
public class DiagramFrame extends AbstractInternalFrame
{
    /**
     * @param file the diagram file to open, or null for a new diagram
     */
    public DiagramFrame(Environment environment, File file) throws Exception
    {
        // The title is the resource text alone for a new diagram, or that text followed by " - "
        // and the file's name.
        super(IDEResources.getInstance().getText("DiagramFrame.title") + (file == null ? "" : " - " + file.getName()), true, true, true, true);
        setFrameIcon(DiagramIconFactory.getIcon("diagram"));
        DiagramPane diagramPane = new DiagramPane(environment);
        if (file != null)
        {
            // The file is opened before the frame is added to the desktop, so an unreadable file
            // throws out of the constructor and no frame appears.
            diagramPane.getDiagramIoManager().open(file);
        }
        setContentPane(diagramPane);
        DesktopComponent desktop = environment.getIDEContext().getDesktopComponent();
        Point location = desktop.getNextCascadingLocation();
        // Fixed size of 700 by 500 at the cascading location.
        setBounds(location.x, location.y, 700, 500);
        desktop.add(this, DesktopComponent.DOC_LAYER);
        setVisible(true);
        try
        {
            setSelected(true);
        }
        catch (PropertyVetoException e)
        {
            // stays unselected
        }
    }
}
