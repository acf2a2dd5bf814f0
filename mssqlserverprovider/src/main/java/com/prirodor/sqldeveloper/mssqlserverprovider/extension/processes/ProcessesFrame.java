/*
 * Shows the server processes listed in master.dbo.sysprocesses in an internal desktop frame, and
 * lets the user filter, inspect and kill them. The constructor builds the table, the toolbar, the
 * filter controls and the popup menu, ties each action to the shared table selection, places the
 * frame on the desktop and runs the first load. Every reload goes through loadProcesses: refresh,
 * a change to the filter combo, Enter in the filter field, and a finished kill. loadProcesses
 * always ends by refreshing the status line. One connection taken from the adapter at construction
 * serves both the process query and the details query, and it is rolled back and closed when the
 * frame closes.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.ui.CopyTableDataAction;
import com.prirodor.sqldeveloper.base.ui.DataAdjustmentAction;
import com.prirodor.sqldeveloper.base.ui.HeaderAdjustmentAction;
import com.prirodor.sqldeveloper.base.ui.HeaderDataAdjustmentAction;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.ToolBarSeparator;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.table.Tables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Internal frame bound to one adapter; all inner actions read the table, the model and the
 * connection held here, so they must be built after those fields are set.
 */
class ProcessesFrame extends AbstractInternalFrame {
    private final Environment environment;
    private final Adapter adapter;
    /**
     * Fetched once in the constructor and shared by loadProcesses and ProcessDetailsAction; the
     * close listener rolls it back and closes it, but only while the adapter is still open.
     */
    private Connection connection;
    /**
     * Holds NamedValue entries; the column of the selected entry, together with filterText,
     * decides whether loadProcesses adds a where clause.
     */
    private final JComboBox statusFilter;
    private final JTextField filterText;
    private final ProcessTableModel model;
    private final JTable table;
    /**
     * Shows the row count and the selected count; updateStatus rewrites it after every load and
     * every selection change.
     */
    private final JLabel statusLabel;

