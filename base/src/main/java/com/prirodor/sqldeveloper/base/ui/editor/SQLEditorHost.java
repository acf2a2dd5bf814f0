package com.prirodor.sqldeveloper.base.ui.editor;

import java.awt.Component;

/**
 * An SQL editor that also exposes the component through which it is controlled.
 */
public interface SQLEditorHost extends SQLEditor {
    /**
     * Liefert eine Komponente, über die der SQL-Editor gesteuert werden kann (
     * z.B. Hauptfenster, Fenster, Panel, etc. );
     * 
     * @return Die Host-Komponente.
     */
    public Component getHostComponent();
}
