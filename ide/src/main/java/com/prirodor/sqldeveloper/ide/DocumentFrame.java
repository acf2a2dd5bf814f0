/*
 * Builds a read-only internal frame around a styled document, adds it to the desktop at the next
 * cascading position, and tries to select it. A listener keeps the IDE's selected-component model
 * in step: the text pane is reported as the selected component when the frame is activated, and
 * released when it is deactivated or closed. The inner pane offers a text I/O manager made over
 * itself.
 */
package com.prirodor.sqldeveloper.ide;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.io.TextIoManager;
import com.prirodor.sqldeveloper.base.io.TextIoManagerProvider;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.ide.editor.TextComponentIoManager;

import java.awt.Point;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.StyledDocument;

/**
 * A desktop frame showing a document, such as a report or an adapter's output, read-only; it
 * can be saved and printed.
 */
public class DocumentFrame extends AbstractInternalFrame
{
    private final DocumentPane _textPane;

    public DocumentFrame(final Environment environment, String title, Icon icon, StyledDocument document)
    {
        super(title, true, true, true, true);
        // A null icon leaves the frame's default icon in place.
        if (icon != null)
        {
            setFrameIcon(icon);
        }
        // The pane shows the caller's document object itself, so text the caller adds later
        // appears in the frame.
        _textPane = new DocumentPane(document);
        _textPane.setEditable(false);
        setContentPane(new JScrollPane(_textPane));
        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameActivated(InternalFrameEvent e)
            {
                // Reports the text pane, not the frame, so the selected component is the pane that
                // offers the text I/O manager.
                environment.getIDEContext().getSelectedComponentModel().notifyComponentActivated(_textPane);
            }

            public void internalFrameDeactivated(InternalFrameEvent e)
            {
                environment.getIDEContext().getSelectedComponentModel().notifyComponentDeactivated(_textPane);
            }

            public void internalFrameClosed(InternalFrameEvent e)
            {
                // Closing also releases the pane; the model ignores a pane that is not the
                // selected one, so releasing twice changes nothing.
                environment.getIDEContext().getSelectedComponentModel().notifyComponentDeactivated(_textPane);
            }
        });
        DesktopComponent desktop = environment.getIDEContext().getDesktopComponent();
        Point location = desktop.getNextCascadingLocation();
        setBounds(location.x, location.y, 600, 400);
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

    public JTextPane getTextPane()
    {
        return _textPane;
    }

    /**
     * A text pane whose text can be saved.
     */
    private static class DocumentPane extends JTextPane implements TextIoManagerProvider
    {
        /**
         * Made with this pane, so the manager works on this pane's text.
         */
        private final TextIoManager _textIoManager = new TextComponentIoManager(this);

        DocumentPane(StyledDocument document)
        {
            super(document);
        }

        public TextIoManager getTextIoManager()
        {
            return _textIoManager;
        }
    }
}
