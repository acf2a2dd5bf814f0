/*
 * Static helpers that show modal option dialogs with fixed localized button sets: OK alone, Cancel
 * alone, or OK and Cancel. Each public overload either takes an Icon directly or maps a
 * message-type code to the look and feel's option-pane icon. All of them funnel into show, which
 * fills in a missing title from the component's enclosing Dialog or Frame and returns the index of
 * the pressed button.
 */
package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Msg {
    /**
     * Message-type codes accepted by the int overloads; NONE, like any unlisted value, yields no
     * icon.
     */
    public static final int NONE = 0;
    public static final int ERROR = 1;
    public static final int QUESTION = 2;
    public static final int WARNING = 3;
    public static final int INFORMATION = 4;
    
    /**
     * Button labels are read once, when the class initializes.
     */
    private static final String OK = BaseResources.getInstance().getText("Msg.button.ok");
    private static final String CANCEL =
            BaseResources.getInstance().getText("Msg.button.cancel");
    
    private Msg() {}

    public static void ok(Component component, Object message, String title,
            int messageType) {
        ok(component, message, title, getIcon(messageType));
    }

    public static void ok(Component component, Object message, String title,
            Icon icon) {
        show(component, message, title, icon,
                new Object[] { OK });
    }

    public static void cancel(Component component, Object message, String title,
            int messageType) {
        cancel(component, message, title, getIcon(messageType));
    }

    public static void cancel(Component component, Object message, String title,
            Icon icon) {
        show(component, message, title, icon,
                new Object[] { CANCEL });
    }

    public static boolean okCancel(Component component, Object message, String title,
            int messageType) {
        return okCancel(component, message, title, getIcon(messageType));
    }

    public static boolean okCancel(Component component, Object message, String title,
            Icon icon) {
        // True only for OK at index 0; Cancel gives 1 and closing the dialog gives
        // JOptionPane.CLOSED_OPTION (-1), both false.
        return show(component, message, title, icon,
                new Object[] { OK, CANCEL }) == 0;
    }

    private static Icon getIcon(int messageType) {
        switch (messageType) {
            case ERROR : {
                return UIManager.getIcon("OptionPane.errorIcon");
            }

            case QUESTION : {
                return UIManager.getIcon("OptionPane.questionIcon");
            }

            case WARNING : {
                return UIManager.getIcon("OptionPane.warningIcon");
            }

            case INFORMATION : {
                return UIManager.getIcon("OptionPane.informationIcon");
            }

            default : {
                return null;
            }
        }
    }

// ---------------------------------------------------------------------
// Show

    private static int show(Component component, Object message, String title, Icon icon,
            Object[] options) {
        if (title == null) {
            title = getTitleForComponent(component);
        }
        // PLAIN_MESSAGE keeps JOptionPane from adding its own icon, so only the icon passed here
        // shows, and the first option becomes the default button; String messages get a trailing
        // newline appended.
        return JOptionPane.showOptionDialog(
                Windows.getWindowForComponent(component),
                message instanceof String ? ((String) message) + "\n" : message, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, icon, options,
                options[0]);
    }

// ---------------------------------------------------------------------
// Private methods

    private static String getTitleForComponent(Component component) {
        if (component == null) {
            return BaseResources.getInstance().getText("Msg.title");
        }
        else if (component instanceof Dialog) {
            return ((Dialog) component).getTitle();
        }
        else if (component instanceof Frame) {
            return ((Frame) component).getTitle();
        }
        // Neither a window nor null, so climb to the parent; a component with no Dialog or Frame
        // ancestor ends at null and gets the default resource title.
        return getTitleForComponent(component.getParent());
    }
}
