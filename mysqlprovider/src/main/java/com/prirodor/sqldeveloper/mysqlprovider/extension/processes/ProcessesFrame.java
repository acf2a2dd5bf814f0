/*
 * Internal desktop window that lists the server's processes for one adapter and lets the user kill
 * selected ones. The constructor builds a sortable table over a ProcessTableModel, a toolbar, a
 * popup menu and a status line, places the window on the desktop, then runs the first load.
 * Refresh and kill both funnel through loadProcesses, which queries the processlist, replaces the
 * model's rows and refreshes the status text. The frame holds a connection taken from the adapter
 * at construction and releases it when the window closes, while killing uses a separate connection
 * fetched for each action.
 */
package com.prirodor.sqldeveloper.mysqlprovider.extension.processes;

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
import com.prirodor.sqldeveloper.mysqlprovider.MySQLResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.ToolBarSeparator;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.table.Tables;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Frame displaying MySQL processes.
 */
class ProcessesFrame extends AbstractInternalFrame {
    private final Environment environment;
    private final Adapter adapter;
    private Connection connection;
    private final ProcessTableModel tableModel;
    private final JTable table;
    private final JLabel statusLabel;

    public ProcessesFrame(Environment environment, Adapter adapter) throws SQLException {
        super(MySQLResources.getInstance().getText("ProcessesFrame.title") + " - " + adapter.getAdapterName(),
              true, true, true, true);

        setFrameIcon(environment.getIDEContext().getIcon("sessions"));

        this.environment = environment;
        this.adapter = adapter;
        // Getting the connection is the only step whose SQLException leaves the constructor; a
        // failure here means no window is created.
        connection = adapter.getConnection();

        // Create resources associated with this frame.

        tableModel = new ProcessTableModel();

        table = new JTable(tableModel);
        // Automatic resizing is off, so columns keep their own widths and the scroll pane scrolls
        // horizontally. Widths are set after each load.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        table.addKeyListener(KeySelectionManager.getTableKeySelectionManager(table, new IncrementalTypeFinder()));
        table.setRowHeight(17);

        ProcessCellRenderer cellRenderer = new ProcessCellRenderer(this.environment);
        // Each Class object is looked up once and cached in a static field by the ternary
        // expressions. Because the model does not override getColumnClass, AbstractTableModel
        // reports Object for every column, so in practice the Object registration is the renderer
        // in use.
        table.setDefaultRenderer(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass, cellRenderer);
        table.setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, cellRenderer);
        table.setDefaultRenderer(timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp")) : timestampClass, cellRenderer);
        table.setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, cellRenderer);

        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // A click outside any column gives -1 and is ignored. The view index is converted
                // to a model index so sorting still hits the right column after the user drags
                // columns into a new order.
                int viewColumn = table.getColumnModel().getColumnIndexAtX(event.getPoint().x);
                if (viewColumn != -1) {
                    int modelColumn = table.convertColumnIndexToModel(viewColumn);
                    tableModel.sortByColumn(modelColumn);
                }
            }
        });

        // Keeps the "n selected" part of the status line in step with the selection.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                updateStatus();
            }
        });

        JScrollPane scrollPane = new JScrollPane(table);

        scrollPane.setRowHeaderView(new RowHeader(table));
        // Painting the viewport in the table's background colour makes the empty area below the
        // last row match the rows.
        scrollPane.getViewport().setBackground(table.getBackground());

        statusLabel = new JLabel();
        statusLabel.setOpaque(true);
        statusLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2),
                              BorderFactory.createLoweredBevelBorder()));

        KillProcessAction killProcessAction = new KillProcessAction();
        RefreshAction refreshAction = new RefreshAction();
        CopyTableDataAction copyTableAction = new CopyTableDataAction(this.environment, table);
        HeaderAdjustmentAction headerAdjustmentAction = new HeaderAdjustmentAction(this.environment, table);
        HeaderDataAdjustmentAction headerDataAdjustmentAction = new HeaderDataAdjustmentAction(this.environment, table);
        DataAdjustmentAction dataAdjustmentAction = new DataAdjustmentAction(this.environment, table);

        // Bind the copy action to the table's key stroke.
        table.registerKeyboardAction(copyTableAction, KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK), JComponent.WHEN_FOCUSED);

        JPopupMenu popup = new JPopupMenu();
        popup.add(killProcessAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        popup.add(refreshAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        popup.addSeparator();
        popup.add(copyTableAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));

        PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popup);
        // The popup opens both over the rows and over the empty scroll-pane area.
        popupInvokerManager.addPopupInvoker(table);
        popupInvokerManager.addPopupInvoker(scrollPane);
        // Finished creating resources.

        JPanel contentPane = new JPanel(new BorderLayout(0, 0));

        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.add(new ToolBarButton(killProcessAction, true));
        toolBar.add(new ToolBarButton(refreshAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(copyTableAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(headerAdjustmentAction, true));
        toolBar.add(new ToolBarButton(headerDataAdjustmentAction, true));
        toolBar.add(new ToolBarButton(dataAdjustmentAction, true));

        contentPane.add(toolBar, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(statusLabel, BorderLayout.SOUTH);

        setContentPane(contentPane);

        addInternalFrameListener(new InternalFrameAdapter() {
            // Activating the frame makes its adapter the IDE's selected adapter, which in turn
            // updates listeners such as ProcessesAction's enabled state.
            public void internalFrameActivated(InternalFrameEvent event) {
                table.requestFocus();
                environment.getIDEContext().getAdapterSelectionModel().setSelectedAdapter(adapter);
            }

            public void internalFrameClosed(InternalFrameEvent event) {
                // Closing rolls back and then closes the frame's own connection. The inner finally
                // ensures close runs even if rollback fails. Nothing is done when the adapter
                // reports itself closed, and failures are shown in a dialog.
                if (!adapter.isClosed()) {
                    try {
                        try {
                            connection.rollback();
                        } finally {
                            connection.close();
                        }
                    } catch (SQLException e) {
                        ErrorPane.showErrorDialog(ProcessesFrame.this, getTitle(), e);
                    }
                }
            }
        });

        // Each new frame opens at the desktop's next cascading point with a 640 by 480 size, in
        // the document layer.
        Point p = this.environment.getIDEContext().getDesktopComponent().getNextCascadingLocation();
        setBounds(p.x, p.y, 640, 480);
        this.environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);

        try {
            setVisible(true);
            // A veto of the selection is ignored; the frame is still shown, just not active.
            setSelected(true);
        } catch (PropertyVetoException e) {}

        try {
            // A failed first load is reported but does not stop construction, so the window stays
            // open with an empty table and a working Refresh.
            loadProcesses();
        } catch (SQLException e) {
            ErrorPane.showErrorDialog(this, getTitle(), e);
        }
    }

    /**
     * Builds the status text from resource messages, choosing singular or plural keys by count.
     * For example, 12 rows with 3 selected uses the plural process text with 12, followed by the
     * multiple-selected text with 3 in parentheses. The parenthesised part is added only when at
     * least one row is selected.
     */
    private void updateStatus() {
        int rowCount = tableModel.getRowCount();
        int selectedCount = table.getSelectedRowCount();

        StringBuffer sb = new StringBuffer();

        sb.append(MySQLResources.getInstance().getText(rowCount == 1 ? "ProcessesFrame.status.process" : "ProcessesFrame.status.processes", new Integer(rowCount)));

        if (selectedCount > 0) {
            sb.append(" (").append(MySQLResources.getInstance().getText(selectedCount == 1 ? "ProcessesFrame.status.singleSelected" : "ProcessesFrame.status.multipleSelected", new Integer(selectedCount))).append(')');
        }

        statusLabel.setText(sb.toString());
    }

    /**
     * Reads the full processlist into new ProcessInfo objects and hands them to the model in one
     * call, so the table never shows a partly loaded list. If the query fails, setProcesses is not
     * reached and the previous rows remain. The status line is refreshed in every case.
     */
    private void loadProcesses() throws SQLException {
        try {
            List l = new ArrayList();

            String[] privilegeNames = null;

            try {
                Statement stmt;
                stmt = connection.createStatement();
                try {
                    String query = "SHOW FULL PROCESSLIST";

                    // privilegeNames is set only after the statement exists. A failure in
                    // createStatement is therefore rethrown as is, while a failure running the
                    // query or reading rows is wrapped in an SQLObjectAccessException naming the
                    // PROCESS privilege.
                    privilegeNames = new String[] { "PROCESS privilege" };

                    ResultSet rslt = stmt.executeQuery(query);
                    try {
                        while (rslt.next()) {
                            // Columns are read by label: id, user, host, db, command, time, state
                            // and info. Note that the ProcessInfo constructor takes state before
                            // info.
                            ProcessInfo processInfo = new ProcessInfo(rslt.getLong("id"), rslt.getString("user"), rslt.getString("host"),
                                                                      rslt.getString("db"), rslt.getString("command"),
                                                                      rslt.getLong("time"), rslt.getString("state"), rslt.getString("info"));
                            l.add(processInfo);
                        }
                    } finally {
                        // The result set and the statement are each closed in their own finally,
                        // so both are released even when reading a row throws.
                        rslt.close();
                        rslt = null;
                    }
                } finally {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException e) {
                throw privilegeNames == null ? e : new SQLObjectAccessException(e, privilegeNames);
            }

            // Replacing the rows rebuilds the table's columns, so the width adjustment must come
            // after setProcesses.
            tableModel.setProcesses(l);
            Tables.setAdjustedTableColumnWidth(table, 3, true);
        } finally {
            updateStatus();
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
     * as its cause, so callers in field initialisers and expressions need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Toolbar and popup action (F5) that reloads the process list. Any SQLException is shown in a
     * dialog titled with the frame's title.
     */
    private class RefreshAction extends AbstractAction {
        private final ProcessesFrame frame;

        public RefreshAction() {
            super(MySQLResources.getInstance().getText("ProcessesFrame.RefreshAction.name"),
                  environment.getIDEContext().getIcon("refresh"));

            frame = ProcessesFrame.this;
            putValue(SHORT_DESCRIPTION, getValue(NAME));
        }

        public void actionPerformed(ActionEvent event) {
            try {
                frame.loadProcesses();
            } catch (SQLException e) {
                ErrorPane.showErrorDialog(frame, frame.getTitle(), e);
            }
        }
    }

    /**
     * Toolbar and popup action (Delete) that kills the selected processes after a confirmation. It
     * tracks the table's selection model and is enabled only while at least one row is selected.
     */
    private class KillProcessAction extends AbstractAction {

        private javax.swing.ListSelectionModel selectionModel;
        private final ProcessesFrame frame;

        public KillProcessAction() {
            super(MySQLResources.getInstance().getText("ProcessesFrame.KillProcessAction.name"),
                  environment.getIDEContext().getIcon("killSession"));

            frame = ProcessesFrame.this;

            putValue(SHORT_DESCRIPTION, getValue(NAME));

            selectionModel = table.getSelectionModel();
            selectionModel.addListSelectionListener(new ListSelectionListener() {
                private final KillProcessAction action;

                {
                    action = KillProcessAction.this;
                }

                public void valueChanged(ListSelectionEvent event) {
                    onSelectionChanged(action);
                }
            });
            updateEnabled();
        }

        private void updateEnabled() {
            boolean newEnabled = false;

            // getMinSelectionIndex returns -1 only for an empty selection, so any selected row
            // enables the action.
            if (selectionModel.getMinSelectionIndex() != -1) {
                newEnabled = true;
            }
            if (isEnabled() != newEnabled) {
                super.setEnabled(newEnabled);
            }
        }

        public void actionPerformed(ActionEvent event) {
            int[] selectedRows = table.getSelectedRows();
            if (selectedRows != null && selectedRows.length > 0) {
                // Rows are gathered into a set of ProcessInfo. Because equality is by id, each
                // process is killed at most once.
                Set processSet = new HashSet();
                for (int i = 0; i < selectedRows.length; i++) {
                    processSet.add(tableModel.getProcess(selectedRows[i]));
                }

                // A single process shows its label in the message, and several show each of theirs.
                if (processSet.size() == 1) {
                    if (!Msg.okCancel(frame, MySQLResources.getInstance().getText("ProcessesFrame.KillProcessAction.msg.killProcess", ((ProcessInfo) processSet.iterator().next()).label()), frame.getTitle(), 2)) {
                        return;
                    }
                } else {
                    // Labels are joined with ", ", for example "ID 7, ID 12", in the set's
                    // iteration order rather than table order. Both branches use the same message
                    // key, so one template covers one or many labels.
                    StringBuffer labels = new StringBuffer();
                    for (Iterator i = processSet.iterator(); i.hasNext();) {
                        if (labels.length() > 0) {
                            labels.append(", ");
                        }
                        labels.append(((ProcessInfo) i.next()).label());
                    }
                    if (!Msg.okCancel(frame, MySQLResources.getInstance().getText("ProcessesFrame.KillProcessAction.msg.killProcess", labels.toString()), frame.getTitle(), 2)) {
                        return;
                    }
                }

                Iterator iterator;
                Statement stmt;
                try {
                    // Each kill opens a fresh connection from the adapter instead of using the
                    // frame's connection, and that connection is committed and closed in the
                    // finally blocks below.
                    Connection conn = adapter.getConnection();
                    try {
                        stmt = conn.createStatement();
                        try {
                            for (iterator = processSet.iterator(); iterator.hasNext(); ) {
                                ProcessInfo processInfo = (ProcessInfo) iterator.next();

                                // Sends one KILL per process id. If one fails, the exception
                                // leaves the loop and the remaining ids are not sent, though the
                                // statement, commit and close steps still run before the error
                                // dialog.
                                stmt.execute("KILL " + Long.toString(processInfo.id));
                            }
                        } finally {
                            stmt.close();
                            stmt = null;
                        }
                    } finally {
                        try {
                            conn.commit();
                        } finally {
                            conn.close();
                            conn = null;
                        }
                    }

                    // The visible area is saved before reloading because the reload rebuilds the
                    // table, which clears the selection.
                    Rectangle visibleRect = table.getVisibleRect();
                    frame.loadProcesses();
                    // Reselect.
                    for (int row = 0; row < tableModel.getRowCount(); row++) {
                        // Rows whose process id is still listed after the reload are selected
                        // again. For example, a process the server still shows as Killed stays
                        // selected and appears in gray.
                        if (processSet.contains((ProcessInfo) tableModel.getProcess(row))) {
                            table.addRowSelectionInterval(row, row);
                        }
                    }
                    // Scrolls back to the area saved before the reload, so the view does not jump
                    // after the table is rebuilt.
                    table.scrollRectToVisible(visibleRect);
                } catch (SQLException e) {
                    ErrorPane.showErrorDialog(frame, frame.getTitle(), e);
                }
            }
        }

        /**
         * Called by the selection listener whenever the table's selection changes; it recomputes
         * the enabled state.
         */
        static void onSelectionChanged(KillProcessAction action) {
            action.updateEnabled();
        }
    }

    /**
     * Lazily filled caches of the Class objects that the constructor registers the cell renderer
     * for. Each is set the first time a frame is built and reused afterwards.
     */
    static Class bigDecimalClass;
    static Class stringClass;
    static Class timestampClass;
    static Class objectClass;

}
