/*
 * Works each kind of SQL editor against a PostgreSQL schema holding an emp table with two rows;
 * the schema is made before and dropped after every test. editor creates a statement, script or
 * stored-program editor on the session's adapter and sets its text on the event thread, and
 * execute runs it there too. count reads over a connection of its own, so checks see what the
 * server holds rather than what the editor shows. The tests cover result rows, script splitting
 * with commit, compile errors, column completion, and reading and writing editor text in an
 * encoding.
 */
package com.prirodor.sqldeveloper.ide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.io.TextIoManager;
import com.prirodor.sqldeveloper.base.io.TextIoManagerProvider;
import com.prirodor.sqldeveloper.ide.editor.ScriptSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.editor.StatementSQLEditorFrame;
import com.prirodor.sqldeveloper.ide.editor.StoredProgramSQLEditorFrame;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SQL editors on a PostgreSQL connection: statements, scripts, stored programs, completion,
 * and their texts opened and saved.
 */
public class EditorJobsTest
{
    private Session session;
    private Adapter adapter;

    @Before
    public void connect() throws Exception
    {
        Session.pgSql(new String[] {"drop schema if exists ide_edit cascade", "create schema ide_edit",
            "create table ide_edit.emp (id int primary key, name varchar(30))",
            "insert into ide_edit.emp values (1, 'ann'), (2, 'bob')"});
        session = new Session();
        adapter = session.connectPostgreSQL();
    }

    @After
    public void close() throws Exception
    {
        session.close(false);
        Session.pgSql(new String[] {"drop schema if exists ide_edit cascade"});
    }

