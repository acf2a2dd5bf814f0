/*
 * Clipboard actions for a single component: the three nested subclasses fix the label, icon and
 * operation code, and actionPerformed routes that code through the component's own TransferHandler
 * and the system clipboard. Cut and copy export the component's data to the clipboard, while paste
 * pulls the current clipboard contents and hands them to the handler for import.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.sqldeveloper.base.Environment;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class TransferAction extends AbstractAction {
    public static final int CUT = 0;
    public static final int COPY = 1;
    public static final int PASTE = 2;

    private final int _action;
    private final JComponent _component;

    /**
     * Private, so only Cut, Copy and Paste can create instances and the operation code is always
     * one of the three constants.
     */
    private TransferAction(String name, Icon icon, int action,
            JComponent component) {
        super(name, icon);
        putValue(Action.SHORT_DESCRIPTION, name);
        _action = action;
        _component = component;
    }

    public void actionPerformed(ActionEvent e) {
        TransferHandler local = _component.getTransferHandler();
        Clipboard clipboard = _component.getToolkit().getSystemClipboard();
        // With no transfer handler or no clipboard the action does nothing.
        if ((local != null) && (clipboard != null)) {
            if (_action == CUT) {
                // MOVE tells the handler the export is a cut, so its exportDone may remove the
                // data from the component after copying it.
                local.exportToClipboard(_component, clipboard, TransferHandler.MOVE);
            }
            else if (_action == COPY) {
                local.exportToClipboard(_component, clipboard, TransferHandler.COPY);
            }
            else if (_action == PASTE) {
                // Nothing is imported when the clipboard is empty.
                Transferable contents = clipboard.getContents(null);
                if (contents != null) {
                    local.importData(_component, contents);
                }
            }
        }
    }

    public static class Cut extends TransferAction {
        public Cut(Environment environment, JComponent component) {
            super(BaseResources.getInstance().getText("TransferAction.Cut.name"),
                    environment.getIDEContext().getIcon("cut"), CUT, component);
        }
    }

    public static class Copy extends TransferAction {
        public Copy(Environment environment, JComponent component) {
            super(BaseResources.getInstance().getText("TransferAction.Copy.name"),
                    environment.getIDEContext().getIcon("copy"), COPY, component);
        }
    }

    public static class Paste extends TransferAction {
        public Paste(Environment environment, JComponent component) {
            super(BaseResources.getInstance().getText("TransferAction.Paste.name"),
                    environment.getIDEContext().getIcon("paste"), PASTE, component);
        }
    }
}
