/*
 * Draws the cells of the process table, taking colors and icons from the ProcessInfo at the
 * rendered row. The renderer reads that record through the table's model, which must be a
 * ProcessTableModel, and uses the row index directly as the model index. Text from a process
 * blocked by another process turns red, and a null value turns light gray and reads "NULL". Column
 * 0 gets a status icon. Columns 2 and 3 replace their numbers with "no", "by ID n" or "yes".
 */
package com.prirodor.sqldeveloper.mssqlserverprovider.extension.processes;

import com.prirodor.sqldeveloper.base.Environment;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ProcessCellRenderer
	extends DefaultTableCellRenderer
	{

	/**
	 * Gives access to the IDE context, from which the column-0 icons are fetched by name.
	 */
	private final Environment environment;


	public ProcessCellRenderer(
			final Environment env)
		{
		this.environment = env;
		}


	public Component getTableCellRendererComponent(
			final JTable jTable,
			final Object nodeObj,
			final boolean isSelected,
			final boolean isExpanded,
			final int row,
			final int col)
		{
		// Retrieve default renderer. Since this class extends the default renderer,
		// the result should (must!) be this.
		Component defaultComp = super.getTableCellRendererComponent( jTable, nodeObj, isSelected, isExpanded, row, col);
		// The setters below act on this instance, so if the superclass returned a different
		// component it is passed back without any changes.
		if( defaultComp != this)
			{
			System.err.println( "warning: getTableCellRendererComponent() does not equal "+ this.getClass().getName());
			return defaultComp;
			}

		// The model must be a ProcessTableModel, or this cast throws ClassCastException; the row
		// is looked up in the model's list without conversion.
		final ProcessInfo process = 
				(ProcessInfo) (((ProcessTableModel) jTable.getModel()).getProcess( row));

		// Colors: selection, blocked processes, NULL values
		if( isSelected)
			{
			super.setForeground( jTable.getSelectionForeground());
			super.setBackground( jTable.getSelectionBackground());
			}
		else
			{
			// For an unselected cell, a non-null value is red when blockedBy is nonzero. A null
			// value is light gray whether or not the process is blocked.
			if( nodeObj != null)
				{
				if( process.blockedBy != 0)
					{ super.setForeground( Color.RED); }
				else
					{ super.setForeground( jTable.getForeground()); }
				}
			else
				{ super.setForeground( Color.LIGHT_GRAY); }

			super.setBackground( jTable.getBackground());
			}


		// Cell text
		if( nodeObj != null)
			{ super.setText( nodeObj.toString()); }
		else
			{ super.setText( "NULL"); }

		// Relevant columns only
		if( col == 0)
			{
			// Being blocked outranks status: a runnable process with blockedBy 5 shows the stopped
			// icon. Otherwise statusCode 0, 1 and 2 choose the running, plain and paused icons,
			// and -1 chooses the empty icon.
			if( process.blockedBy != 0)
				{ super.setIcon( this.environment.getIDEContext().getIcon( "connectionStopped")); }
			else
				{
				if( process.statusCode == 0)
					{ super.setIcon( this.environment.getIDEContext().getIcon( "connectionRunning")); }
				else if( process.statusCode == 1)
					{ super.setIcon( this.environment.getIDEContext().getIcon( "connection")); }
				else if( process.statusCode == 2)
					{ super.setIcon( this.environment.getIDEContext().getIcon( "connectionPaused")); }
				else
					{ super.setIcon( this.environment.getIDEContext().getIcon( "empty")); }
				}
			}
		else if( col == 2)
			{
			// This overrides the numeric text set above; for example, blockedBy 57 reads "by ID
			// 57".
			if( process.blockedBy == 0)
				{ super.setText( "no"); }
			else
				{ super.setText( "by ID "+ process.blockedBy); }

			// One renderer instance draws every cell, so any column-0 icon must be cleared here or
			// it would remain on this cell.
			super.setIcon( null);
			}
		else if( col == 3)
			{
			if( process.blocking == 0)
				{ super.setText( "no"); }
			else
				{ super.setText( "yes"); }

			super.setIcon( null);
			}
		else
			{ super.setIcon( null); }
	
		// Return the customized default renderer
		return this;
		}

	} // end: class ProcessCellRenderer