    /**
     * kind picks the editor: "statement", "script", or any other value for a stored program. It is
     * also passed as the second argument, which the encoding test expects back as the selected
     * component's name.
     */
    private Object editor(final String kind, final String text) throws Exception
    {
        return Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                Object editor = kind.equals("statement") ? session.program.getIDEContext().createStatementSQLEditor(adapter, kind)
                    : kind.equals("script") ? session.program.getIDEContext().createScriptSQLEditor(adapter, kind)
                    : (Object) session.program.getIDEContext().createStoredProgramSQLEditor(adapter, kind);
                ((com.prirodor.sqldeveloper.base.ui.editor.SQLEditor) editor).getEditorPane().setText(text);
                return editor;
            }
        });
    }

    /**
     * Runs the editor's execute on the event thread through Session.edt.
     */
    private static void execute(final com.prirodor.sqldeveloper.ide.editor.SQLEditorFrame editor) throws Exception
    {
        Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                editor.execute();
                return null;
            }
        });
    }

    /**
     * Opens a separate JDBC connection per call and returns the first column of the first row, so
     * it sees only what other connections can see. The connection is closed even when the query
     * fails.
     */
    private static int count(String sql) throws Exception
    {
        Connection connection = DriverManager.getConnection(Session.PG_URL, Session.PG_USER, Session.PG_PASSWORD);
        try
        {
            ResultSet resultSet = connection.createStatement().executeQuery(sql);
            resultSet.next();
            return resultSet.getInt(1);
        }
        finally
        {
            connection.close();
        }
    }

    @Test
    public void statementEditorShowsTheRowsOfASelect() throws Exception
    {
        StatementSQLEditorFrame editor = (StatementSQLEditorFrame) editor("statement", "select id, name from ide_edit.emp order by id;");
        execute(editor);
        // Two rows ordered by id, so row 1, column 1 is bob.
        assertEquals(2, editor.getResultTable().getRowCount());
        assertEquals("bob", editor.getResultTable().getValueAt(1, 1));
        String output = adapter.getOutputDocument().getText(0, adapter.getOutputDocument().getLength());
        // The output begins with the editor's name and the row count.
        assertTrue(output, output.startsWith("statement: 2 rows ("));
    }

    @Test
    public void scriptEditorRunsStatementsSplitOnSlashLines() throws Exception
    {
        // Each statement ends at a line holding only a slash, so the semicolon inside 'x;y' is not
        // a split point.
        ScriptSQLEditorFrame editor = (ScriptSQLEditorFrame) editor("script",
            "insert into ide_edit.emp values (3, 'x;y')\n/\ninsert into ide_edit.emp values (4, 'z')\n/\n");
        execute(editor);
        // Nothing is committed before Commit.
        assertEquals(2, count("select count(*) from ide_edit.emp"));
        Session.click(editor, "Commit");
        // An empty call after Commit; its use is the round trip through Session.edt before the
        // count is taken.
        Session.edt(new Callable()
        {
            public Object call()
            {
                return null;
            }
        });
        // Both inserts are now committed: 2 rows plus 2.
        assertEquals(4, count("select count(*) from ide_edit.emp"));
        // Without such lines a script splits at each ';' outside quotes and comments.
        assertArrayEquals(new Object[] {"a", "b 'x;y'", "-- c;\n d", "/* e; ' */ f"},
            ScriptSQLEditorFrame.splitScript("a; b 'x;y';\n-- c;\n d; /* e; ' */ f;").toArray());
    }

    @Test
    public void storedProgramEditorCompilesAFunctionAndListsErrors() throws Exception
    {
        StoredProgramSQLEditorFrame editor = (StoredProgramSQLEditorFrame) editor("program",
            "create function ide_edit.twice(x int) returns int language sql as 'select x * 2'");
        execute(editor);
        // A valid function compiles with no errors listed.
        assertEquals(0, editor.getErrors().length);
        Session.click(editor, "Commit");
        Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                // The second text is not valid SQL, so executing it gives the editor an error to
                // list.
                editor.getEditorPane().setText("create function ide_edit.broken( returns int");
                editor.execute();
                return null;
            }
        });
        // twice(3) returns 6 on a separate connection, which shows the earlier Commit took effect.
        assertEquals(6, count("select ide_edit.twice(3)"));
        assertEquals(1, editor.getErrors().length);
    }

    @Test
    public void completionOffersAColumnOfTheStatementsTable() throws Exception
    {
        final StatementSQLEditorFrame editor = (StatementSQLEditorFrame) editor("statement", "select na from ide_edit.emp");
        Session.edt(new Callable()
        {
            public Object call()
            {
                // Offset 9 is just after "na" in "select na", the word to be completed.
                editor.getEditorPane().setCaretPosition(9);
                editor.getEditorPane().getActionMap().get("complete").actionPerformed(null);
                return null;
            }
        });
        JList list = null;
        // The completion list opens in a window of its own, so all windows are searched for a
        // showing JList, up to 100 rounds 50 ms apart.
        for (int i = 0; i < 100 && list == null; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                JList found = (JList) Session.find(windows[j], JList.class, null);
                if (found != null && found.isShowing())
                {
                    list = found;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(list);
        assertEquals("name", list.getSelectedValue());
        final JTextComponent pane = editor.getEditorPane();
        Session.edt(new Callable()
        {
            public Object call()
            {
                // Enter, sent straight to the editor pane, accepts the selected name and replaces
                // "na" with it.
                pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
                return null;
            }
        });
        assertEquals("select name from ide_edit.emp", pane.getText());
    }

    @Test
    public void editorTextIsSavedAndOpenedInAnEncoding() throws Exception
    {
        final StatementSQLEditorFrame editor = (StatementSQLEditorFrame) editor("statement", "select 'äö'");
        final TextIoManager manager = ((TextIoManagerProvider) editor.getEditorPane()).getTextIoManager();
        final File file = File.createTempFile("editor", ".sql");
        file.deleteOnExit();
        // File, Print heads its pages with the selected component's name.
        assertEquals("statement", session.program.getIDEContext().getSelectedComponentModel().getSelectedComponent().getName());
        Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                // The editor is the selected component; File, Encoding sets its encoding.
                JMenu encodingMenu = (JMenu) Session.find(session.program.getMainFrame().getJMenuBar().getMenu(0).getPopupMenu(), JMenu.class, "Encoding");
                JMenuItem utf16 = (JMenuItem) Session.find(encodingMenu.getPopupMenu(), JMenuItem.class, "UTF-16BE");
                // Choosing UTF-16BE in the menu sets the manager's encoding before the write and
                // read below.
                utf16.doClick();
                manager.write(file);
                manager.read(file);
                return null;
            }
        });
        assertEquals("UTF-16BE", manager.getEncoding());
        // The file's bytes decode as UTF-16BE to the same text, and reading the file back leaves
        // the editor text unchanged.
        assertEquals("select 'äö'", new String(Files.readAllBytes(file.toPath()), "UTF-16BE"));
        assertEquals("select 'äö'", editor.getEditorPane().getText());

        // A file with a byte order mark opens in its encoding.
        Files.write(file.toPath(), new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'x', (byte) 0xC3, (byte) 0xBC});
        // Reading again must take the encoding from the mark, replacing the UTF-16BE chosen
        // before.
        Session.edt(new Callable()
        {
            public Object call() throws Exception
            {
                manager.read(file);
                return null;
            }
        });
        assertEquals("UTF-8", manager.getEncoding());
        // The mark does not appear in the text read.
        assertEquals("x\u00fc", editor.getEditorPane().getText());
    }
}
