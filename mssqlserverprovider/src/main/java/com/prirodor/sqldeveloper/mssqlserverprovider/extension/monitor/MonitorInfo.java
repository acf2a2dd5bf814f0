/*
 * Parses and holds one sp_monitor snapshot: run timestamps, elapsed seconds, and counters that the
 * server reports as formatted text. The constructor turns each text value into a CLPValue
 * (current, last, percentage) for the three load counters, or a CLValue (current, last) for the
 * packet, disk and connection counters. All fields are final, so a new instance is built for each
 * refresh.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.monitor;

import java.sql.Timestamp;

public class MonitorInfo
{
	private final Timestamp lastRun;
	private final Timestamp currentRun;
	private final int seconds;
	private final CLPValue cpuBusy;
	private final CLPValue ioBusy;
	private final CLPValue idle;
	private final CLValue packetsReceived;
	private final CLValue packetsSent;
	private final CLValue packetErrors;
	private final CLValue totalRead;
	private final CLValue totalWrite;
	private final CLValue totalErrors;
	private final CLValue connections;

	/**
	 * Parsing happens eagerly here, so malformed counter text makes construction throw before any
	 * label is updated.
	 */
	public MonitorInfo(Timestamp lastRun, Timestamp currentRun, int seconds,
			String cpuBusy, String ioBusy, String idle,
			String packetsReceived, String packetsSent, String packetErrors,
			String totalRead, String totalWrite, String totalErrors, String connections)
	{
		this.lastRun = lastRun;
		this.currentRun = currentRun;
		this.seconds = seconds;
		this.cpuBusy = new CLPValue(cpuBusy);
		this.ioBusy = new CLPValue(ioBusy);
		this.idle = new CLPValue(idle);
		this.packetsReceived = new CLValue(packetsReceived);
		this.packetsSent = new CLValue(packetsSent);
		this.packetErrors = new CLValue(packetErrors);
		this.totalRead = new CLValue(totalRead);
		this.totalWrite = new CLValue(totalWrite);
		this.totalErrors = new CLValue(totalErrors);
		this.connections = new CLValue(connections);

		System.out.println(getClass().getName());
		System.out.println("cpuBusy " + cpuBusy + "=" + this.cpuBusy);
		System.out.println("ioBusy " + ioBusy + "=" + this.ioBusy);
		System.out.println("idle " + idle + "=" + this.idle);
	}

	public Timestamp getCurrentRun() { return currentRun; }
	public Timestamp getLastRun() { return lastRun; }
	public int getSeconds() { return seconds; }
	public CLPValue getCpuBusy() { return cpuBusy; }
	public CLPValue getIoBusy() { return ioBusy; }
	public CLPValue getIdle() { return idle; }
	public CLValue getPacketsReceived() { return packetsReceived; }
	public CLValue getPacketsSent() { return packetsSent; }
	public CLValue getPacketErrors() { return packetErrors; }
	public CLValue getTotalRead() { return totalRead; }
	public CLValue getTotalWrite() { return totalWrite; }
	public CLValue getTotalErrors() { return totalErrors; }
	public CLValue getConnections() { return connections; }

	public class CLPValue
	{
		public final int current;
		public final int last;
		public final int percentage;

		/**
		 * Expects the form digits(digits)-digits%. For "120(5)-33%": '(' is at index 3, ')' at 5,
		 * '-' at 6 and '%' at 9, which gives current=120, last=5 and percentage=33. A missing '('
		 * gives index -1 and substring throws StringIndexOutOfBoundsException, while spaces around
		 * the numbers make parseInt throw NumberFormatException.
		 */
		public CLPValue(String value)
		{
			int openCurrent = value.indexOf('(');
			// Each search starts just after the previous delimiter, so the delimiters must appear
			// in this order.
			int closeCurrent = value.indexOf(')', openCurrent + 1);
			int closeLast = value.indexOf('-', closeCurrent + 1);
			int closePercentage = value.indexOf('%', closeLast + 1);

			current = Integer.parseInt(value.substring(0, openCurrent));
			last = Integer.parseInt(value.substring(openCurrent + 1, closeCurrent));
			percentage = Integer.parseInt(value.substring(closeLast + 1, closePercentage));
		}

		public String toString()
		{
			return getClass().getName() + "[current=" + current + ",last=" + last + ",percentage=" + percentage + "]";
		}
	}

	public class CLValue
	{
		public final int current;
		public final int last;

		/**
		 * Parses the form digits(digits), so "4500(20)" gives current=4500 and last=20; any text
		 * after ')' is ignored. A missing '(' or ')' makes substring or parseInt throw.
		 */
		public CLValue(String value)
		{
			int openCurrent = value.indexOf('(');
			int closeCurrent = value.indexOf(')', openCurrent + 1);

			current = Integer.parseInt(value.substring(0, openCurrent));
			last = Integer.parseInt(value.substring(openCurrent + 1, closeCurrent));
		}

		public String toString()
		{
			return getClass().getName() + "[current=" + current + ",last=" + last + "]";
		}
	}
}
