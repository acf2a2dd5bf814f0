/*
 * Compiles the editor's text as a stored program through the adapter's database object factory and
 * lists the problems in a JList under the text. execute and checkErrors both send the text over
 * the frame's connection. On success they empty the list. On a CompileException or SQLException,
 * listErrors replaces the list with that exception and each one chained after it, and writes their
 * count to the output. Selecting a listed CompileException that has a positive line moves the
 * caret there. getErrors hands the listed exceptions to callers.
 */
package com.prirodor.sqldeveloper.ide.editor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSQLEditor;
import com.prirodor.sqldeveloper.ide.IDEResources;
import com.prirodor.swing.ExtendedSplitPane;

import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Element;

/**
 * An editor that compiles its text as a stored program through the adapter's object factory.
 * The errors, a chain of compile errors or the database's error, are listed below the text;
 * choosing one moves the caret to its line and column.
 */
public class StoredProgramSQLEditorFrame extends SQLEditorFrame implements StoredProgramSQLEditor
{
    /**
     * The model holds the exception objects themselves; the list's default renderer shows each by
     * its toString.
     */
    private final DefaultListModel _errors = new DefaultListModel();
    private final JList _errorList = new JList(_errors);

    public StoredProgramSQLEditorFrame(Environment environment, Adapter adapter, String title) throws SQLException
    {
        super(environment, adapter, title);
        _errorList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                Object error = _errorList.getSelectedValue();
                // The instanceof test also skips SQLExceptions and the null selection that
                // clearing the list produces; a line of 0 or less means the position is unknown.
                if (error instanceof CompileException && ((CompileException) error).getLine() > 0)
                {
                    moveCaret(((CompileException) error).getLine(), ((CompileException) error).getColumn());
                }
            }
        });
        ExtendedSplitPane splitPane = new ExtendedSplitPane(JSplitPane.VERTICAL_SPLIT, true, getEditorPanel(), new JScrollPane(_errorList));
        // Gives the editor three quarters of the height and the error list the rest.
        splitPane.setDividerLocation(0.75);
        setEditorContent(splitPane);
    }

    /**
     * Returns the errors of the last compilation: CompileExceptions and SQLExceptions.
     */
    public Object[] getErrors()
    {
        // The result is a new array, so callers cannot change the listed errors through it.
        return _errors.toArray();
    }

    private void moveCaret(int line, int column)
    {
        Element root = getEditorPane().getDocument().getDefaultRootElement();
        // Line and column are 1-based; a line past the end of the document is clamped to the last
        // line, and the caller guarantees a line above 0.
        Element element = root.getElement(Math.min(line, root.getElementCount()) - 1);
        // The column is clamped to the line's range: for a line starting at offset 40 and ending
        // at 60, column 5 gives 44, column 0 gives 40, and column 99 gives 59.
        getEditorPane().setCaretPosition(Math.min(element.getStartOffset() + Math.max(column - 1, 0), element.getEndOffset() - 1));
        // Focus moves back to the editor so the caret shows and typing goes into the text, not the
        // list.
        getEditorPane().requestFocusInWindow();
    }

    public void execute() throws SQLException
    {
        long startTime = System.currentTimeMillis();
        try
        {
            getAdapter().getDatabaseObjectFactory().compile(getConnection(), getEditorPane().getText());
            // The list is cleared only once compile has returned; failures go through listErrors,
            // which clears it too.
            _errors.clear();
            outputResult(IDEResources.getInstance().getText("SQLEditorFrame.msg.compiled"), startTime);
        }
        catch (CompileException e)
        {
            listErrors(e);
        }
        catch (SQLException e)
        {
            // Database errors other than compile errors land in the same list but cannot move the
            // caret.
            listErrors(e);
        }
    }

    public void checkErrors()
    {
        try
        {
            getAdapter().getDatabaseObjectFactory().checkErrors(getConnection(), getEditorPane().getText(), null);
            // Unlike execute, a clean check writes no message to the output.
            _errors.clear();
        }
        catch (CompileException e)
        {
            listErrors(e);
        }
        catch (SQLException e)
        {
            listErrors(e);
        }
    }

    private void listErrors(Exception error)
    {
        _errors.clear();
        // Follows the chain: a CompileException with two chained exceptions gives three entries
        // and a count of 3. The cast to SQLException holds because listErrors is only called with
        // these two kinds.
        for (Object e = error; e != null;)
        {
            _errors.addElement(e);
            e = e instanceof CompileException ? (Object) ((CompileException) e).getNextException()
                : ((SQLException) e).getNextException();
        }
        output(IDEResources.getInstance().getText("SQLEditorFrame.msg.compileErrors", Integer.valueOf(_errors.size())));
    }
}
