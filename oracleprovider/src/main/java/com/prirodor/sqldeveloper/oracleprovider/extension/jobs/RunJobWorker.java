/*
 * Runs one job immediately with dbms_job.run, or sys.dbms_ijob.run when the frame's DBA jobs box
 * is checked, on a connection from the frame's adapter, and commits afterwards. If the call or the
 * commit throws, the finally block rolls back and closes the connection; after success the
 * reference is nulled so that cleanup is skipped.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import com.prirodor.sqldeveloper.base.util.Worker;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

class RunJobWorker extends Worker {

	RunJobWorker(final JobsFrame.RunJobAction action, final JobInfo row) throws SQLException {
		
		this.action = action;
		this.row = row;
	}
	
	private final JobInfo row;
	private final JobsFrame.RunJobAction action;
	
	public void run() throws Exception {
		
		Connection connection = JobsFrame.getAdapter(JobsFrame.RunJobAction.getJobsFrame(action)).getConnection();
		
		try {
			
			final String query;
			
			if (JobsFrame.getDbaJobsBox(JobsFrame.RunJobAction.getJobsFrame(action)).isSelected()) {
				
				query = "begin sys.dbms_ijob.run("+row.job+"); "+
				"end;";
			}
			else {
				
				query = "begin dbms_job.run("+row.job+"); "+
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
