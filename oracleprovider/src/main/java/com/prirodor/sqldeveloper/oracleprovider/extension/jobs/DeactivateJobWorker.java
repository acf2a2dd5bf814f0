/*
 * Marks one job broken with dbms_job.broken(job, true), or sys.dbms_ijob.broken when the frame's
 * DBA jobs box is checked, on a connection from the frame's adapter. The change is committed on
 * success; if the call or the commit throws, the finally block rolls back and closes the
 * connection.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import com.prirodor.sqldeveloper.base.util.Worker;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

class DeactivateJobWorker extends Worker {

	DeactivateJobWorker(final JobsFrame.DeactivateJobAction action, final JobInfo row) throws SQLException {
		
		this.action = action;
		this.row = row;
	}
	
	private final JobInfo row;
	private final JobsFrame.DeactivateJobAction action;
	
	public void run() throws Exception {
		
		Connection connection = JobsFrame.getAdapter(JobsFrame.DeactivateJobAction.getJobsFrame(action)).getConnection();
		
		try {
			
			final String query;
			
			// The box is read when the worker runs, so the package matches the view that the table
			// was last loaded from.
			if (JobsFrame.getDbaJobsBox(JobsFrame.DeactivateJobAction.getJobsFrame(action)).isSelected()) {
				
				query = "begin sys.dbms_ijob.broken("+row.job+", true); "+
				"end;";
			}
			else {
				
				query = "begin dbms_job.broken("+row.job+", true); "+
				"end;";
			}
			
			final Statement statement = connection.createStatement();
			
			try {
				
				statement.execute(query);
			}
			finally {
				
				statement.close();
			}
			
			connection.commit();
			connection.close();
			
			// After this, the cleanup below is skipped.
			connection = null;
		}
		finally {
			
			if (connection != null) {
				
				try {
					
					connection.rollback();
				}
				finally {
					
					connection.close();
				}
			}
		}
	}
}
