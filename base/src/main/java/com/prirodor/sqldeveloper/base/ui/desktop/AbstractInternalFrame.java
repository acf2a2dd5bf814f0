package com.prirodor.sqldeveloper.base.ui.desktop;

import javax.swing.JInternalFrame;

/**
 * Base class of the frames of the desktop.
 */
public abstract class AbstractInternalFrame extends JInternalFrame {

    /**
     * Passes the title and the four window flags unchanged to JInternalFrame.
     */
    public AbstractInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable,
                                 boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }

}
