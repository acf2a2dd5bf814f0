package com.prirodor.sqldeveloper.ide.editor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.TransferAction;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditorHost;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.text.edit.CaretCharacterLabel;
import com.prirodor.text.edit.TextEditorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * An SQL text editor: the adapter's editor kit colours the text, Ctrl+Space asks the adapter's
 * text completion, and the popup cuts, copies and pastes; the caret's position shows below. Its
 * name, the component's, is the editor's. As an editor host it has no connection of its own: its
 * owner runs the text.
 */
public class SQLEditorPanel extends JPanel implements SQLEditorHost
{
    private final Environment _environment;
    private final Adapter _adapter;
    private final Connection _connection;
    private final SQLEditorPane _editorPane = new SQLEditorPane();

    public SQLEditorPanel(final Environment environment, final Adapter adapter, Connection connection) throws SQLException
    {
        super(new BorderLayout(0, 2));
        _environment = environment;
        _adapter = adapter;
        _connection = connection;
        _editorPane.setEditorKit(adapter.createEditorKit());
        _editorPane.setFont(environment.getIDEContext().getEditorDefaults().getFont("editorFont"));
        _editorPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), "complete");
        _editorPane.getActionMap().put("complete", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    adapter.getTextCompletion().complete(_editorPane);
                }
                catch (SQLException ex)
                {
                    ErrorPane.showErrorDialog(_editorPane, getName(), ex);
                }
            }
        });
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new TransferAction.Cut(environment, _editorPane));
        popupMenu.add(new TransferAction.Copy(environment, _editorPane));
        popupMenu.add(new TransferAction.Paste(environment, _editorPane));
        new PopupInvokerManager(popupMenu).addPopupInvoker(_editorPane);
        add(new JScrollPane(_editorPane), BorderLayout.CENTER);
        add(new CaretCharacterLabel(_editorPane), BorderLayout.SOUTH);
    }

    public Environment getEnvironment()
    {
        return _environment;
    }

    public Adapter getAdapter()
    {
        return _adapter;
    }

    public Connection getConnection()
    {
        return _connection;
    }

    public TextEditorPane getEditorPane()
    {
        return _editorPane;
    }

    public Component getHostComponent()
    {
        return this;
    }
}