    public ProcessesFrame(Environment environment, Adapter adapter)
        throws SQLException
    {
        // The four true flags make the frame resizable, closable, maximizable and iconifiable; the
        // title adds the adapter name so frames for different servers can be told apart.
        super(SqlServerResources.getInstance().getText("ProcessesFrame.title") + " - " + adapter.getAdapterName(),
              true,
              true,
              true,
              true);

        setFrameIcon(environment.getIDEContext().getIcon("sessions"));

        this.environment = environment;
        this.adapter = adapter;

        // A failure here propagates out of the constructor, before any component is built.
        connection = this.adapter.getConnection();

        model = new ProcessTableModel();
        table = new JTable(model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        // Typing while the table has focus moves the selection to a matching row.
        table.addKeyListener(KeySelectionManager.getTableKeySelectionManager(table, new IncrementalTypeFinder()));
        table.setRowHeight(17);
        ProcessCellRenderer cellRenderer = new ProcessCellRenderer(environment);
        // One ProcessCellRenderer serves BigDecimal, String, Timestamp and Object columns; the
        // Class objects are looked up once and cached in the static fields at the end of the
        // class.
        table.setDefaultRenderer(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass, cellRenderer);
        table.setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, cellRenderer);
        table.setDefaultRenderer(timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp")) : timestampClass, cellRenderer);
        table.setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, cellRenderer);
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = table.getColumnModel();
                // getColumnIndexAtX returns -1 when the click lands right of the last column, so
                // such clicks are ignored.
                int viewColumn = columnModel.getColumnIndexAtX(e.getPoint().x);
                if(viewColumn != -1) {
                    // Converting to the model index keeps sorting correct after the user drags
                    // columns into a new order.
                    int column = table.convertColumnIndexToModel(viewColumn);
                    model.sortByColumn(column);
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Keeps the "(n selected)" part of the status line in step with the selection.
                updateStatus();
            }
        });

        JScrollPane scrollPane = new JScrollPane(table);
        // RowHeader gives each table row a header cell in the scroll pane's row header area.
        scrollPane.setRowHeaderView(new RowHeader(table));
        // Makes the empty viewport area below the last row match the table background.
        scrollPane.getViewport().setBackground(table.getBackground());

        statusLabel = new JLabel();
        statusLabel.setOpaque(true);
        statusLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory.createLoweredBevelBorder()));

        // Created before the toolbar and the popup so that both can share the same Action objects
        // and therefore the same enabled state.
        final ProcessDetailsAction detailsAction = new ProcessDetailsAction();
        final KillProcessAction killAction = new KillProcessAction();
        final RefreshAction refreshAction = new RefreshAction();
        final CopyTableDataAction copyTableDataAction = new CopyTableDataAction(environment, table);
        final HeaderAdjustmentAction headerAdjustmentAction = new HeaderAdjustmentAction(environment, table);
        final HeaderDataAdjustmentAction headerDataAdjustmentAction = new HeaderDataAdjustmentAction(environment, table);
        final DataAdjustmentAction dataAdjustmentAction = new DataAdjustmentAction(environment, table);

        // Ctrl+C copies table data while the table has focus.
        table.registerKeyboardAction(copyTableDataAction, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click with a lead selection opens details directly, without checking
                // whether the details action is enabled; the action then uses the lowest selected
                // row.
                if(e.getClickCount() == 2 && table.getSelectionModel().getLeadSelectionIndex() != -1) {
                    detailsAction.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        });

        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(detailsAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        popupMenu.add(killAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        popupMenu.add(refreshAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        popupMenu.addSeparator();
        popupMenu.add(copyTableDataAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));

        PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popupMenu);
        // The popup is attached to both the table and the scroll pane, so right-clicking the empty
        // area under the rows also opens it.
        popupInvokerManager.addPopupInvoker(table);
        popupInvokerManager.addPopupInvoker(scrollPane);

        JPanel panel = new JPanel(new BorderLayout(0, 0));
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);

        toolBar.add(new ToolBarButton(detailsAction, true));
        toolBar.add(new ToolBarButton(killAction, true));
        toolBar.add(new ToolBarButton(refreshAction, true));
        toolBar.add(new ToolBarSeparator());

        // Returning the preferred size as both minimum and maximum stops the toolbar layout from
        // stretching or squeezing the filter controls.
        JPanel filterPanel = new JPanel(new BarLayout(0, 2, 0, 4)) {
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }

            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };
        filterPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        filterPanel.add(new JLabel(SqlServerResources.getInstance().getText("ProcessesFrame.field.filter") + ":"));

        // The first entry has a null column and means no filter; each other entry pairs an aliased
        // column from the process query with a display label.
        statusFilter = new JComboBox(new Object[] {
            new NamedValue(null, SqlServerResources.getInstance().getText("ProcessesFrame.field.noFilter")),
            new NamedValue("sp.status", "Status"),
            new NamedValue("sd.name", "Database"),
            new NamedValue("su.name", "User"),
            new NamedValue("sp.hostname", "Hostname"),
            new NamedValue("sp.program_name", "Program"),
            new NamedValue("sp.hostprocess", "Host Process"),
            new NamedValue("sp.cmd", "Command"),
            new NamedValue("sp.loginame", "Login Name")
        });
        statusFilter.setMaximumRowCount(20);
        // Using refreshAction as the combo action reloads the list each time the filter column
        // changes.
        statusFilter.setAction(refreshAction);
        filterPanel.add(statusFilter);

        filterPanel.add(new JLabel(SqlServerResources.getInstance().getText("ProcessesFrame.field.like")));
        filterText = new JTextField(10);
        // Pressing Enter in the field fires refreshAction, which reruns the query with the new
        // pattern.
        filterText.setAction(refreshAction);
        filterPanel.add(filterText);

        toolBar.add(filterPanel);
        toolBar.add(new ToolBarSeparator());

        toolBar.add(new ToolBarButton(copyTableDataAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(headerAdjustmentAction, true));
        toolBar.add(new ToolBarButton(headerDataAdjustmentAction, true));
        toolBar.add(new ToolBarButton(dataAdjustmentAction, true));

        panel.add(toolBar, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(statusLabel, BorderLayout.SOUTH);
        setContentPane(panel);

        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                // Activation moves focus into the table and makes this frame's adapter the
                // selected one in the IDE.
                table.requestFocus();
                environment.getIDEContext().getAdapterSelectionModel().setSelectedAdapter(adapter);
            }

            public void internalFrameClosed(InternalFrameEvent e) {
                // If the adapter was already closed, the frame's connection is left untouched.
                if(!ProcessesFrame.this.adapter.isClosed()) {
                    try {
                        // The nested try makes close run even when rollback throws; either failure
                        // is shown in an error dialog rather than thrown.
                        try {
                            connection.rollback();
                        }
                        finally {
                            connection.close();
                        }
                    }
                    catch(SQLException ex) {
                        ErrorPane.showErrorDialog(ProcessesFrame.this, getTitle(), ex);
                    }
                }
            }
        });

        Point cascadingLocation = environment.getIDEContext().getDesktopComponent().getNextCascadingLocation();
        // Each new frame opens at 640x480 at the desktop's next cascading position.
        setBounds(cascadingLocation.x, cascadingLocation.y, 640, 480);
        environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);

        try {
            setVisible(true);
            // A vetoed selection is ignored; the frame is still visible, just not selected.
            setSelected(true);
        }
        catch(PropertyVetoException ex) {
            // ignore
        }

        try {
            // The first load happens only after the frame is shown, and a failure here is shown in
            // a dialog instead of failing the constructor, so the frame stays open with an empty
            // table.
            loadProcesses();
        }
        catch(SQLException ex) {
            ErrorPane.showErrorDialog(ProcessesFrame.this, getTitle(), ex);
        }
    }

    /**
     * Combo entry whose toString gives the label, so the combo shows the label while loadProcesses
     * reads the column.
     */
    private class NamedValue {
        public final String column;
        public final String label;

        public NamedValue(String column, String label) {
            this.column = column;
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }

    /**
     * Builds the status text from two resource messages. With 12 rows and 3 selected, the plural
     * "processes" text gets 12 and the "multipleSelected" text gets 3, giving roughly "<processes
     * text> (<selected text>)". With no selection the bracket part is left out.
     */
    private void updateStatus() {
        int rowCount = model.getRowCount();
        int selectedCount = table.getSelectedRowCount();
        StringBuffer buf = new StringBuffer();
        buf.append(SqlServerResources.getInstance().getText(rowCount == 1 ? "ProcessesFrame.status.process" : "ProcessesFrame.status.processes", new Integer(rowCount)));
        if(selectedCount > 0) {
            buf.append(" (").append(SqlServerResources.getInstance().getText(selectedCount == 1 ? "ProcessesFrame.status.singleSelected" : "ProcessesFrame.status.multipleSelected", new Integer(selectedCount))).append(')');
        }
        statusLabel.setText(buf.toString());
    }

    /**
     * Queries sysprocesses, joined to database and user names, builds a new ProcessInfo list and
     * hands it to the model in one call. If the query fails, the model keeps its old rows, but the
     * status line is still refreshed.
     */
    private void loadProcesses() throws SQLException {
        try {
            List processes = new ArrayList();
            String[] tableNames = null;
            try {
                // The derived table counts, for each spid, how many processes name it in their
                // blocked column. isnull turns "blocks nobody" into 0. For example, if spids 60
                // and 61 both have blocked = 55, the row for 55 gets blocking_count 2. The
                // trailing space lets a where clause be appended directly.
                String query =
                    "select\tsp.spid \t" +
                    ",\tsp.kpid \t" +
                    ",\tsp.blocked \t" +
                    ",\tisnull(sp_blocking.blocking, 0) as blocking_count \t" +
                    ",\tsp.waittime \t" +
                    ",\tsp.dbid \t" +
                    ",\tsd.name AS \"dbname\" \t" +
                    ",\tsp.uid \t" +
                    ",\tsu.name AS uname \t" +
                    ",\tsp.cpu \t" +
                    ",\tsp.physical_io \t" +
                    ",\tsp.memusage \t" +
                    ",\tsp.login_time \t" +
                    ",\tsp.last_batch \t" +
                    ",\tsp.ecid \t" +
                    ",\tsp.open_tran \t" +
                    ",\tsp.status \t" +
                    ",\tsp.hostname \t" +
                    ",\tsp.program_name \t" +
                    ",\tsp.hostprocess \t" +
                    ",\tsp.cmd \t" +
                    ",\tsp.nt_domain \t" +
                    ",\tsp.nt_username \t" +
                    ",\tsp.net_address \t" +
                    ",\tsp.net_library \t" +
                    ",\tsp.loginame " +
                    "from\tmaster.dbo.sysprocesses sp " +
                    "left outer join master.dbo.sysdatabases sd on sp.dbid = sd.dbid " +
                    "left outer join master.dbo.sysusers su on sp.uid = su.uid " +
                    "left outer join (select blocked as spid, count(*) as blocking from master..sysprocesses group by blocked) as sp_blocking on sp.spid = sp_blocking.spid ";

                String likePattern = null;
                if(statusFilter.getSelectedItem() instanceof NamedValue) {
                    String filterColumn = ((NamedValue)statusFilter.getSelectedItem()).column;
                    String filter = filterText.getText();
                    // A filter needs both a real column and non-empty text. The text is bound
                    // unchanged, so wildcards are up to the user: choosing Hostname and typing
                    // web% gives "where sp.hostname like ?" with web% bound, while plain web
                    // matches only hosts whose name is exactly web.
                    if(filterColumn != null && filter.length() > 0) {
                        // the column comes from the fixed filter list, the pattern is bound as a parameter
                        query += "where " + filterColumn + " like ?";
                        likePattern = filter;
                    }
                }

                PreparedStatement statement = connection.prepareStatement(query);
                try {
                    if(likePattern != null) {
                        statement.setString(1, likePattern);
                    }
                    // tableNames is set only after the statement is prepared and its parameter
                    // bound, so only errors from execution and reading are wrapped with the table
                    // names.
                    tableNames = new String[] { "master..sysprocesses", "master..sysdatabases", "master..sysusers" };
                    ResultSet resultSet = statement.executeQuery();
                    try {
                        while(resultSet.next()) {
                            // Values are read by column alias, so the names here must stay in step
                            // with the aliases in the select list.
                            processes.add(
                                new ProcessInfo(
                                    resultSet.getInt("spid")
                                    ,resultSet.getInt("kpid")
                                    ,resultSet.getInt("blocked")
                                    ,resultSet.getInt("blocking_count")
                                    ,resultSet.getInt("waittime")
                                    ,resultSet.getInt("dbid")
                                    ,resultSet.getString("dbname")
                                    ,resultSet.getInt("uid")
                                    ,resultSet.getString("uname")
                                    ,resultSet.getInt("cpu")
                                    ,resultSet.getInt("physical_io")
                                    ,resultSet.getInt("memusage")
                                    ,resultSet.getTimestamp("login_time")
                                    ,resultSet.getTimestamp("last_batch")
                                    ,resultSet.getInt("ecid")
                                    ,resultSet.getInt("open_tran")
                                    ,resultSet.getString("status")
                                    ,resultSet.getString("hostname")
                                    ,resultSet.getString("program_name")
                                    ,resultSet.getString("hostprocess")
                                    ,resultSet.getString("cmd")
                                    ,resultSet.getString("nt_domain")
                                    ,resultSet.getString("nt_username")
                                    ,resultSet.getString("net_address")
                                    ,resultSet.getString("net_library")
                                    ,resultSet.getString("loginame")
                                )
                            );
                        }
                    }
                    finally {
                        resultSet.close();
                        resultSet = null;
                    }
                }
                finally {
                    statement.close();
                    statement = null;
                }
            }
            catch(SQLException ex) {
                // Errors before execution are rethrown unchanged; later ones are wrapped in
                // SQLObjectAccessException naming the three system tables.
                throw tableNames == null ? ex : new SQLObjectAccessException(ex, tableNames);
            }
            // The model is replaced only when every row has been read, so a failure part way
            // through never leaves a partial list.
            model.setProcesses(processes);
            // Column widths are adjusted again after each load to fit the new data.
            Tables.setAdjustedTableColumnWidth(table, 3, true);
        }
        finally {
            updateStatus();
        }
    }

    /**
     * Kills every selected process after one confirmation; it is enabled whenever at least one row
     * is selected.
     */
    private class KillProcessAction extends AbstractAction {
        private ListSelectionModel selectionModel;

        public KillProcessAction() {
            super(SqlServerResources.getInstance().getText("ProcessesFrame.KillProcessAction.name"), environment.getIDEContext().getIcon("killSession"));
            putValue(SHORT_DESCRIPTION, getValue(NAME));
            selectionModel = table.getSelectionModel();
            selectionModel.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Changes the enabled state only when it actually differs, which avoids redundant property
         * change events.
         */
        private void updateEnabled() {
            boolean enabled = false;
            if(selectionModel.getMinSelectionIndex() != -1) {
                enabled = true;
            }
            if(isEnabled() != enabled) {
                super.setEnabled(enabled);
            }
        }

        public void actionPerformed(ActionEvent e) {
            int[] selectedIndices = table.getSelectedRows();

            if(selectedIndices != null && selectedIndices.length > 0) {
                // Collecting into a set merges selected rows whose ProcessInfo objects are equal,
                // so each of them gets one label in the message and one KILL.
                Set selectedProcesses = new HashSet();

                for(int i = 0; i < selectedIndices.length; i++) {
                    selectedProcesses.add(model.getProcess(selectedIndices[i]));
                }

                boolean confirm;
                // One distinct process gets a message naming it; several get the same message
                // naming each of them.
                if(selectedProcesses.size() == 1) {
                    confirm = Msg.okCancel(ProcessesFrame.this, SqlServerResources.getInstance().getText("ProcessesFrame.KillProcessAction.msg.killProcess", ((ProcessInfo)selectedProcesses.iterator().next()).getLabel()), ProcessesFrame.this.getTitle(), 2);
                }
                else {
                    StringBuffer labels = new StringBuffer();
                    for(Iterator i = selectedProcesses.iterator(); i.hasNext();) {
                        if(labels.length() > 0) {
                            labels.append(", ");
                        }
                        labels.append(((ProcessInfo)i.next()).getLabel());
                    }
                    confirm = Msg.okCancel(ProcessesFrame.this, SqlServerResources.getInstance().getText("ProcessesFrame.KillProcessAction.msg.killProcess", labels.toString()), ProcessesFrame.this.getTitle(), 2);
                }

                // Cancelling ends the action without touching the server or the selection.
                if(confirm) {
                    try {
                        // The KILL statements run on a connection taken from the adapter for this
                        // action, not on the frame's own connection, and that connection is
                        // committed and closed afterwards.
                        Connection connection = adapter.getConnection();
                        try {
                            Statement statement = connection.createStatement();
                            try {
                                for(Iterator i = selectedProcesses.iterator(); i.hasNext();) {
                                    ProcessInfo processInfo = (ProcessInfo)i.next();
                                    // Each spid is an int, so the statement is just the number
                                    // appended to KILL. If one KILL fails, the rest are skipped,
                                    // the connection is still committed and closed, and the reload
                                    // below does not happen.
                                    statement.execute("KILL " + Integer.toString(processInfo.spid));
                                }
                            }
                            finally {
                                statement.close();
                                statement = null;
                            }
                        }
                        finally {
                            try {
                                connection.commit();
                            }
                            finally {
                                connection.close();
                                connection = null;
                            }
                        }

                        // Saves the visible area so the view can return to the same place after
                        // the reload replaces the rows.
                        Rectangle rect = table.getVisibleRect();

                        loadProcesses();

                        // Selects again any reloaded row whose process equals one that was killed,
                        // so a process still listed after the kill stays highlighted.
                        for(int i = 0; i < model.getRowCount(); i++) {
                            if(selectedProcesses.contains((ProcessInfo)model.getProcess(i))) {
                                table.addRowSelectionInterval(i, i);
                            }
                        }

                        table.scrollRectToVisible(rect);
                    }
                    catch(SQLException ex) {
                        ErrorPane.showErrorDialog(ProcessesFrame.this, getTitle(), ex);
                    }
                }
            }
        }
    }

    /**
     * Shows the last batch text sent by the one selected process, using DBCC INPUTBUFFER on the
     * frame's connection.
     */
    private class ProcessDetailsAction extends AbstractAction {
        private ListSelectionModel selectionModel;

        public ProcessDetailsAction() {
            super(SqlServerResources.getInstance().getText("ProcessesFrame.ProcessDetailsAction.name"), environment.getIDEContext().getIcon("sessionDetails"));
            putValue(SHORT_DESCRIPTION, getValue(NAME));
            selectionModel = table.getSelectionModel();
            selectionModel.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        private void updateEnabled() {
            boolean enabled = false;
            // Enabled only when the lowest and highest selected indices are the same, meaning
            // exactly one row is selected.
            if(selectionModel.getMinSelectionIndex() != -1 && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
                enabled = true;
            }
            if(isEnabled() != enabled) {
                super.setEnabled(enabled);
            }
        }

        public void actionPerformed(ActionEvent e) {
            // Uses the lowest selected row. When the action is fired by a double-click, several
            // rows may be selected, and the first of them is shown.
            ProcessInfo processInfo = (ProcessInfo)model.getProcess(selectionModel.getMinSelectionIndex());

            StringBuffer buf = new StringBuffer();
            String[] tableNames = null;
            try {
                Statement statement = connection.createStatement();
                try {
                    // The spid is an int from the model, so the command text holds only digits.
                    String query = "DBCC INPUTBUFFER (" + processInfo.spid + ") ";
                    tableNames = new String[] { "DBCC INPUTBUFFER" };
                    ResultSet resultSet = statement.executeQuery(query);
                    try {
                        while(resultSet.next()) {
                            // Only rows whose Parameters value is 0 are kept, and the EventInfo of
                            // each such row is appended in order. Null text is skipped, so the
                            // dialog may be empty.
                            if(resultSet.getInt("Parameters") == 0) {
                                String eventInfo = resultSet.getString("EventInfo");
                                if(eventInfo != null) {
                                    buf.append(eventInfo);
                                }
                            }
                        }
                    }
                    finally {
                        resultSet.close();
                        resultSet = null;
                    }
                }
                finally {
                    statement.close();
                    statement = null;
                }
            }
            catch(SQLException ex) {
                Throwable t = ex;
                if(tableNames != null) {
                    t = new SQLObjectAccessException(ex, tableNames);
                }
                // On failure the error dialog replaces the details dialog, and the method returns
                // without showing any text.
                ErrorPane.showErrorDialog(ProcessesFrame.this, getTitle(), t);
                return;
            }

            JTextArea textArea = new JTextArea(20, 40);
            textArea.setWrapStyleWord(true);
            textArea.setLineWrap(true);
            textArea.setTabSize(4);
            textArea.setEditable(false);
            textArea.setText(buf.toString());
            // The read-only, word-wrapped text sits in a scroll pane inside a plain message dialog
            // titled with the process label.
            JOptionPane.showMessageDialog(ProcessesFrame.this, new JScrollPane(textArea), processInfo.getLabel(), JOptionPane.PLAIN_MESSAGE);
        }
    }

    private class RefreshAction extends AbstractAction {
        public RefreshAction() {
            super(SqlServerResources.getInstance().getText("ProcessesFrame.RefreshAction.name"), environment.getIDEContext().getIcon("refresh"));
            putValue(SHORT_DESCRIPTION, getValue(NAME));
        }

        /**
         * Used by the toolbar button, the popup menu, the filter combo and the filter field; load
         * errors are shown in a dialog instead of being thrown.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                loadProcesses();
            }
            catch(SQLException ex) {
                ErrorPane.showErrorDialog(ProcessesFrame.this, getTitle(), ex);
            }
        }
    }

    /**
     * Resolves a class by name for the cached renderer keys. The checked ClassNotFoundException is
     * turned into a NoClassDefFoundError that keeps the original as its cause, so callers need no
     * try block.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(ex));
        }
    }

    /**
     * Cached on first use in the constructor; the null checks there make each lookup happen once
     * for the whole class.
     */
    static Class bigDecimalClass;
    static Class stringClass;
    static Class timestampClass;
    static Class objectClass;
}
