/*
 * Lists the sessions of an Oracle database in an internal desktop frame, marks which sessions
 * block or wait for others, and lets the user filter the list, view a session's SQL text and kill
 * sessions. The constructor builds the table, the actions, the toolbar and the popup menu, then
 * adds the frame to the desktop. Opening the frame schedules refreshSessions, which runs a Worker
 * that reads blocking pairs from v$lock and session rows from v_$session and then replaces the
 * model's rows. Selection changes drive the status label and the enabled state of the detail and
 * kill actions. The connection taken in the constructor serves the refresh and detail queries and
 * is rolled back and closed when the frame closes, while killing takes its own connection from the
 * adapter.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.sessions;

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
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.PopupInvokerManager;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.ToolBarSeparator;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;
import com.prirodor.swing.table.RowHeader;
import com.prirodor.swing.table.Tables;
import com.prirodor.text.edit.AbstractTokenEditorKit;
import com.prirodor.text.edit.TextEditorPane;
import com.prirodor.text.edit.syntax.sql.SqlEditorKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultCaret;

/**
 * A frame displaying the sessions connected to the current Oracle database.
 */
class SessionsFrame extends AbstractInternalFrame {

	private final Environment environment;
	private final Adapter adapter;
	/**
	 * Taken once in the constructor and shared by the refresh and detail queries;
	 * internalFrameClosed rolls it back and closes it unless the adapter is already closed.
	 */
	private Connection connection;

	/**
	 * The selected NamedValue's value is a v_$session column name that refreshSessions puts into
	 * the WHERE clause; the first entry's null value means no filter.
	 */
	private final JComboBox filterCombo;
	private final JTextField filterText;
	/**
	 * No RowSorter is installed and sorting happens inside the model, so table row indices are
	 * passed straight to model.getRow throughout this class.
	 */
	private final SessionTableModel model;
	private final JTable table;
	private final JLabel statusLabel;

