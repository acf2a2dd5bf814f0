/*
 * Ties the jobs frame to the IDE: activation focuses the table and makes the frame's adapter the
 * selected one, opening schedules the first job load, and closing rolls back and closes the
 * frame's connection unless the adapter is already closed.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import com.prirodor.swing.ErrorPane;

import java.sql.SQLException;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class JobsFrameListener extends InternalFrameAdapter {

	JobsFrameListener(final JobsFrame jobsFrame) {
		this.jobsFrame = jobsFrame;
	}
	
	private final JobsFrame jobsFrame;
	
	public void internalFrameActivated(final InternalFrameEvent e) {
		
		JobsFrame.getTable(jobsFrame).requestFocus();
		
		JobsFrame.getEnvironment(jobsFrame).getIDEContext().getAdapterSelectionModel().setSelectedAdapter(JobsFrame.getAdapter(jobsFrame));
	}
	
	public void internalFrameOpened(final InternalFrameEvent e) {
		
		// Deferred with invokeLater so the load starts after the open event has been handled;
		// refreshJobs reports its own errors.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				JobsFrame.refreshJobsOf(getJobsFrame(JobsFrameListener.this));
			}
		});
	}
	
	public void internalFrameClosed(final InternalFrameEvent evt) {
		
		// The rollback and close are skipped once the adapter is closed.
		if (!JobsFrame.getAdapter(jobsFrame).isClosed()) {
			
			try {
				
				try {
					
					JobsFrame.getConnection(jobsFrame).rollback();
				}
				finally {
					
					JobsFrame.getConnection(jobsFrame).close();
				}
			}
			catch (SQLException e) {
				
				ErrorPane.showErrorDialog(jobsFrame, jobsFrame.getTitle(), e);
			}
		}
	}
	
	static JobsFrame getJobsFrame(final JobsFrameListener x0) {
		return x0.jobsFrame;
	}
}
