/*
 * Shows the job queue of one Oracle adapter in an internal desktop frame: a sortable table of jobs
 * read from user_jobs or, with the DBA box checked, dba_jobs, optionally narrowed by a
 * case-insensitive LIKE on one column. refreshJobs runs the query in a worker dialog on the
 * frame's own connection and hands the rows to the table model; it is triggered by the refresh
 * action, the filter controls, the DBA box and, through JobsFrameListener, by opening the frame.
 * The run, activate, deactivate and remove actions each confirm with the user, pass the selected
 * JobInfo rows to a worker, then reload and reselect those jobs by equality.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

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
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleAdapter;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleUserInfo;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.ToolBarSeparator;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.table.Tables;
import com.prirodor.util.Strings;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class JobsFrame extends AbstractInternalFrame {

	private final Adapter adapter;
	private final Environment environment;
	/**
	 * Obtained once in the constructor and used by every refresh query; JobsFrameListener rolls it
	 * back and closes it when the frame closes. The workers call adapter.getConnection()
	 * themselves instead of using this field.
	 */
	private Connection connection;
	private final JTable table;
	private final JobTableModel tableModel;
	/**
	 * Its state picks both the view refreshJobs reads and the package the workers call, so the
	 * listing and the job operations refer to the same set of jobs.
	 */
	private final JCheckBox dbaJobsBox;
	/**
	 * Holds NamedValue entries; the first has a null column and means no filter.
	 */
	private final JComboBox filterCombo;
	private final JTextField filterField;
	private final JLabel statusLabel;
	
	/*
	 * Shared variables.
	 */
	
	static Class	bigDecimalClass;
	static Class	stringClass;
	static Class	timestampClass;
	static Class	objectClass;
	
	/**
	 * Builds the table, actions, popup menu and toolbar, adds the frame to the IDE desktop and
	 * selects it; no jobs are loaded here, the first load happens when the open event reaches
	 * JobsFrameListener. Throws SQLException if the adapter cannot supply the connection.
	 */
	public JobsFrame(final Environment environment, final Adapter adapter) throws SQLException {
		
		super(OracleResources.getInstance().getText("JobsFrame.title")+" - "+adapter.getAdapterName(),
				true, true, true, true);
		
		setFrameIcon(environment.getIDEContext().getIcon("job"));
		
		this.environment = environment;
		this.adapter = adapter;
		
		// Must be set before any refresh, since the refresh worker prepares its statement on this
		// connection.
		connection = adapter.getConnection();
		
		tableModel = new JobTableModel();
		
		table = new JTable(tableModel);
		// Columns keep their own widths and scroll sideways; each refresh adjusts them to the
		// loaded data.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.addKeyListener(KeySelectionManager.getTableKeySelectionManager(table, new IncrementalTypeFinder()));
		table.setRowHeight(17);
		
		final JobCellRenderer cellRenderer = new JobCellRenderer(environment);
		
		// One renderer serves BigDecimal, String, Timestamp and Object cells; each class field is
		// loaded through loadClass the first time any frame is built and reused by later frames.
		table.setDefaultRenderer(bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass, cellRenderer);
		table.setDefaultRenderer(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass, cellRenderer);
		table.setDefaultRenderer(timestampClass == null ? timestampClass = loadClass("java.sql.Timestamp") : timestampClass, cellRenderer);
		table.setDefaultRenderer(objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass, cellRenderer);
		
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				
				// getColumnIndexAtX works in view order and returns -1 for a click past the last
				// column; the index is converted to model order because columns may have been
				// dragged.
				final int destColumnIndex = table.getColumnModel().getColumnIndexAtX(e.getPoint().x);
				
				if (destColumnIndex != -1) {
					
					final int columnIndex = table.convertColumnIndexToModel(destColumnIndex);
					
					tableModel.sortByColumn(columnIndex);
				}
			}
		});
		
		// Any selection change refreshes the job and selection counts in the status label.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				
				updateStatus();
			}
		});
		
		final JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setRowHeaderView(new RowHeader(table));
		scrollPane.getViewport().setBackground(table.getBackground());
		
		statusLabel = new JLabel();
		statusLabel.setOpaque(true);
		statusLabel.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2),
						BorderFactory.createLoweredBevelBorder()));
		
		// The run, activate, deactivate, remove and DDL actions read the table's selection model
		// in their constructors, so the table must be built before this point.
		final RunJobAction runJobAction = new RunJobAction();
		final ActivateJobAction activateJobAction = new ActivateJobAction();
		final DeactivateJobAction deactivateJobAction = new DeactivateJobAction();
		final RemoveJobAction removeJobAction = new RemoveJobAction();
		final ExtractDdlAction extractDdlAction = new ExtractDdlAction();
		final RefreshAction refreshAction = new RefreshAction();
		final DbaJobsAction dbaJobsAction = new DbaJobsAction();
		final CopyTableDataAction copyTableDataAction = new CopyTableDataAction(environment, table);
		final HeaderAdjustmentAction headerAdjustmentAction = new HeaderAdjustmentAction(environment, table);
		final HeaderDataAdjustmentAction headerDataAdjustmentAction = new HeaderDataAdjustmentAction(environment, table);
		final DataAdjustmentAction dataAdjustmentAction = new DataAdjustmentAction(environment, table);
		
		table.registerKeyboardAction(copyTableDataAction, KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK),
				JComponent.WHEN_FOCUSED);
		
		table.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				
				// Calling actionPerformed directly bypasses the action's enabled state; the run
				// action then works on the lowest selected row and still asks for confirmation.
				if (e.getClickCount() == 2) {
					
					if (table.getSelectionModel().getLeadSelectionIndex() != -1) {
						
						runJobAction.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			}
		});
		
		dbaJobsBox = new JCheckBox(dbaJobsAction);
		
		// Users without access to DBA_JOBS get a disabled box, so the listing stays on user_jobs.
		if (!((OracleAdapter)adapter).getOracleUserInfo().isViewAccessible(OracleUserInfo.DBA_JOBS)) {
			
			dbaJobsBox.setEnabled(false);
		}
		
		final JPopupMenu popupMenu = new JPopupMenu();
		
		popupMenu.add(runJobAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		popupMenu.add(activateJobAction);
		popupMenu.add(deactivateJobAction);
		popupMenu.add(removeJobAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		popupMenu.addSeparator();
		popupMenu.add(extractDdlAction);
		popupMenu.addSeparator();
		popupMenu.add(refreshAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		popupMenu.addSeparator();
		popupMenu.add(copyTableDataAction).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
		
		final PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popupMenu);
		
		popupInvokerManager.addPopupInvoker(table);
		popupInvokerManager.addPopupInvoker(scrollPane);
		
		final JPanel panel = new JPanel(new BorderLayout(0, 0));
		
		final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		toolBar.add(new ToolBarButton(runJobAction, true));
		toolBar.add(new ToolBarButton(activateJobAction, true));
		toolBar.add(new ToolBarButton(deactivateJobAction, true));
		toolBar.add(new ToolBarButton(removeJobAction, true));
		toolBar.add(new ToolBarSeparator());
		toolBar.add(new ToolBarButton(extractDdlAction, true));
		toolBar.add(new ToolBarSeparator());
		toolBar.add(new ToolBarButton(refreshAction, true));
		toolBar.add(new ToolBarSeparator());
		toolBar.add(dbaJobsBox);
		toolBar.add(new ToolBarSeparator());
		
		// FixedSizePanel keeps the filter label, combo and field at their preferred size inside
		// the toolbar.
		final JPanel filterPanel = new FixedSizePanel(this, new BarLayout(0, 2, 0, 4));
		filterPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		filterPanel.add(new JLabel(OracleResources.getInstance().getText("JobsFrame.field.filter")+":"));
		filterCombo = new JComboBox(new Object[] {
				new NamedValue(null, OracleResources.getInstance().getText("JobsFrame.field.noFilter")),
				new NamedValue("log_user", "User"),
				new NamedValue("interval", "Interval"),
				new NamedValue("what", "What")
		});
		// Picking a column in the combo and pressing Enter in the field both run refreshJobs
		// through the shared refresh action.
		filterCombo.setAction(refreshAction);
		filterPanel.add(filterCombo);
		filterPanel.add(new JLabel(OracleResources.getInstance().getText("JobsFrame.field.like")));
		filterField = new JTextField(10);
		filterField.setAction(refreshAction);
		filterPanel.add(filterField);
		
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
		
		addInternalFrameListener(new JobsFrameListener(this));
		
		// Placed at the desktop's next cascade position with a fixed 640 by 480 size.
		final Point point = environment.getIDEContext().getDesktopComponent().getNextCascadingLocation();
		
		setBounds(point.x, point.y, 640, 480);
		
		environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
		
		// A vetoed selection is ignored; the frame stays visible, only not selected.
		try {
			
			setVisible(true);
			setSelected(true);
		}
		catch (PropertyVetoException e) {
		}
	}
	
	/**
	 * Builds the status text from resource messages: the job count, using the singular key only
	 * for exactly one row, and, when rows are selected, a selection count in parentheses. For
	 * example, 12 rows with 3 selected give the jobs text for 12 followed by the multipleSelected
	 * text for 3 in brackets; with no selection the bracket is left out.
	 */
	private void updateStatus() {
		
		final int totalRows = tableModel.getRowCount();
		final int selectedRows = table.getSelectedRowCount();
		
		final StringBuffer sb = new StringBuffer();
		
		sb.append(
				OracleResources.getInstance().getText(totalRows == 1 ? "JobsFrame.status.job" :
					"JobsFrame.status.jobs", new Integer(totalRows)));
		
		if (selectedRows > 0) {
			
			sb.append(" (").append(
					OracleResources.getInstance().getText(selectedRows == 1 ? "JobsFrame.status.singleSelected" :
						"JobsFrame.status.multipleSelected", new Integer(selectedRows))).append(')');
		}
		
		statusLabel.setText(sb.toString());
	}
	
	/**
	 * Reloads every job through WorkerDialog.invoke and replaces the model's rows; failures are
	 * shown in an error dialog instead of being thrown, and the status label is updated whether or
	 * not the load worked.
	 */
	private void refreshJobs() {
		
		final Worker worker = new Worker() {
			
			public void run() throws Exception {
				
				final List	rowList	= new ArrayList();
				
				/*
				 * Read the Jobs.
				 */
				
				String[]	tables	= null;
				
				try {
					
					// Columns are separated by tabs and the text ends in a space, so the FROM
					// clause can be appended directly.
					String	query	= "select"
						+"\tjob"
						+" \t,"
						+"\tlog_user"
						+" \t,"
						+"\tlast_date"
						+" \t,"
						+"\tthis_date"
						+" \t,"
						+"\tnext_date"
						+" \t,"
						+"\ttotal_time"
						+" \t,"
						+"\tbroken"
						+" \t,"
						+"\tinterval"
						+" \t,"
						+"\tfailures"
						+" \t,"
						+"\twhat ";
					
					// Chooses between all users' jobs in sys.dba_jobs and the current user's in
					// sys.user_jobs; tables records the view for the error wrapper below.
					if (dbaJobsBox.isSelected()) {
						
						query	= query+"from sys.dba_jobs ";
						
						tables	= new String[] {"sys.dba_jobs"};
					}
					else {
						
						query	= query+"from sys.user_jobs ";
						
						tables	= new String[] {"sys.user_jobs"};
					}
					
					/** The column name that we based the filter on. */
					String	filterColName	= null;
					
					/** The like-expression value of the filter. */
					String	filterValue		= null;
					
					// A filter applies only when a real column is chosen and the field is
					// non-empty. The column name comes from the fixed NamedValue list and is
					// concatenated, while the typed text is bound as the LIKE pattern unchanged,
					// so wildcards must be typed. For example, column what with %stats% gives
					// where lower(what) like lower(?), matching stats in any case; an empty field
					// lists all jobs.
					if (filterCombo.getSelectedItem() instanceof NamedValue) {
						
						final String	colName	= ((NamedValue)filterCombo.getSelectedItem()).col;
						final String	value	= filterField.getText();
						
						if (colName != null && value.length() > 0) {
							
							filterColName	= colName;
							filterValue		= value;
							
							query	= query+"where lower("+filterColName+") like lower(?)";
						}
					}
					
					final PreparedStatement statement = connection.prepareStatement(query);
					
					try {
						
						// Bound only when the where clause was added, matching its single
						// placeholder.
						if (filterColName != null) {
							
							statement.setString(1, filterValue);
						}
						
						final ResultSet rs = statement.executeQuery();
						
						try {
							
							while (rs.next()) {
								
								rowList.add(new JobInfo(
										rs.getBigDecimal("job"),
										rs.getString("log_user"),
										rs.getTimestamp("last_date"),
										rs.getTimestamp("this_date"),
										rs.getTimestamp("next_date"),
										rs.getBigDecimal("total_time"),
										"Y".equals(rs.getString("broken")),
										rs.getString("interval"),
										rs.getBigDecimal("failures"),
										rs.getString("what")));
							}
						}
						finally {
							
							rs.close();
						}
					}
					finally {
						
						statement.close();
					}
				}
				catch (SQLException e) {
					
					// Wraps the failure with the name of the queried view for the error dialog;
					// the cast only gives both branches of the conditional the type Exception.
					throw tables == null ? e : (Exception)new SQLObjectAccessException(e, tables);
				}
				
				/*
				 * Hand over the rows to the table.
				 */
				
				tableModel.setRows(rowList);
				
				// Runs after setRows so the widths fit the newly loaded rows.
				Tables.setAdjustedTableColumnWidth(table, 3, true);
			}
		};
		
		try {
			
			WorkerDialog.invoke(environment.getIDEContext().getFrame(),
					OracleResources.getInstance().getText("JobsFrame.RefreshAction.msg.worker"),
					environment.getIDEContext().getIcon("remoteLarge"),
					worker);
		}
		catch (Exception e) {
			
			// Errors end here instead of propagating, so the actions that call refreshJobs go on
			// to reselect rows in whatever the model now holds.
			ErrorPane.showErrorDialog(JobsFrame.this, getTitle(), e);
		}
		finally {
			
			updateStatus();
		}
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError whose cause is the original exception, so
	 * callers need not handle a checked exception.
	 */
	static Class loadClass(final String clazz) {
		try {
			return Class.forName(clazz);
		}
		catch (final ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

	/*
	 * Accessors used by the listener and worker classes.
	 */

	static JTable getTable(final JobsFrame x0) {
		return x0.table;
	}

	static JobTableModel getTableModel(final JobsFrame x0) {
		return x0.tableModel;
	}

	static void updateStatusOf(final JobsFrame x0) {
		x0.updateStatus();
	}

	static Adapter getAdapter(final JobsFrame x0) {
		return x0.adapter;
	}

	static Environment getEnvironment(final JobsFrame x0) {
		return x0.environment;
	}

	static void refreshJobsOf(final JobsFrame x0) {
		x0.refreshJobs();
	}

	static Connection getConnection(final JobsFrame x0) {
		return x0.connection;
	}

	static JCheckBox getDbaJobsBox(final JobsFrame x0) {
		return x0.dbaJobsBox;
	}

	static JComboBox getFilterCombo(final JobsFrame x0) {
		return x0.filterCombo;
	}

	static JTextField getFilterField(final JobsFrame x0) {
		return x0.filterField;
	}

	private class RefreshAction extends AbstractAction {

		public RefreshAction() {
			
			super(OracleResources.getInstance().getText("JobsFrame.RefreshAction.name"),
					environment.getIDEContext().getIcon("refresh"));
			
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		public void actionPerformed(ActionEvent e) {
			
			refreshJobs();
		}
	}

	/**
	 * Enabled while at least one row is selected; removes every selected job after a single
	 * confirmation, then reloads and reselects any that still exist.
	 */
	class RemoveJobAction extends AbstractAction {
		
		public RemoveJobAction() {
			
			super(OracleResources.getInstance().getText("JobsFrame.RemoveJobAction.name"),
					environment.getIDEContext().getIcon("delete"));
			
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			
			selectionModel = table.getSelectionModel();
			
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent e) {
					
					updateEnabledState();
				}
			});
			
			updateEnabledState();
		}
		
		private ListSelectionModel selectionModel;
		
		/**
		 * Kept so RemoveJobWorker can reach the frame through getJobsFrame.
		 */
		private final JobsFrame jobsFrame = JobsFrame.this;
		
		private void updateEnabledState() {
			
			final boolean e;
			
			if (selectionModel.getMinSelectionIndex() != -1) {
				
				e = true;
			}
			else {
				
				e = false;
			}
			
			if (isEnabled() != e) {
				
				setEnabled(e);
			}
		}
		
		public void actionPerformed(ActionEvent e) {
			
			final int[] selectedRows = table.getSelectedRows();
			
			if (selectedRows != null && selectedRows.length > 0) {
				
				// Duplicate rows collapse by JobInfo equality; the set size then chooses between
				// the message naming the one job and the generic plural message.
				final Set rowSet = new HashSet();
				
				for (int i = 0; i < selectedRows.length; i++) {
					
					rowSet.add(tableModel.getRow(selectedRows[i]));
				}
				
				if (rowSet.size() == 1) {
					
					if (!Msg.okCancel(JobsFrame.this,
							OracleResources.getInstance().getText("JobsFrame.RemoveJobAction.msg.removeJob",
									((JobInfo)rowSet.iterator().next()).getJobText()),
							getTitle(), JOptionPane.WARNING_MESSAGE)) {
						
						return;
					}
				}
				else {
					
					if (!Msg.okCancel(JobsFrame.this,
							OracleResources.getInstance().getText("JobsFrame.RemoveJobAction.msg.removeJobs"),
							getTitle(), JOptionPane.WARNING_MESSAGE)) {
						
						return;
					}
				}
				
				final Worker worker;
				
				try {
					
					worker = new RemoveJobWorker(this, rowSet);
				}
				catch (SQLException ex) {
					
					throw new IllegalStateException(ex);
				}
				
				try {
					
					WorkerDialog.invokeAbortable(environment.getIDEContext().getFrame(),
							OracleResources.getInstance().getText("JobsFrame.RemoveJobAction.msg.worker"),
							environment.getIDEContext().getIcon("remoteLarge"),
							worker);
				}
				catch (Exception ex) {
					
					ErrorPane.showErrorDialog(JobsFrame.this, (String)getValue(NAME), ex);
				}
				
				// The visible area is captured before refreshJobs replaces the rows and restored
				// afterwards, so the view does not jump to the top.
				final Rectangle rect = table.getVisibleRect();
				
				refreshJobs();
				
				// Rows match by JobInfo equality, so reselection only works if equal rows compare
				// equal across reloads.
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					
					if (rowSet.contains(tableModel.getRow(i))) {
						
						table.addRowSelectionInterval(i, i);
					}
				}
				
				table.scrollRectToVisible(rect);
			}
		}
		
		static JobsFrame getJobsFrame(final RemoveJobAction action) {
			return action.jobsFrame;
		}
	}

	/**
	 * For each selected job, writes an anonymous block that resubmits its what and interval
	 * through dbms_job.submit starting at sysdate, and opens all blocks in a new script editor.
	 */
	private class ExtractDdlAction extends AbstractAction {
		
		public ExtractDdlAction() {
			
			super(OracleResources.getInstance().getText("JobsFrame.ExtractDdlAction.name"),
					environment.getIDEContext().getIcon("export"));
			
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			
			selectionModel = table.getSelectionModel();
			
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent e) {
					
					updateEnabledState();
				}
			});
			
			updateEnabledState();
		}
		
		private ListSelectionModel selectionModel;
		
		private void updateEnabledState() {
			
			final boolean e;
			
			if (selectionModel.getMinSelectionIndex() != -1) {
				
				e = true;
			}
			else {
				
				e = false;
			}
			
			if (isEnabled() != e) {
				
				setEnabled(e);
			}
		}
		
		public void actionPerformed(ActionEvent e) {
			
			final int[] selectedRows = table.getSelectedRows();
			
			if (selectedRows != null && selectedRows.length > 0) {
				
				final StringBuffer buf = new StringBuffer();
				
				for (int i = 0; i < selectedRows.length; i++) {
					
					final JobInfo row = (JobInfo)tableModel.getRow(selectedRows[i]);
					
					buf.append("declare\n");
					buf.append("\tv_job number;\n");
					buf.append("begin\n");
					buf.append("\tdbms_job.submit(\n");
					buf.append("\t\tv_job,\n");
					// Single quotes are doubled so the text stays a valid string literal: insert
					// into t values ('x') becomes 'insert into t values (''x'')'.
					buf.append("\t\t'").append(Strings.replace(row.what, "'", "''")).append("',\n");
					buf.append("\t\tsysdate,\n");
					buf.append("\t\t'").append(Strings.replace(row.interval, "'", "''")).append("');\n");
					buf.append("end;\n");
					// A lone slash after each block is the SQL*Plus-style terminator that
					// separates the blocks in the script.
					buf.append("/\n");
				}
				
				try {
					
					environment.getIDEContext().createScriptSQLEditor(adapter, "DDL Script").
					getEditorPane().setText(buf.toString());
				}
				catch (SQLException ex) {
					
					ErrorPane.showErrorDialog(JobsFrame.this, (String)getValue(NAME), ex);
				}
			}
		}
	}

	/**
	 * Enabled only when exactly one row is selected and that job is not broken; marks it broken
	 * through DeactivateJobWorker after confirmation.
	 */
	class DeactivateJobAction extends AbstractAction {
		
		public DeactivateJobAction() {
			
			super(OracleResources.getInstance().getText("JobsFrame.DeactivateJobAction.name"),
					environment.getIDEContext().getIcon("stop"));
			
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			
			selectionModel = table.getSelectionModel();
			
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent e) {
					
					updateEnabledState();
				}
			});
			
			updateEnabledState();
		}
		
		private ListSelectionModel selectionModel;
		
		/**
		 * Kept so DeactivateJobWorker can reach the frame through getJobsFrame.
		 */
		private final JobsFrame jobsFrame = JobsFrame.this;
		
		private void updateEnabledState() {
			
			boolean e;
			
			// Minimum equals maximum only for a single selected row: with rows 2 to 4 selected the
			// minimum is 2 and the maximum 4, so the action is disabled.
			if (selectionModel.getMinSelectionIndex() != -1 && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
				
				final JobInfo row = (JobInfo)tableModel.getRow(selectionModel.getMinSelectionIndex());
				
				e = !row.broken;
			}
			else {
				
				e = false;
			}
			
			if (isEnabled() != e) {
				
				setEnabled(e);
			}
		}
		
		public void actionPerformed(ActionEvent e) {
			
			// The lowest selected index is the one selected row whenever the action is enabled.
			final JobInfo row = (JobInfo)tableModel.getRow(selectionModel.getMinSelectionIndex());
			
			if (!Msg.okCancel(JobsFrame.this, OracleResources.getInstance().getText("JobsFrame.DeactivateJobAction.msg.deactivate",
					row.getJobText()), getTitle(), JOptionPane.WARNING_MESSAGE)) {
				
				return;
			}
			
			final Worker worker;
			
			try {
				
				worker = new DeactivateJobWorker(this, row);
			}
			catch (SQLException ex) {
				
				throw new IllegalStateException(ex);
			}

			try {
				
				WorkerDialog.invokeAbortable(environment.getIDEContext().getFrame(),
						OracleResources.getInstance().getText("JobsFrame.DeactivateJobAction.msg.worker", row.getJobText()),
						environment.getIDEContext().getIcon("remoteLarge"),
						worker);
			}
			catch (Exception ex) {

				ErrorPane.showErrorDialog(JobsFrame.this, (String)getValue(NAME), ex);
			}

			final Rectangle rect = table.getVisibleRect();

			refreshJobs();

			// After the reload the same job is looked up by JobInfo equality, and the loop stops
			// at the first match.
			for (int i = 0; i < tableModel.getRowCount(); i++) {

				if (row.equals(tableModel.getRow(i))) {

					table.addRowSelectionInterval(i, i);
					
					break;
				}
			}

			table.scrollRectToVisible(rect);
		}
		
		static JobsFrame getJobsFrame(final DeactivateJobAction action) {
			return action.jobsFrame;
		}
	}

	/**
	 * Enabled only when exactly one row is selected and that job is broken; clears the flag
	 * through ActivateJobWorker, then reloads and reselects it as the deactivate action does.
	 */
	class ActivateJobAction extends AbstractAction {
		
		public ActivateJobAction() {
			
			super(OracleResources.getInstance().getText("JobsFrame.ActivateJobAction.name"),
					environment.getIDEContext().getIcon("play"));
			
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			
			selectionModel = table.getSelectionModel();
			
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent e) {
					
					updateEnabledState();
				}
			});
			
			updateEnabledState();
		}
		
		private ListSelectionModel selectionModel;
		
		/**
		 * Kept so ActivateJobWorker can reach the frame through getJobsFrame.
		 */
		private final JobsFrame jobsFrame = JobsFrame.this;
		
		private void updateEnabledState() {
			
			boolean e;
			
			if (selectionModel.getMinSelectionIndex() != -1 && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
				
				final JobInfo row = (JobInfo)tableModel.getRow(selectionModel.getMinSelectionIndex());
				
				e = row.broken;
			}
			else {
				
				e = false;
			}
			
			if (isEnabled() != e) {
				
				setEnabled(e);
			}
		}
		
		public void actionPerformed(ActionEvent e) {
			
			final JobInfo row = (JobInfo)tableModel.getRow(selectionModel.getMinSelectionIndex());
			
			if (!Msg.okCancel(JobsFrame.this, OracleResources.getInstance().getText("JobsFrame.ActivateJobAction.msg.activate",
					row.getJobText()), getTitle(), JOptionPane.WARNING_MESSAGE)) {
				
				return;
			}
			
			final Worker worker;
			
			try {
				
				worker = new ActivateJobWorker(this, row);
			}
			catch (SQLException ex) {
				
				throw new IllegalStateException(ex);
			}

			try {
				
				WorkerDialog.invokeAbortable(environment.getIDEContext().getFrame(),
						OracleResources.getInstance().getText("JobsFrame.ActivateJobAction.msg.worker", row.getJobText()),
						environment.getIDEContext().getIcon("remoteLarge"),
						worker);
			}
			catch (Exception ex) {

				ErrorPane.showErrorDialog(JobsFrame.this, (String)getValue(NAME), ex);
			}

			final Rectangle rect = table.getVisibleRect();

			refreshJobs();

			for (int i = 0; i < tableModel.getRowCount(); i++) {

				if (row.equals(tableModel.getRow(i))) {

					table.addRowSelectionInterval(i, i);
					
					break;
				}
			}

			table.scrollRectToVisible(rect);
		}
		
		static JobsFrame getJobsFrame(final ActivateJobAction action) {
			return action.jobsFrame;
		}
	}

	/**
	 * Enabled for exactly one selected row, broken or not; runs that job through RunJobWorker
	 * after confirmation, and is also triggered by a double click on the table.
	 */
	class RunJobAction extends AbstractAction {
		
		public RunJobAction() {
			
			super(OracleResources.getInstance().getText("JobsFrame.RunJobAction.name"),
					environment.getIDEContext().getIcon("execute"));
			
			putValue(SHORT_DESCRIPTION, getValue(NAME));
			
			selectionModel = table.getSelectionModel();
			
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent e) {
					
					updateEnabledState();
				}
			});
			
			updateEnabledState();
		}
		
		private ListSelectionModel selectionModel;
		
		/**
		 * Kept so RunJobWorker can reach the frame through getJobsFrame.
		 */
		private final JobsFrame jobsFrame = JobsFrame.this;
		
		private void updateEnabledState() {
			
			final boolean e;
			
			if (selectionModel.getMinSelectionIndex() != -1 && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
				
				e = true;
			}
			else {
				
				e = false;
			}
			
			if (isEnabled() != e) {
				
				setEnabled(e);
			}
		}
		
		public void actionPerformed(ActionEvent e) {
			
			final JobInfo row = (JobInfo)tableModel.getRow(selectionModel.getMinSelectionIndex());
			
			if (!Msg.okCancel(JobsFrame.this, OracleResources.getInstance().getText("JobsFrame.RunJobAction.msg.run",
					row.getJobText()), getTitle(), JOptionPane.WARNING_MESSAGE)) {
				
				return;
			}
			
			final Worker worker;
			
			try {
				
				worker = new RunJobWorker(this, row);
			}
			catch (SQLException ex) {
				
				throw new IllegalStateException(ex);
			}

			try {
				
				WorkerDialog.invokeAbortable(environment.getIDEContext().getFrame(),
						OracleResources.getInstance().getText("JobsFrame.RunJobAction.msg.worker", row.getJobText()),
						environment.getIDEContext().getIcon("remoteLarge"),
						worker);
			}
			catch (Exception ex) {

				ErrorPane.showErrorDialog(JobsFrame.this, (String)getValue(NAME), ex);
			}

			final Rectangle rect = table.getVisibleRect();

			refreshJobs();

			for (int i = 0; i < tableModel.getRowCount(); i++) {

				if (row.equals(tableModel.getRow(i))) {

					table.addRowSelectionInterval(i, i);
					
					break;
				}
			}

			table.scrollRectToVisible(rect);
		}
		
		static JobsFrame getJobsFrame(final RunJobAction action) {
			return action.jobsFrame;
		}
	}

	private class DbaJobsAction extends AbstractAction {

		public DbaJobsAction() {
			
			super(OracleResources.getInstance().getText("JobsFrame.DbaJobsAction.name"));
		}

		/**
		 * Toggling the box reloads at once, so the table always shows the view the box names.
		 */
		public void actionPerformed(ActionEvent e) {
			
			refreshJobs();
		}
	}

	/**
	 * Pairs the column name placed in the filter's where clause with the label the combo shows
	 * through toString; a null column means no filter.
	 */
	private class NamedValue {

		public final String col;
		public final String value;
		
		public NamedValue(final String col,
				final String label) {
			super();
			this.col = col;
			this.value = label;
		}

		public String toString() {
			
			return this.value;
		}
	}
}