	/**
	 * Creates a new {@link SessionsFrame}.
	 *
	 * @param environment
	 *            the environment to which the frame belongs. Must not be <B>null</B>.
	 * @param adapter
	 *            the database connection to use. Must not be <B>null</B>.
	 * @throws SQLException
	 *             if creating the underlying connection fails.
	 */
	public SessionsFrame(final Environment environment, final Adapter adapter) throws SQLException {
		super(OracleResources.getInstance().getText("SessionsFrame.title") + " - " + adapter.getAdapterName(), true, true, true, true);
		setFrameIcon(environment.getIDEContext().getIcon("sessions"));
		this.environment = environment;
		this.adapter = adapter;
		// If getConnection throws, the SQLException leaves the constructor before the frame is
		// added to the desktop or shown.
		connection = this.adapter.getConnection();

		model = new SessionTableModel();
		table = new JTable(model) {
			@Override
			public void addNotify() {
				super.addNotify();
				// The table is registered with the shared ToolTipManager only while it is
				// displayable, so the per-row tooltip below is asked for only while the frame is
				// on screen.
				ToolTipManager.sharedInstance().registerComponent(this);
			}

			@Override
			public void removeNotify() {
				super.removeNotify();
				ToolTipManager.sharedInstance().unregisterComponent(this);
			}

			@Override
			public String getToolTipText(final MouseEvent evt) {

				if (evt != null) {
					final Point point = evt.getPoint();
					if (point != null) {
						// rowAtPoint gives -1 below the last row, and then no tooltip is shown;
						// otherwise the row's detail text becomes the tooltip.
						final int row = table.rowAtPoint(point);
						if (row != -1) {
							return model.getRow(row).getDetailText();
						}
					}
				}
				return null;
			}
		};
		// With auto-resize off, columns keep their widths and the scroll pane scrolls
		// horizontally; refreshSessions fits the widths again after each reload.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.addKeyListener(KeySelectionManager.getTableKeySelectionManager(table, new IncrementalTypeFinder()));
		table.setRowHeight(17);

		final TableCellRenderer renderer = new SessionCellRenderer(environment);
		// One renderer instance serves BigDecimal, String, Timestamp and Object columns, so any
		// other column class also falls back to it through Object. Each Class is resolved once
		// through classForName and cached in the static fields at the end of the class.
		table.setDefaultRenderer(bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass, renderer);
		table.setDefaultRenderer(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass, renderer);
		table.setDefaultRenderer(timestampClass == null ? timestampClass = classForName("java.sql.Timestamp") : timestampClass, renderer);
		table.setDefaultRenderer(objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass, renderer);

		// add listeners
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent evt) {
				// getColumnIndexAtX returns a view index, and because the user can reorder columns
				// it must be converted to the model index before the model sorts.
				final int viewColumnIndex = table.getColumnModel().getColumnIndexAtX(evt.getPoint().x);
				if (viewColumnIndex != -1) {
					final int modelColumnIndex = table.convertColumnIndexToModel(viewColumnIndex);
					model.sortByColumn(modelColumnIndex);
				}
			}
		});
		// Every selection change rewrites the status text; refreshSessions also calls updateStatus
		// itself once a reload finishes.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				updateStatus();
			}
		});

		final JScrollPane tableScrollPane = new JScrollPane(table);
		tableScrollPane.setRowHeaderView(new RowHeader(table));
		// Painting the viewport like the table keeps the empty area below the last row the same
		// colour as the rows.
		tableScrollPane.getViewport().setBackground(table.getBackground());

		statusLabel = new JLabel();
		statusLabel.setOpaque(true);
		statusLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory.createLoweredBevelBorder()));

		// create actions and misc.
		final SessionDetailsAction sessionDetailsAction = new SessionDetailsAction();
		final KillSessionAction killSessionAction = new KillSessionAction();
		final RefreshAction refreshAction = new RefreshAction();
		final CopyTableDataAction copyTableDataAction = new CopyTableDataAction(environment, table);
		final HeaderAdjustmentAction headerAdjustmentAction = new HeaderAdjustmentAction(environment, table);
		final HeaderDataAdjustmentAction headerDataAdjustmentAction = new HeaderDataAdjustmentAction(environment, table);
		final DataAdjustmentAction dataAdjustmentAction = new DataAdjustmentAction(environment, table);

		// CTRL+C is bound directly on the focused table; the accelerator set on the popup item
		// below shows the same key in the menu.
		table.registerKeyboardAction(copyTableDataAction, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent mouseEvent) {
				// A double click with a lead selection calls actionPerformed directly, without
				// checking isEnabled, so with several rows selected it still opens the details of
				// the lowest selected row.
				if (mouseEvent.getClickCount() == 2 && table.getSelectionModel().getLeadSelectionIndex() != -1) {
					sessionDetailsAction.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
				}
			}
		});

		// build and install popup menus
		final JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem menuItem = popupMenu.add(sessionDetailsAction);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)); // ENTER
		menuItem = popupMenu.add(killSessionAction);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)); // DEL
		menuItem = popupMenu.add(refreshAction);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0)); // F5
		popupMenu.addSeparator();
		menuItem = popupMenu.add(copyTableDataAction);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK)); // CTRL+C
		final PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popupMenu);
		popupInvokerManager.addPopupInvoker(table);
		popupInvokerManager.addPopupInvoker(tableScrollPane);

		// create dialog layout
		final JPanel mainPanel = new JPanel(new BorderLayout(0, 0));

		// create and install toolbar
		final JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		toolbar.setFloatable(false);
		toolbar.add(new ToolBarButton(sessionDetailsAction, true));
		toolbar.add(new ToolBarButton(killSessionAction, true));
		toolbar.add(new ToolBarButton(refreshAction, true));
		toolbar.add(new ToolBarSeparator());
		// Pinning the minimum and maximum sizes to the preferred size stops the toolbar layout
		// from stretching or squeezing the filter controls.
		final JPanel filterPanel = new JPanel(new BarLayout(0, 2, 0, 4)) {
			@Override
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}

			@Override
			public Dimension getMinimumSize() {
				return getPreferredSize();
			}
		};
		filterPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		filterPanel.add(new JLabel(OracleResources.getInstance().getText("SessionsFrame.field.filter") + ":"));
		// The labels after the first entry are fixed English text, while the first label and the
		// other field labels come from the resource bundle.
		filterCombo = new JComboBox(new Object[] { new NamedValue(null, OracleResources.getInstance().getText("SessionsFrame.field.noFilter")), new NamedValue("status", "Status"),
				new NamedValue("server", "Server"), new NamedValue("schemaname", "Schema"), new NamedValue("osuser", "OS User"), new NamedValue("machine", "Machine"),
				new NamedValue("terminal", "Terminal"), new NamedValue("program", "Program") });
		// Both filter controls fire refreshAction: picking a combo entry or pressing Enter in the
		// text field reloads the list with the new filter.
		filterCombo.setAction(refreshAction);
		filterPanel.add(filterCombo);
		filterPanel.add(new JLabel(OracleResources.getInstance().getText("SessionsFrame.field.like")));
		filterText = new JTextField(10);
		filterText.setAction(refreshAction);
		filterPanel.add(filterText);
		toolbar.add(filterPanel);
		toolbar.add(new ToolBarSeparator());
		toolbar.add(new ToolBarButton(copyTableDataAction, true));
		toolbar.add(new ToolBarSeparator());
		toolbar.add(new ToolBarButton(headerAdjustmentAction, true));
		toolbar.add(new ToolBarButton(headerDataAdjustmentAction, true));
		toolbar.add(new ToolBarButton(dataAdjustmentAction, true));
		mainPanel.add(toolbar, BorderLayout.NORTH);

		// add remaining parts
		mainPanel.add(tableScrollPane, BorderLayout.CENTER);
		mainPanel.add(statusLabel, BorderLayout.SOUTH);

		// complete dialog and show
		setContentPane(mainPanel);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(final InternalFrameEvent evt) {
				// Activating the frame focuses the table and makes this frame's adapter the
				// selected one in the IDE's adapter selection model.
				table.requestFocus();
				environment.getIDEContext().getAdapterSelectionModel().setSelectedAdapter(adapter);

			}

			@Override
			public void internalFrameOpened(final InternalFrameEvent evt) {
				// The first load is deferred with invokeLater so it starts after the open event
				// has been handled and the frame is on screen.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refreshSessions();
					}
				});
			}

			@Override
			public void internalFrameClosed(final InternalFrameEvent evt) {
				// Rollback and close are nested so the connection is closed even if rollback
				// throws; either failure is shown in an error dialog.
				if (!adapter.isClosed()) {
					try {
						try {
							connection.rollback();
						} finally {
							connection.close();
						}
					} catch (final SQLException e) {
						ErrorPane.showErrorDialog(SessionsFrame.this, getTitle(), e);
					}
				}
			}
		});
		// The frame gets the desktop's next cascading position and an 800 by 480 size; a veto of
		// setSelected is ignored, which leaves the frame visible but not selected.
		final Point point = environment.getIDEContext().getDesktopComponent().getNextCascadingLocation();
		setBounds(point.x, point.y, 800, 480);
		environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
		try {
			setVisible(true);
			setSelected(true);
		} catch (final PropertyVetoException even) {
			// ignore
		}
	}

	/**
	 * Builds the text from resource keys chosen by count, with singular or plural picked by the
	 * numbers. For example, 12 rows with 1 selected use the plural session key with 12 and then
	 * the single-selection key with 1 in parentheses. With no selection the parenthesised part is
	 * left out.
	 */
	private void updateStatus() {
		final int sessions = model.getRowCount();
		final int selected = table.getSelectedRowCount();
		final StringBuffer text = new StringBuffer();
		text.append(OracleResources.getInstance().getText(sessions == 1 ? "SessionsFrame.status.session" : "SessionsFrame.status.sessions", new Integer(sessions)));
		if (selected > 0) {
			text.append(" (").append(
					OracleResources.getInstance().getText(selected == 1 ? "SessionsFrame.status.singleSelected" : "SessionsFrame.status.multipleSelected", new Integer(selected))).append(
					')');
		}
		statusLabel.setText(text.toString());
	}

	/**
	 * Runs both queries inside a Worker shown by WorkerDialog. The first query pairs each session
	 * holding a blocking lock (block != 0) with every other session that has a lock on the same
	 * id1/id2, and GROUP BY drops repeated pairs. The results fill waitFor (blocker to set of
	 * waiters) and waitBy (waiter to blocker). For example, if session 10 blocks 20 and 30,
	 * waitFor becomes {10: {20, 30}} and waitBy becomes {20: 10, 30: 10}. If a waiter pairs with
	 * several blockers, the last row read is kept in waitBy.
	 */
	private void refreshSessions() {
		final Worker worker = new Worker() {
			@Override
			public void run() throws Exception {
				final Map waitFor = new HashMap(); // Map<BigDecimal, Set<BigDecimal>>
				final Map waitBy = new HashMap(); // Map<BigDecimal, BigDecimal>
				try {
					final Statement blockStat = connection.createStatement();
					try {
						final ResultSet rset = blockStat.executeQuery("select\tblocker.sid as blocker_sid \t," + "\twaiter.sid as waiter_sid " + "from\t( " + "\t\tselect\tbl.sid " + "\t\t\t"
								+ ",\tbl.id1 " + "\t\t\t,\tbl.id2 " + "\t\tfrom\tv$lock bl " + "\t\twhere\tbl.block != 0 " + "\t\t) blocker "
								+ "\t,\tv$lock waiter "
								+ "where" + "\twaiter.sid != blocker.sid and" + "\t\twaiter.id1 = blocker.id1 and" + "\t\twaiter.id2 = blocker.id2 "
								+ "group by blocker.sid, waiter.sid");
						try {
							while (rset.next()) {
								final BigDecimal blockerSid = rset.getBigDecimal("blocker_sid");
								final BigDecimal waiterSid = rset.getBigDecimal("waiter_sid");

								Set blockingSet = (Set) waitFor.get(blockerSid);
								if (blockingSet == null) {
									blockingSet = new HashSet();
									waitFor.put(blockerSid, blockingSet);
								}
								blockingSet.add(waiterSid);
								waitBy.put(waiterSid, blockerSid);
							}
						} finally {
							rset.close();
						}
					} finally {
						blockStat.close();
					}
				} catch (final SQLException e) {
					e.printStackTrace();
				}

				final List rows = new ArrayList();
				String[] sqlObjects = null;
				try {
					final Statement stat = connection.createStatement();
					try {
						String query = // sessions
						"select" + "\tses.sid, "
								+ "\t\tses.serial# AS serial, "
								+ "\t\tses.username, "
								+ "\t\tses.lockwait, "
								+ "\t\tses.status, "
								+ "\t\tses.server, "
								+ "\t\tses.schemaname, "
								+ "\t\tses.osuser, "
								+ "\t\tses.process, "
								+ "\t\tses.machine, "
								+ "\t\tses.terminal, "
								+ "\t\tses.program, "
								+ "\t\tses.type, "
								+ "\t\tses.module, "
								+ "\t\tses.logon_time "
								+ "from\tsys.v_$session ses "
								+ "where\tses.audsid != userenv('sessionid')";
						if (filterCombo.getSelectedItem() instanceof NamedValue) {
							final String filterContent = ((NamedValue) filterCombo.getSelectedItem()).value;
							final String filterText = SessionsFrame.this.filterText.getText();
							// The filter is added only when a column is chosen and the text is not
							// empty. lower() on both sides makes the match case-insensitive, and
							// the text acts as a LIKE pattern, so % and _ work as wildcards. For
							// example, Program with sql% adds lower(program) like lower('sql%').
							if (filterContent != null && filterText.length() > 0) {
								// quotes are doubled so the text stays inside the string literal
								query += "and lower(" + filterContent + ") like lower('" + filterText.replace("'", "''") + "')";
							}
						}

						// sqlObjects is set just before the query runs, so a failure from here on
						// is rethrown as SQLObjectAccessException naming the view, while a failure
						// in createStatement is rethrown as it is.
						sqlObjects = new String[] { "sys.v_$session" };
						final ResultSet rset = stat.executeQuery(query);
						try {
							while (rset.next()) {
								final BigDecimal sid = rset.getBigDecimal("sid");
								// Each row takes its blocker from waitBy and its waiters from
								// waitFor, and both are null for a session that takes part in no
								// blocking pair.
								rows.add(new SessionInfo(sid, rset.getBigDecimal("serial"), rset.getString("username"), rset.getString("status"), rset.getString("server"), rset
										.getString("schemaname"), rset.getString("osuser"), rset.getString("process"), rset.getString("machine"), rset.getString("terminal"), rset
										.getString("program"), rset.getString("type"), rset.getString("module"), rset.getTimestamp("logon_time"), rset.getString("lockwait"),
										(BigDecimal) waitBy.get(sid), (Set) waitFor.get(sid)));
							}
						} finally {
							rset.close();
						}
					} finally {
						stat.close();
					}
				} catch (final SQLException e) {
					throw sqlObjects == null ? e : new SQLObjectAccessException(e, sqlObjects);
				}

				model.setRows(rows);
				Tables.setAdjustedTableColumnWidth(table, 3, true);
			}
		};

		// Any exception from the worker, including the wrapped one, goes to an error dialog; the
		// status is updated in finally whether or not the reload succeeded.
		try {
			WorkerDialog.invoke(environment.getIDEContext().getFrame(), OracleResources.getInstance().getText("SessionsFrame.RefreshAction.msg.worker"),
					environment.getIDEContext().getIcon("remoteLarge"), worker);
		} catch (final Exception e) {
			ErrorPane.showErrorDialog(this, getTitle(), e);
		} finally {
			updateStatus();
		}
	}

	/**
	 * Action to show the details of the sessions selected in the table (executed/currently executing SQL
	 * statement).
	 */
	private class SessionDetailsAction extends AbstractAction {

		private ListSelectionModel selectionModel;

		/**
		 * Creates a new {@link SessionDetailsAction}.
		 */
		public SessionDetailsAction() {
			super(OracleResources.getInstance().getText("SessionsFrame.SessionDetailsAction.name"), environment.getIDEContext().getIcon("sessionDetails"));
			putValue(SHORT_DESCRIPTION, getValue(Action.NAME));

			selectionModel = table.getSelectionModel();
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(final ListSelectionEvent e) {
					updateEnabled();
				}
			});
			updateEnabled();
		}

		/**
		 * Min and max selection index are equal and not -1 only when exactly one row is selected,
		 * so the action is disabled for an empty selection or a selection of several rows.
		 */
		private void updateEnabled() {
			boolean enabled = false;
			if (selectionModel.getMinSelectionIndex() != -1 && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
				enabled = true;
			}
			if (isEnabled() != enabled) {
				super.setEnabled(enabled);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(final ActionEvent e) {
			// v$sqltext stores a statement in pieces, so the pieces found through the session's
			// sql_address and sql_hash_value are read in piece order and joined. Matching serial#
			// as well as sid makes sure the lookup refers to the same session. A session with no
			// current statement yields no rows and an empty editor.
			final SessionInfo row = model.getRow(selectionModel.getMinSelectionIndex());
			final StringBuffer sql = new StringBuffer();
			String[] sqlObjects = null;
			try {
				final String query =
				"select" + "\t\tsqlt.sql_text " + "from\t\tsys.v_$session ses "
						+ "\t,\t\tv$sqltext sqlt " + "where\t\tses.sid = ? " + "  and\t\tses.serial# = ? "
						+ "  and\t\tsqlt.address = ses.sql_address " + "  and\t\tsqlt.hash_value = ses.sql_hash_value "
						+ "order by\tsqlt.hash_value, piece ";
				sqlObjects = new String[] { "sys.v_$session", "v$sqltext" };
				final PreparedStatement stat = connection.prepareStatement(query);
				try {
					stat.setBigDecimal(1, row.sid);
					stat.setBigDecimal(2, row.serial);
					final ResultSet rset = stat.executeQuery();
					try {
						while (rset.next()) {
							sql.append(rset.getString("sql_text"));
						}
					} finally {
						rset.close();
					}
				} finally {
					stat.close();
				}
			} catch (SQLException e1) {
				// The error is wrapped with both view names and shown, and no detail dialog opens.
				e1 = sqlObjects == null ? e1 : new SQLObjectAccessException(e1, sqlObjects);
				ErrorPane.showErrorDialog(SessionsFrame.this, getTitle(), e1);
				return;
			}

			// Tracking the viewport width, together with word wrap on the kit, wraps long
			// statements inside the 400 by 400 scroll pane instead of scrolling sideways.
			final TextEditorPane editorPane = new TextEditorPane() {
				@Override
				public boolean getScrollableTracksViewportWidth() {
					return true;
				}
			};
			final AbstractTokenEditorKit editorKit = new SqlEditorKit(environment.getIDEContext().getSqlTokenContext());
			editorKit.setLineWrap(true);
			editorKit.setWrapStyleWord(true);
			editorPane.setEditorKit(editorKit);
			editorPane.setEditable(false);
			// The pane is read-only, so VisibleCaret is needed to keep the caret and selection
			// shown; the caret is then moved to the start so the dialog opens at the top of the
			// statement.
			editorPane.setCaret(new VisibleCaret());
			editorPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
			editorPane.setText(sql.toString());
			editorPane.setCaretPosition(0);

			final JScrollPane scrollPane = new JScrollPane(editorPane);
			scrollPane.setPreferredSize(new Dimension(400, 400));

			JOptionPane.showMessageDialog(SessionsFrame.this, scrollPane, row.getSidText(), JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * An action used to kill the selected sessions.
	 */
	private class KillSessionAction extends AbstractAction {

		private ListSelectionModel selectionModel;

		/**
		 * Creates a new {@link KillSessionAction}.
		 */
		public KillSessionAction() {
			super(OracleResources.getInstance().getText("SessionsFrame.KillSessionAction.name"), environment.getIDEContext().getIcon("killSession"));
			putValue(SHORT_DESCRIPTION, getValue(Action.NAME));

			selectionModel = table.getSelectionModel();
			selectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(final ListSelectionEvent e) {
					updateEnabled();
				}
			});
			updateEnabled();
		}

		private void updateEnabled() {
			boolean enabled = false;
			// Any non-empty selection enables killing, unlike the details action, which needs
			// exactly one row.
			if (selectionModel.getMinSelectionIndex() != -1) {
				enabled = true;
			}
			if (isEnabled() != enabled) {
				super.setEnabled(enabled);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(final ActionEvent e) {
			// The selected rows are collected into a Set of SessionInfo. One session gets a
			// confirmation naming its SID text, several get a general one, and Cancel returns
			// without killing anything.
			final int[] rows = table.getSelectedRows();
			if (rows != null && rows.length > 0) {
				final Set sessions = new HashSet();
				for (int i = 0; i < rows.length; i++) {
					final SessionInfo info = model.getRow(rows[i]);
					sessions.add(info);
				}
				if (sessions.size() == 1) {
					if (!Msg.okCancel(SessionsFrame.this, OracleResources.getInstance().getText("SessionsFrame.KillSessionAction.msg.killSession",
							((SessionInfo) sessions.iterator().next()).getSidText()), getTitle(), JOptionPane.WARNING_MESSAGE)) {
						return;
					}
				} else {
					if (!Msg.okCancel(SessionsFrame.this, OracleResources.getInstance().getText("SessionsFrame.KillSessionAction.msg.killSessions"), getTitle(),
							JOptionPane.WARNING_MESSAGE)) {
						return;
					}
				}

				// Takes a connection from the adapter for the kill statements instead of the
				// frame's shared connection. Each session is killed as alter system kill session
				// 'sid,serial', for example '123,45' for sid 123 and serial 45. Abort is checked
				// only after a statement finishes. On success the connection is committed, closed
				// and set to null so finally skips it; on any exception finally rolls it back and
				// closes it.
				final Worker worker = new Worker() {
					@Override
					public void run() throws Exception {
						Connection killConn = adapter.getConnection();
						try {
							final Statement alterStat = killConn.createStatement();
							try {
								for (final Iterator i = sessions.iterator(); i.hasNext();) {
									final SessionInfo info = (SessionInfo) i.next();
									alterStat.execute("alter system kill session '" + info.sid.toString() + "," + info.serial.toString() + "'");
									if (isAborted()) {
										break;
									}
								}
							} finally {
								alterStat.close();
							}
							killConn.commit();
							killConn.close();
							killConn = null;
						} finally {
							if (killConn != null) {
								try {
									killConn.rollback();
								} finally {
									killConn.close();
								}
							}
						}
					}
				};

				try {
					// invokeAbortable lets the user stop between sessions; errors are shown with
					// the action name as the dialog title.
					WorkerDialog.invokeAbortable(environment.getIDEContext().getFrame(), OracleResources.getInstance().getText("SessionsFrame.KillSessionAction.msg.worker"),
							environment.getIDEContext().getIcon("remoteLarge"), worker);
				} catch (final Exception e1) {
					ErrorPane.showErrorDialog(SessionsFrame.this, (String) getValue(Action.NAME), e1);
				}
				// After reloading, rows equal to the killed sessions are selected again and the
				// previous scroll position is restored. The reload builds new SessionInfo objects,
				// so contains depends on how SessionInfo's equals compares them with the old ones.
				final Rectangle rect = table.getVisibleRect();
				refreshSessions();
				for (int i = 0; i < model.getRowCount(); i++) {
					if (sessions.contains(model.getRow(i))) {
						table.addRowSelectionInterval(i, i);
					}
				}
				table.scrollRectToVisible(rect);
			}
		}
	}

	/**
	 * An action used to refresh the session list.
	 */
	private class RefreshAction extends AbstractAction {

		/**
		 * Creates a new {@link RefreshAction}.
		 */
		public RefreshAction() {
			super(OracleResources.getInstance().getText("SessionsFrame.RefreshAction.name"), environment.getIDEContext().getIcon("refresh"));
			putValue(SHORT_DESCRIPTION, getValue(Action.NAME));
		}

		/**
		 * {@inheritDoc}
		 */
		public void actionPerformed(final ActionEvent e) {
			refreshSessions();
		}
	}

	/**
	 * Helper class to hold a NAMEd value. Used for the filter combo.
	 */
	private class NamedValue {

		/**
		 * The value to be passed to the where clause.
		 */
		public final String value;

		/**
		 * The label to present to the user.
		 */
		public final String label;

		/**
		 * Creates a new {@link NamedValue}.
		 *
		 * @param value
		 *            the value.
		 * @param label
		 *            the label.
		 */
		public NamedValue(final String value, final String label) {
			this.value = value;
			this.label = label;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			// The combo box renders items through toString, so the user sees the label while the
			// value stays available for the query.
			return label;
		}
	}

	/**
	 * An caret that does not get hidden when loosing focus.
	 */
	private static class VisibleCaret extends DefaultCaret {

		private VisibleCaret() {}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void focusGained(final FocusEvent e) {
			// Unlike DefaultCaret, which shows the caret on focus only for editable components,
			// this shows caret and selection whenever the component is enabled, so the read-only
			// SQL pane still displays them.
			if (getComponent().isEnabled()) {
				setVisible(true);
				setSelectionVisible(true);
			}
		}
	}

	/**
	 * Filled lazily by the constructor the first time a frame is built, and reused by later
	 * frames.
	 */
	static Class bigDecimalClass = null;
	static Class stringClass = null;
	static Class timestampClass = null;
	static Class objectClass = null;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying it
	 * as cause, so it can be called inside the constructor's conditional expressions without a try
	 * block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			Error error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}
}
