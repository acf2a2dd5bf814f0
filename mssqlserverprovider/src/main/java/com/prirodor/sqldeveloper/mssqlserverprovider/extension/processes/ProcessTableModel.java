/*
 * Keeps a sorted list of ProcessInfo rows and maps 24 fixed columns to their fields. setProcesses
 * replaces the whole list and re-sorts it with the current comparator. sortByColumn changes the
 * comparator's column or direction, then re-sorts in place. The nested comparator reads values
 * through the same column mapping as getValueAt, so the sort order follows the displayed values. A
 * column index outside 0 to 23 throws IndexOutOfBoundsException in both the name and value
 * lookups.
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ProcessTableModel
	extends AbstractTableModel
	{

	/**
	 * Raw list of ProcessInfo, kept in comparator order; getProcess and getValueAt index it
	 * directly by row.
	 */
	private final List rows;
	/**
	 * One comparator is kept across refreshes, so the chosen column and direction still apply
	 * after setProcesses.
	 */
	private final ProcessInfoComparator comparator;


	public ProcessTableModel()
		{
		this.rows = new ArrayList();
		this.comparator = new ProcessInfoComparator( 0);
		}


	public void sortByColumn(
			final int col)
		{
		// Choosing the current column again flips the direction; sorting by column 4 twice gives
		// descending wait time. Only a row update is fired, because the row count and the columns
		// stay the same.
		comparator.setSortColumn( col);
		Collections.sort( rows, comparator);
		// With an empty list, rows.size()-1 would be -1, so no event is fired.
		if( rows.size() > 0)
			{ fireTableRowsUpdated( 0, rows.size()-1); }
		}


	/**
	 * The list's elements are added to this model's own list, so later changes to the caller's
	 * list do not change the rows. The structure-change event makes the table rebuild its columns
	 * and rows.
	 */
	public synchronized void setProcesses(
			final List processes)
		throws SQLException
		{
		rows.clear();
		rows.addAll( processes);
		Collections.sort( rows, comparator);

		fireTableStructureChanged();
		}


	public Object getProcess(
			final int row)
		{
		return rows.get( row);
		}


	/////////////////////// TableModel implementation \\\\\\\\\\\\\\\\\\\\\\\\\\\\\
	public int getRowCount()
		{
		return rows.size();
		}

	public int getColumnCount()
		{
		// This count must match the case labels 0 to 23 in getColumnName and getColumnValue.
		return 24;
		}

	public Object getValueAt(
			final int row,
			final int col)
		{
		return getColumnValue( (ProcessInfo) rows.get( row), col);
		}


	public String getColumnName(int col)
		{
		switch( col)
			{
			case 0: return "Process ID";
			case 1: return "Thread ID";
			case 2: return "Blocked";
			case 3: return "Blocking";
			case 4: return "Wait Time";
			case 5: return "Database";
			case 6: return "User";
			case 7: return "CPU";
			case 8: return "Physical I/O";
			case 9: return "Memory Usage";
			case 10: return "Login Time";
			case 11: return "Last Batch";
			case 12: return "Context ID";
			case 13: return "Transactions";
			case 14: return "Status";
			case 15: return "Hostname";
			case 16: return "Program";
			case 17: return "Host Process";
			case 18: return "Command";
			case 19: return "NT Domain";
			case 20: return "NT Username";
			case 21: return "Net Address";
			case 22: return "Net Library";
			case 23: return "Loginname";
			default: throw new IndexOutOfBoundsException( "column index "+ col +" out of bounds");
			}
		}


	private static Object getColumnValue(
			final ProcessInfo pi,
			final int col)
		{
		switch( col)
			{
			// Ints are boxed, so every value can be cast to Comparable for sorting. String and
			// Timestamp columns may be null, which the renderer shows as "NULL".
			case 0: return new Integer( pi.spid);
			case 1: return new Integer( pi.threadId);
			case 2: return new Integer( pi.blockedBy);
			case 3: return new Integer( pi.blocking);
			case 4: return new Integer( pi.waitTime);
			case 5: return pi.databaseName;
			case 6: return pi.userName;
			case 7: return new Integer( pi.cpuTime);
			case 8: return new Integer( pi.physicalIo);
			case 9: return new Integer( pi.memoryUsage);
			case 10: return pi.loginTime;
			case 11: return pi.lastBatchTime;
			case 12: return new Integer( pi.contextId);
			case 13: return new Integer( pi.transactionCount);
			case 14: return pi.status;
			case 15: return pi.hostName;
			case 16: return pi.programName;
			case 17: return pi.hostProcess;
			case 18: return pi.command;
			case 19: return pi.ntDomain;
			case 20: return pi.ntUsername;
			case 21: return pi.netAddress;
			case 22: return pi.netLibrary;
			case 23: return pi.loginName;
			default: throw new IndexOutOfBoundsException( "column index "+ col +" out of bounds");
			}
		}


	/**
	 * Package-level route into the column mapping, used by the nested comparator.
	 */
	static Object getColumnValueOf(
			final ProcessInfo pi,
			final int col)
		{
		return getColumnValue( pi, col);
		}


	private static class ProcessInfoComparator
		implements Comparator
		{
		private final Collator collator;
		/**
		 * Tie-breaker column, which is 0 (spid) as the model builds it; the tie-breaker is not
		 * reversed.
		 */
		private final int defaultColumn;
		private int sortColumn;
		private boolean descending;

		public ProcessInfoComparator( final int defaultColumn)
			{
			this.collator = Collator.getInstance();
			this.collator.setStrength( Collator.TERTIARY);
			this.defaultColumn = defaultColumn;
			this.sortColumn = defaultColumn;
			this.descending = false;
			}

		public void setSortColumn( final int column)
			{
			if( this.sortColumn == column)
				{ this.descending = ! this.descending; }
			else
				{ this.descending = false; }
			this.sortColumn = column;
			}

		public int compare(
				final Object obj1,
				final Object obj2)
			{
			// Only the chosen column is reversed, and the tie-break stays ascending. Sorting
			// descending by database, two rows with the same database stay in ascending spid
			// order.
			int result = compareColumn( obj1, obj2, this.sortColumn);
			if( this.descending)
				{ result = -result; }

			if( (result == 0) && (this.sortColumn != this.defaultColumn))
				{ result = compareColumn( obj1, obj2, this.defaultColumn); }

			return result;
			}

		private int compareColumn(
				final Object obj1,
				final Object obj2,
				final int column)
			{
			final Comparable value1 = (Comparable) ProcessTableModel.getColumnValueOf( (ProcessInfo) obj1, column);
			final Comparable value2 = (Comparable) ProcessTableModel.getColumnValueOf( (ProcessInfo) obj2, column);

			// A null sorts after a non-null value when ascending; for example, a null host name
			// comes after "srv1". The sign flip in compare moves nulls first when descending.
			if( value1 == null)
				{ return (value2 == null)?0:1; }
			else if( value2 == null)
				{ return -1; }

			// Strings go through a locale Collator at TERTIARY strength, so case and accent
			// differences still count, but the order follows the locale rather than raw character
			// codes.
			if( (value1 instanceof String) && (value2 instanceof String))
				{ return this.collator.compare( value1, value2); }

			// Other values use their natural order; within one column both values share a type
			// (Integer or Timestamp), so compareTo receives a matching argument.
			return value1.compareTo( value2);
			}
		}

	} // end: class ProcessTableModel
