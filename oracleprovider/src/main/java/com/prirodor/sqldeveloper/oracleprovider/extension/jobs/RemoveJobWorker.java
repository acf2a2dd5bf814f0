/*
 * Removes a set of jobs one PL/SQL call at a time with dbms_job.remove, or sys.dbms_ijob.remove
 * when the frame's DBA jobs box is checked, on a connection from the frame's adapter, and commits
 * all removals together at the end. If any call or the commit fails, the finally block rolls back
 * the removals made so far and closes the connection.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.jobs;

import com.prirodor.sqldeveloper.base.util.Worker;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Set;

class RemoveJobWorker extends Worker {

	RemoveJobWorker(final JobsFrame.RemoveJobAction action, final Set jobSet) throws SQLException {
		
		this.action = action;
		this.jobSet = jobSet;
	}
	
	private final Set jobSet;
	private final JobsFrame.RemoveJobAction action;
	
	public void run() throws Exception {
		
		Connection connection = JobsFrame.getAdapter(JobsFrame.RemoveJobAction.getJobsFrame(action)).getConnection();
		
		try {
			
			for (Iterator it = jobSet.iterator(); it.hasNext(); ) {
				
				final JobInfo row = (JobInfo)it.next();
				
				final String query;
				
				if (JobsFrame.getDbaJobsBox(JobsFrame.RemoveJobAction.getJobsFrame(action)).isSelected()) {
					
					query = "begin sys.dbms_ijob.remove("+row.job+"); "+
					"end;";
				}
				else {
					
					query = "begin dbms_job.remove("+row.job+"); "+
					"end;";
				}
				
				final Statement statement = connection.createStatement();
				
				try {
					
					statement.execute(query);
				}
				finally {
					
					statement.close();
				}
				
				// Checked after each removal, so an abort stops the loop, but the jobs already
				// removed are still committed below.
				if (isAborted()) {
					
					break;
				}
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
