/*
 * Shows a desktop window with one snapshot of SQL Server load, network and disk counters for a
 * single adapter. The constructor builds titled label groups and progress bars, then calls
 * refresh() once before the frame is shown. refresh() opens a connection, and updateLabels()
 * passes it to queryMonitorInfo(), which runs sp_monitor and walks its four result sets in a fixed
 * order into a MonitorInfo; the parsed values are then written into the labels. The Refresh button
 * and F5 repeat the same path, and activating the frame makes its adapter the IDE's selected
 * adapter again.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;
import com.prirodor.swing.ErrorPane;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class MonitorFrame extends AbstractInternalFrame
{
	private final Environment environment;
	private final Adapter adapter;

	/**
	 * Each TitledInfoLabel shows a fixed title above a value that updateLabels() replaces on every
	 * refresh.
	 */
	private final TitledInfoLabel currentRunLabel;
	private final TitledInfoLabel lastRunLabel;
	private final TitledInfoLabel timeLabel;
	private final JProgressBar cpuBar;
	private final TitledInfoLabel cpuBusyLabel;
	private final JProgressBar ioBusyBar;
	private final TitledInfoLabel ioBusyLabel;
	private final JProgressBar idleBar;
	private final TitledInfoLabel idleLabel;
	private final TitledInfoLabel packetsReceivedLabel;
	private final TitledInfoLabel packetsSentLabel;
	private final TitledInfoLabel packetErrorsLabel;
	private final TitledInfoLabel totalReadLabel;
	private final TitledInfoLabel totalWriteLabel;
	private final TitledInfoLabel totalErrorsLabel;
	private final TitledInfoLabel connectionsLabel;

	public MonitorFrame(Environment environment, Adapter adapter) throws SQLException
	{
		super(SqlServerResources.getInstance().getText("MonitorFrame.title") + " - " + adapter.getAdapterName(),
				false, true, false, true);
		setFrameIcon(environment.getIDEContext().getIcon("monitor"));
		this.environment = environment;
		this.adapter = adapter;

		// component creation
		currentRunLabel = new TitledInfoLabel("Current run");
		lastRunLabel = new TitledInfoLabel("Last run");
		timeLabel = new TitledInfoLabel("Time");
		cpuBusyLabel = new TitledInfoLabel("CPU busy");
		// The three bars use a 0 to 100 range because they receive the integer percentages parsed
		// from sp_monitor.
		cpuBar = new JProgressBar(0, 100);
		ioBusyLabel = new TitledInfoLabel("I/O busy");
		ioBusyBar = new JProgressBar(0, 100);
		idleLabel = new TitledInfoLabel("Idle");
		idleBar = new JProgressBar(0, 100);
		packetsReceivedLabel = new TitledInfoLabel("Received");
		packetsSentLabel = new TitledInfoLabel("Sent");
		packetErrorsLabel = new TitledInfoLabel("Errors");
		totalReadLabel = new TitledInfoLabel("Read");
		totalWriteLabel = new TitledInfoLabel("Write");
		totalErrorsLabel = new TitledInfoLabel("Errors");
		connectionsLabel = new TitledInfoLabel("Connections");

		// action creation
		RefreshAction refreshAction = new RefreshAction();

		// component layout
		JPanel content = new JPanel(new BarLayout(1, -1, 1, 4));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JPanel general = new JPanel(new GridLayout(1, 4, 4, 0));
		general.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("General"),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		general.add(currentRunLabel);
		general.add(lastRunLabel);
		general.add(timeLabel);
		general.add(connectionsLabel);

		content.add(general);

		// Labels and bars are added in label/bar pairs, and column 0 gets a minimum width of 160
		// so the "current / last (pct)" texts have room.
		TableLayout loadTableLayout = new TableLayout(2, 4, 4);
		loadTableLayout.setMinimumColumnWidth(0, 160);

		JPanel load = new JPanel(loadTableLayout);
		load.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Load"),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		load.add(cpuBusyLabel);
		load.add(cpuBar);
		load.add(ioBusyLabel);
		load.add(ioBusyBar);
		load.add(idleLabel);
		load.add(idleBar);

		content.add(load);

		JPanel packets = new JPanel(new GridLayout(1, 3, 4, 0));
		packets.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Packets"),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		packets.add(packetsReceivedLabel);
		packets.add(packetsSentLabel);
		packets.add(packetErrorsLabel);

		content.add(packets);

		JPanel totals = new JPanel(new GridLayout(1, 3, 4, 0));
		totals.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Total"),
				BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		totals.add(totalReadLabel);
		totals.add(totalWriteLabel);
		totals.add(totalErrorsLabel);

		content.add(totals);

		JButton refreshJButton = new JButton(refreshAction);
		// A JButton built from an Action takes its tooltip from SHORT_DESCRIPTION, which
		// RefreshAction sets to its name; clearing it avoids a tooltip that only repeats the
		// button text.
		refreshJButton.setToolTipText(null);

		JPanel buttons = new JPanel(new BarLayout(0, 0, 0));
		buttons.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		buttons.add(refreshJButton);
		content.add(buttons);

		// keyboard bindings
		registerKeyboardAction(refreshAction, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Runs before the content is installed and packed, so the first pack() sizes the labels
		// around real values rather than empty text; a query failure shows an error dialog and the
		// frame still opens with blank values.
		refresh();

		// install the content
		setContentPane(content);
		pack();

		// Activation writes this frame's adapter back into the shared selection model, which keeps
		// MonitorAction and other listeners in step with the focused monitor window.
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameActivated(InternalFrameEvent e)
			{
				// adapter selection
				getEnvironment(MonitorFrame.this).getIDEContext().getAdapterSelectionModel().setSelectedAdapter(getAdapter(MonitorFrame.this));
			}
		});

		// initial location
		setLocation(environment.getIDEContext().getDesktopComponent().getNextCascadingLocation());

		// The frame adds itself to the desktop, so callers need no reference to it after
		// construction.
		environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
		try
		{
			setVisible(true);
			// setSelected can be vetoed; the veto is ignored so the frame stays visible even if it
			// does not become the selected frame.
			setSelected(true);
		} catch (PropertyVetoException exc) {
			// ignore
		}
	}

	/**
	 * Static accessors let the anonymous listener and the inner classes reach this frame's state
	 * through an explicit frame argument.
	 */
	static Environment getEnvironment(MonitorFrame frame)
	{
		return frame.environment;
	}

	static Adapter getAdapter(MonitorFrame frame)
	{
		return frame.adapter;
	}

	static void refreshFrame(MonitorFrame frame)
	{
		frame.refresh();
	}

	/**
	 * Gets a fresh connection from the adapter on each refresh and closes it in the finally block
	 * even when updating fails; any SQLException, from getting the connection, querying,
	 * committing or closing, ends in an error dialog parented to this frame.
	 */
	private void refresh()
	{
		try
		{
			Connection connection = adapter.getConnection();
			try
			{
				updateLabels(connection);
			} finally {
				connection.close();
			}
		} catch (SQLException exc) {
			ErrorPane.showErrorDialog(MonitorFrame.this, getTitle(), exc);
		}
	}

	/**
	 * The commit runs in a finally block, so it runs after the query whether or not the query
	 * failed, before the caller closes the connection. Labels are only touched after info is
	 * obtained, so a failed query leaves the previous values on screen.
	 */
	private void updateLabels(Connection connection) throws SQLException
	{
		MonitorInfo info;
		try
		{
			info = queryMonitorInfo(connection);
		} finally {
			connection.commit();
		}

		currentRunLabel.setInfo(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(info.getCurrentRun()));
		lastRunLabel.setInfo(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(info.getLastRun()));
		timeLabel.setInfo(Integer.toString(info.getSeconds()) + "s");
		// Load values render as "current s / last s (pct%)"; for cpuBusy current=120, last=5,
		// percentage=33 the label reads "120s / 5s (33%)" and the bar is set to 33.
		cpuBusyLabel.setInfo(info.getCpuBusy().current + "s / " + info.getCpuBusy().last + "s (" + info.getCpuBusy().percentage + "%)");
		cpuBar.setValue(info.getCpuBusy().percentage);
		ioBusyLabel.setInfo(info.getIoBusy().current + "s / " + info.getIoBusy().last + "s (" + info.getIoBusy().percentage + "%)");
		ioBusyBar.setValue(info.getIoBusy().percentage);
		idleLabel.setInfo(info.getIdle().current + "s / " + info.getIdle().last + "s (" + info.getIdle().percentage + "%)");
		idleBar.setValue(info.getIdle().percentage);
		packetsReceivedLabel.setInfo(info.getPacketsReceived().current + " / " + info.getPacketsReceived().last);
		packetsSentLabel.setInfo(info.getPacketsSent().current + " / " + info.getPacketsSent().last);
		packetErrorsLabel.setInfo(info.getPacketErrors().current + " / " + info.getPacketErrors().last);
		totalReadLabel.setInfo(info.getTotalRead().current + " / " + info.getTotalRead().last);
		totalWriteLabel.setInfo(info.getTotalWrite().current + " / " + info.getTotalWrite().last);
		totalErrorsLabel.setInfo(info.getTotalErrors().current + " / " + info.getTotalErrors().last);
		connectionsLabel.setInfo(info.getConnections().current + " / " + info.getConnections().last);
	}

	/**
	 * sp_monitor returns several result sets, and they are read strictly in order: run times and
	 * elapsed seconds, then CPU, I/O and idle, then packets, then disk totals and connections.
	 * Only the first row of each is read and the result of next() is not checked, so the column
	 * reads rely on the procedure returning a row. Each ResultSet is closed in its own finally
	 * block, and the statement is closed last.
	 */
	private MonitorInfo queryMonitorInfo(Connection connection) throws SQLException
	{
		Statement stmt = connection.createStatement();
		try
		{
			stmt.execute("exec master..sp_monitor");
			ResultSet monitorResult = stmt.getResultSet();
			Timestamp lastRun, currentRun;
			int seconds;
			try
			{
				monitorResult.next();
				lastRun = monitorResult.getTimestamp("last_run");
				currentRun = monitorResult.getTimestamp("current_run");
				seconds = monitorResult.getInt("seconds");
			} finally {
				monitorResult.close();
			}

			// Advances the statement to the next result set; reordering these blocks would read
			// columns from the wrong result set and fail on the column names.
			stmt.getMoreResults();
			ResultSet cpuBusyResult = stmt.getResultSet();
			String cpuBusy, ioBusy, idle;
			try
			{
				cpuBusyResult.next();
				// These counters are read as strings because each holds a compound value that
				// MonitorInfo splits into its numbers.
				cpuBusy = cpuBusyResult.getString("cpu_busy");
				ioBusy = cpuBusyResult.getString("io_busy");
				idle = cpuBusyResult.getString("idle");
			} finally {
				cpuBusyResult.close();
			}

			stmt.getMoreResults();
			ResultSet packetResult = stmt.getResultSet();
			String packetsReceived, packetsSent, packetErrors;
			try
			{
				packetResult.next();
				packetsReceived = packetResult.getString("packets_received");
				packetsSent = packetResult.getString("packets_sent");
				packetErrors = packetResult.getString("packet_errors");
			} finally {
				packetResult.close();
			}

			stmt.getMoreResults();
			ResultSet totalResult = stmt.getResultSet();
			String totalRead, totalWrite, totalErrors, connections;
			try
			{
				totalResult.next();
				totalRead = totalResult.getString("total_read");
				totalWrite = totalResult.getString("total_write");
				totalErrors = totalResult.getString("total_errors");
				connections = totalResult.getString("connections");
			} finally {
				totalResult.close();
			}

			return new MonitorInfo(lastRun, currentRun, seconds,
					cpuBusy, ioBusy, idle, packetsReceived, packetsSent, packetErrors,
					totalRead, totalWrite, totalErrors, connections);
		} finally {
			stmt.close();
		}
	}

	/**
	 * Stacks a title label above a value label in a two-row grid; the info text starts out null
	 * until the first refresh.
	 */
	private class TitledInfoLabel extends JPanel
	{
		private final InfoLabel infoLabel;

		public TitledInfoLabel(String title)
		{
			this(title, null);
		}

		public TitledInfoLabel(String title, String info)
		{
			super(new GridLayout(2, 1));
			infoLabel = new InfoLabel(info);
			add(new TitleLabel(title));
			add(infoLabel);
		}

		public void setInfo(String info)
		{
			infoLabel.setText(info);
		}
	}

	private class TitleLabel extends JLabel
	{
		public TitleLabel(String text)
		{
			super(text);
		}

		/**
		 * JLabel's constructor calls updateUI(), so these colours and borders are applied at
		 * creation and are read again from UIManager whenever the look and feel changes.
		 */
		public void updateUI()
		{
			super.updateUI();
			setOpaque(true);
			setBackground(UIManager.getColor("controlShadow"));
			setForeground(UIManager.getColor("controlLtHighlight"));
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("controlDkShadow")),
					BorderFactory.createEmptyBorder(0, 4, 0, 4)));
		}
	}

	private class InfoLabel extends JLabel
	{
		public InfoLabel(String text)
		{
			super(text);
		}

		public void updateUI()
		{
			super.updateUI();
			setOpaque(true);
			setBackground(UIManager.getColor("window"));
			setForeground(UIManager.getColor("windowText"));
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("controlDkShadow")),
					BorderFactory.createEmptyBorder(0, 4, 0, 4)));
		}
	}

	private class RefreshAction extends AbstractAction
	{
		public RefreshAction()
		{
			// Looks up the icon through the frame's environment, which is already set because the
			// constructor assigns it before creating this action.
			super(SqlServerResources.getInstance().getText("MonitorFrame.RefreshAction.name"),
					getEnvironment(MonitorFrame.this).getIDEContext().getIcon("refresh"));
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Goes through the same refresh() path as the initial load, so errors are reported the
			// same way.
			refreshFrame(MonitorFrame.this);
		}
	}
}
