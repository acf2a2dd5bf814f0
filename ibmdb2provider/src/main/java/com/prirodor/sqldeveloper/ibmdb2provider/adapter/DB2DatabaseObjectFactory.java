/*
 * Builds DB2 browser tree children. A database gets a schemas node and a users node, and a table's
 * constraints are read from the sysibm.syschecks catalog on the adapter's shared connection. Both
 * constraint methods run the same query and split its rows by type: 'C' rows become check
 * constraints and every other row becomes an other constraint. Each method closes its result set
 * and statement in finally blocks and then commits the shared connection.
 */
package com.prirodor.sqldeveloper.ibmdb2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicOtherConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DB2DatabaseObjectFactory extends BasicDatabaseObjectFactory
{

	// Constructor
	public DB2DatabaseObjectFactory(final Environment environment,
											final Adapter adapter)
			throws SQLException
	{
		super(environment,adapter);
    }

    /** Create the children below a database.
     */
    public List createDatabaseChildren(final Database database)
    throws SQLException
    {
		// Always returns two nodes, schemas first and then users, and makes no database query.
		List result = new ArrayList();		// Use a List object

		// schemas
        result.add(new BasicSchemas(getEnvironment(),getAdapter(),null));

		// users
        result.add(new BasicUsers(getEnvironment(),getAdapter(),null,null));

        return result;
    } // createDatabaseChildren


	protected List createCheckConstraintsChildren(final Constraints constraints)
					throws SQLException {
		List result = new ArrayList();		// Use a List object

        // create the statement
		Connection connection = getAdapter().getSharedConnection();
        Statement statement = connection.createStatement();
        try {
			// Schema and table names pass through quote before being spliced into the literals, so
			// a table named O'Hara is matched as 'O''Hara'. Rows come back sorted by constraint
			// name.
			String query = "SELECT\t\tname AS constraint_name \t,\t\ttype AS constraint_type \t,\t\ttext AS condition FROM\t\tsysibm.syschecks WHERE\t\ttbcreator = '"+quote(constraints.getTable().getSchema().getName())+"' "+
			                  "  AND\t\ttbname = '"+quote(constraints.getTable().getName())+"' "+
			                  "ORDER BY\tname ";
			ResultSet resultset = statement.executeQuery(query);
			try {
				// Column positions are looked up once by alias before the loop instead of on every
				// row.
				int column_constraint_name = resultset.findColumn("constraint_name");
				int column_constraint_type = resultset.findColumn("constraint_type");
				int column_condition = resultset.findColumn("condition");
				while (resultset.next()) {
					String constraint_name = resultset.getString(column_constraint_name);
					String constraint_type = resultset.getString(column_constraint_type);
					String condition = resultset.getString(column_condition);
					// Only type C rows are kept here, while createOtherConstraintsChildren runs
					// the same query and keeps the rest, so each row lands in exactly one of the
					// two lists.
					if (constraint_type.equals("C")) {
						// Only CHECK constraints.
						// Cursor on a row.
						BasicCheckConstraint basiccheckconstraint = new BasicCheckConstraint(getEnvironment(),getAdapter(),constraints.getTable(),constraint_name,condition);
						result.add(basiccheckconstraint);
					}
                 }
             }
             finally {
				 resultset.close();
				 resultset = null;
            }
        }
        finally {
			statement.close();
			statement = null;
        }
		// This line is reached only when the query and the loop succeed, because an exception
		// skips past it. It commits on the shared connection after the statement is already
		// closed.
		connection.commit();

        return result;
    } // createCheckConstraintsChildren


	protected List createOtherConstraintsChildren(final Constraints constraints)
					throws SQLException {
		List result = new ArrayList();		// Use a List object

        // create the statement
		Connection connection = getAdapter().getSharedConnection();
        Statement statement = connection.createStatement();
        try {
			// The query text is identical to the check-constraint method's, so both lists are
			// built from the same catalog rows for a table.
			String query = "SELECT\t\tname AS constraint_name \t,\t\ttype AS constraint_type \t,\t\ttext AS condition FROM\t\tsysibm.syschecks WHERE\t\ttbcreator = '"+quote(constraints.getTable().getSchema().getName())+"' "+
			                  "  AND\t\ttbname = '"+quote(constraints.getTable().getName())+"' "+
			                  "ORDER BY\tname ";
			ResultSet resultset = statement.executeQuery(query);
			try {
				int column_constraint_name = resultset.findColumn("constraint_name");
				int column_constraint_type = resultset.findColumn("constraint_type");
				int column_condition = resultset.findColumn("condition");
				while (resultset.next()) {
					String constraint_name = resultset.getString(column_constraint_name);
					String constraint_type = resultset.getString(column_constraint_type);
					String condition = resultset.getString(column_condition);
					// Keeps every row whose type is not C, and passes the text column through
					// unchanged as the condition.
					if (!constraint_type.equals("C")) {
						// Only OTHER constraints.
						// Cursor on a row.
						BasicOtherConstraint basicotherconstraint = new BasicOtherConstraint(getEnvironment(),getAdapter(),constraints.getTable(),constraint_name,condition);
						result.add(basicotherconstraint);
					}
                 }
             }
             finally {
				 resultset.close();
				 resultset = null;
            }
        }
        finally {
			statement.close();
			statement = null;
        }
		connection.commit();

        return result;
    } // createOtherConstraintsChildren

	// Escapes single quotes for use inside an SQL string literal.
	private static String quote(final String value) {
		// Doubles each single quote. A null name stays null, which string concatenation then
		// writes as the word null inside the quotes.
		return (value == null) ? null : value.replace("'", "''");
	}

}// DB2DatabaseObjectFactory
