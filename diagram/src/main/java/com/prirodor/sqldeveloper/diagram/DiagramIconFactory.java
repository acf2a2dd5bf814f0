package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.IconFactory;

import javax.swing.Icon;

/**
 * Serves the diagram's icons from the icons folder beside this class. Its callers ask for icons
 * statically, so it keeps one icon factory of its own.
 */
public class DiagramIconFactory {
    /**
     * Each base name gets ".png" appended, so "table" becomes "table.png".
     */
    private static final IconFactory _factory = new IconFactory("icons/", DiagramIconFactory.class) {
        protected String getIconResourceName(String baseResourceName) {
            return baseResourceName + ".png";
        }
    };

    /**
     * Only static access; no instances.
     */
    private DiagramIconFactory() {
    }

    public static Icon getIcon(String name) {
        return _factory.getIcon(name);
    }
}
