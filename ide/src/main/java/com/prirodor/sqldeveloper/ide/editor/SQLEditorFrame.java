package com.prirodor.sqldeveloper.ide.editor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterAdapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterEvent;
import com.prirodor.sqldeveloper.base.adapter.AdapterListener;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.ui.editor.SQLEditor;
import com.prirodor.sqldeveloper.base.util.TimeFormat;
import com.prirodor.sqldeveloper.ide.IDEResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.text.edit.TextEditorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A desktop frame around an SQL editor that runs its text on a connection of its own, which
 * Commit and Rollback end; closing the frame rolls back and closes the connection, and the
 * frame closes with its adapter. Messages go to the adapter's output document. The editor's name
 * is the frame's.
 */
public abstract class SQLEditorFrame extends AbstractInternalFrame implements SQLEditor
{
    private final Environment _environment;
    private final Adapter _adapter;
    private final Connection _connection;
    private final SQLEditorPanel _editorPanel;
    private final AdapterListener _adapterListener;
    private final JPanel _content = new JPanel(new BorderLayout(0, 0));

    protected SQLEditorFrame(Environment environment, Adapter adapter, String title) throws SQLException
    {
        super(title, true, true, true, true);
        _environment = environment;
        _adapter = adapter;
        _connection = adapter.getConnection();
        _editorPanel = new SQLEditorPanel(environment, adapter, _connection);
        _editorPanel.setName(title);
        _editorPanel.getEditorPane().setName(title);
        setName(title);
        setFrameIcon(adapter.getIcon(Adapter.SMALL_ICON));

        Action executeAction = new AbstractAction(IDEResources.getInstance().getText("SQLEditorFrame.execute"),
            environment.getIDEContext().getIcon("execute"))
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    execute();
                }
                catch (Exception ex)
                {
                    ErrorPane.showErrorDialog(SQLEditorFrame.this, getTitle(), ex);
                }
            }
        };
        _editorPanel.getEditorPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), "execute");
        _editorPanel.getEditorPane().getActionMap().put("execute", executeAction);
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(new ToolBarButton(executeAction, false));
        toolBar.add(new ToolBarButton(new AbstractAction(IDEResources.getInstance().getText("SQLEditorFrame.commit"))
        {
            public void actionPerformed(ActionEvent e)
            {
                endTransaction(true);
            }
        }, false));
        toolBar.add(new ToolBarButton(new AbstractAction(IDEResources.getInstance().getText("SQLEditorFrame.rollback"))
        {
            public void actionPerformed(ActionEvent e)
            {
                endTransaction(false);
            }
        }, false));
        _content.add(toolBar, BorderLayout.NORTH);
        setContentPane(_content);

        _adapterListener = new AdapterAdapter()
        {
            public void adapterClosing(AdapterEvent event)
            {
                dispose();
            }
        };
        adapter.addAdapterListener(_adapterListener);
        addInternalFrameListener(new InternalFrameAdapter()
        {
            public void internalFrameActivated(InternalFrameEvent e)
            {
                _environment.getIDEContext().getAdapterSelectionModel().setSelectedAdapter(_adapter);
                _environment.getIDEContext().getSelectedComponentModel().notifyComponentActivated(getEditorPane());
                getEditorPane().requestFocusInWindow();
            }

            public void internalFrameDeactivated(InternalFrameEvent e)
            {
                _environment.getIDEContext().getSelectedComponentModel().notifyComponentDeactivated(getEditorPane());
            }

            public void internalFrameClosed(InternalFrameEvent e)
            {
                _environment.getIDEContext().getSelectedComponentModel().notifyComponentDeactivated(getEditorPane());
                _adapter.removeAdapterListener(_adapterListener);
                try
                {
                    _connection.rollback();
                    _connection.close();
                }
                catch (SQLException ex)
                {
                    _environment.getBaseContext().getLogger().warning("editor connection not closed: " + ex);
                }
            }
        });
    }

    /**
     * Lays out the editor alone, or a component of the subclass that holds it.
     */
    protected void setEditorContent(Component editorContent)
    {
        _content.add(editorContent == null ? _editorPanel : editorContent, BorderLayout.CENTER);
    }

    protected SQLEditorPanel getEditorPanel()
    {
        return _editorPanel;
    }

    /**
     * Puts the frame on the desktop, selected.
     */
    public void open()
    {
        DesktopComponent desktop = _environment.getIDEContext().getDesktopComponent();
        Point location = desktop.getNextCascadingLocation();
        setBounds(location.x, location.y, 640, 480);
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

    /**
     * Runs the editor's text.
     */
    public abstract void execute() throws Exception;

    private void endTransaction(boolean commit)
    {
        try
        {
            if (commit)
            {
                _connection.commit();
            }
            else
            {
                _connection.rollback();
            }
            output(IDEResources.getInstance().getText(commit ? "SQLEditorFrame.msg.committed" : "SQLEditorFrame.msg.rolledBack"));
        }
        catch (SQLException e)
        {
            ErrorPane.showErrorDialog(this, getTitle(), e);
        }
    }

    /**
     * Adds a line to the adapter's output document.
     */
    protected void output(String text)
    {
        Document document = _adapter.getOutputDocument();
        try
        {
            document.insertString(document.getLength(), getTitle() + ": " + text + "\n", null);
        }
        catch (BadLocationException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Writes what a statement did and how long it took.
     */
    protected void outputResult(String result, long startTime)
    {
        output(result + " (" + TimeFormat.formatMilliseconds(System.currentTimeMillis() - startTime) + ")");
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
        return _editorPanel.getEditorPane();
    }
}
