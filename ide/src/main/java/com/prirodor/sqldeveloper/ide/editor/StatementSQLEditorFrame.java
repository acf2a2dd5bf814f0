/*
 * Runs the editor's text as one JDBC statement and shows what it returns. The constructor puts the
 * editor panel above a read-only result table in a vertical split. execute lets the adapter
 * prepare the text, runs it on a new Statement from the frame's connection, and then does one of
 * two things: it loads a result set into the table through showResult and reports the row count,
 * or it reports the update count. In both cases the time is measured from the start time passed to
 * outputResult. The statement is closed in finally, after showResult has read every row.
 */
package com.prirodor.sqldeveloper.ide.editor;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.editor.StatementSQLEditor;
import com.prirodor.sqldeveloper.ide.IDEResources;
import com.prirodor.swing.ExtendedSplitPane;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.table.Tables;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * An editor that runs its text as one statement: the rows of a query fill the result table,
 * an update count goes to the output.
 */
public class StatementSQLEditorFrame extends SQLEditorFrame implements StatementSQLEditor
{
    /**
     * Cells are never editable, so the table only displays results; setDataVector in showResult
     * replaces both its columns and rows on each query.
     */
    private final DefaultTableModel _resultModel = new DefaultTableModel()
    {
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    private final JTable _resultTable = new JTable(_resultModel);

    public StatementSQLEditorFrame(Environment environment, Adapter adapter, String title) throws SQLException
    {
        super(environment, adapter, title);
        // With auto-resize off, the widths set after each query are kept, and wide results scroll
        // sideways instead of being squeezed.
        _resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane resultScrollPane = new JScrollPane(_resultTable);
        // As the scroll pane's row header view, this component scrolls vertically together with
        // the table rows.
        resultScrollPane.setRowHeaderView(new RowHeader(_resultTable));
        ExtendedSplitPane splitPane = new ExtendedSplitPane(JSplitPane.VERTICAL_SPLIT, true, getEditorPanel(), resultScrollPane);
        splitPane.setDividerLocation(0.5);
        setEditorContent(splitPane);
    }

    public JTable getResultTable()
    {
        return _resultTable;
    }

    public void execute() throws SQLException
    {
        // What runs is the adapter's prepared form of the text, not the raw editor text.
        String sql = getAdapter().createQuery(getEditorPane().getText()).getPreparedText();
        // Taken before the statement is created, so the reported time also covers reading every
        // row into the table.
        long startTime = System.currentTimeMillis();
        Statement statement = getConnection().createStatement();
        try
        {
            // execute returns true when the first result is a result set; only this first result
            // is looked at.
            if (statement.execute(sql))
            {
                int rows = showResult(statement.getResultSet());
                outputResult(IDEResources.getInstance().getText("SQLEditorFrame.msg.rows", Integer.valueOf(rows)), startTime);
            }
            else
            {
                outputResult(IDEResources.getInstance().getText("SQLEditorFrame.msg.updateCount", Integer.valueOf(statement.getUpdateCount())), startTime);
            }
        }
        finally
        {
            // Closing the statement also closes its result set under JDBC, which is why showResult
            // must read every row before this runs, even when it throws.
            statement.close();
        }
    }

    /**
     * Shows the rows of a result in the table and returns their number.
     */
    private int showResult(ResultSet resultSet) throws SQLException
    {
        ResultSetMetaData metaData = resultSet.getMetaData();
        Vector columns = new Vector();
        // Column labels, which include aliases, become the headers; an empty result still gets its
        // headers and returns 0.
        for (int i = 1; i <= metaData.getColumnCount(); i++)
        {
            columns.add(metaData.getColumnLabel(i));
        }
        Vector rows = new Vector();
        while (resultSet.next())
        {
            Vector row = new Vector();
            // Each row is read up to columns.size(), so every row vector has exactly one cell per
            // header.
            for (int i = 1; i <= columns.size(); i++)
            {
                row.add(resultSet.getObject(i));
            }
            rows.add(row);
        }
        _resultModel.setDataVector(rows, columns);
        // Widths are adjusted after the data is set because they depend on the cell contents.
        Tables.setAdjustedTableColumnWidth(_resultTable, 3, true);
        return rows.size();
    }
}
