/*
 * Clears the broken flag of one job with dbms_job.broken(job, false), or sys.dbms_ijob.broken when
 * the frame's DBA jobs box is checked, on a connection from the frame's adapter, and commits the
 * change. If the call or the commit throws, the finally block rolls back and closes the
 * connection.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import com.prirodor.sqldeveloper.base.util.Worker;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

class ActivateJobWorker extends Worker {

	ActivateJobWorker(final JobsFrame.ActivateJobAction action, final JobInfo row) throws SQLException {
		
		this.action = action;
		this.row = row;
	}
	
	private final JobInfo row;
	private final JobsFrame.ActivateJobAction action;
	
	public void run() throws Exception {
		
		Connection connection = JobsFrame.getAdapter(JobsFrame.ActivateJobAction.getJobsFrame(action)).getConnection();
		
		try {
			
			final String query;
			
			if (JobsFrame.getDbaJobsBox(JobsFrame.ActivateJobAction.getJobsFrame(action)).isSelected()) {
				
				query = "begin sys.dbms_ijob.broken("+row.job+", false); "+
				"end;";
			}
			else {
				
				query = "begin dbms_job.broken("+row.job+", false); "+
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
			
			// Nulling the reference after commit and close tells the finally block that the work
			// succeeded, so it neither rolls back nor closes a second time.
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
