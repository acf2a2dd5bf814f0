package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.BaseResources;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * A modal dialog of a component with OK and Cancel buttons. The buttons, Enter, Escape and
 * closing the window call <code>ok()</code> or <code>cancel()</code>, which a subclass
 * implements; it hides the dialog itself.
 */
public abstract class OptionDialog extends javax.swing.JDialog {

    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * Options are bit flags: OK_CANCEL_OPTION, 3, shows both buttons; a value with neither bit
     * shows none.
     */
    public static final int OK_CANCEL_OPTION = OK_OPTION | CANCEL_OPTION;

    private final JPanel _contentPanel = new JPanel(new BorderLayout(12, 12));
    private final JLabel _iconLabel = new JLabel();
    private JComponent _component;
    /**
     * Whether the dialog was sized for its current component; cleared when the component changes.
     */
    private boolean _packed;

    public OptionDialog(Frame owner, String title) {
        this(owner, title, OK_CANCEL_OPTION);
    }

    public OptionDialog(Dialog owner, String title) {
        this(owner, title, OK_CANCEL_OPTION);
    }

    public OptionDialog(Frame owner, String title, int options) {
        // Modal, so showing the dialog blocks until it is hidden.
        super(owner, title, true);
        initialize(options);
    }

    public OptionDialog(Dialog owner, String title, int options) {
        super(owner, title, true);
        initialize(options);
    }

    private void initialize(int options) {
        JPanel buttonPanel = new JPanel(new BarLayout(0, 4, 0, 8));
        if ((options & OK_OPTION) != 0) {
            JButton okButton = new JButton(new AbstractAction(BaseResources.getInstance().getText("Msg.button.ok")) {
                public void actionPerformed(ActionEvent e) {
                    ok();
                }
            });
            buttonPanel.add(okButton);
            // Enter presses OK as the default button; without OK, Enter is not bound here.
            getRootPane().setDefaultButton(okButton);
        }
        if ((options & CANCEL_OPTION) != 0) {
            buttonPanel.add(new JButton(new AbstractAction(BaseResources.getInstance().getText("Msg.button.cancel")) {
                public void actionPerformed(ActionEvent e) {
                    cancel();
                }
            }));
        }
        // Escape cancels from anywhere in the window, even when no Cancel button is shown.
        getRootPane().registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Closing the window does not hide it; cancel() must, or the dialog stays open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        // Keeps the icon at the top beside a tall component.
        _iconLabel.setVerticalAlignment(SwingConstants.TOP);
        _contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        _contentPanel.add(_iconLabel, BorderLayout.WEST);
        _contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(_contentPanel);
    }

    /**
     * Sets the component shown above the buttons.
     */
    protected void setComponent(JComponent component) {
        // The earlier component is removed, since adding to CENTER would leave it in the panel.
        if (_component != null) {
            _contentPanel.remove(_component);
        }
        _component = component;
        _contentPanel.add(component, BorderLayout.CENTER);
        // A new component may need another size, so the next show packs and centres again.
        _packed = false;
    }

    /**
     * Sets the icon shown beside the component.
     */
    protected void setIcon(Icon icon) {
        _iconLabel.setIcon(icon);
    }

    /**
     * Shows the dialog, sized to its content and centred over its owner the first time.
     */
    public void setVisible(boolean visible) {
        if (visible && !_packed) {
            pack();
            // Centres only when packing, so a dialog the user moved stays put when shown again.
            Windows.centerWindow(this, getOwner());
            _packed = true;
        }
        super.setVisible(visible);
    }

    /**
     * Called by OK and Enter; must hide the dialog to end a modal show.
     */
    protected abstract void ok();

    /**
     * Called by Cancel, Escape and closing the window; must hide the dialog.
     */
    protected abstract void cancel();

}
