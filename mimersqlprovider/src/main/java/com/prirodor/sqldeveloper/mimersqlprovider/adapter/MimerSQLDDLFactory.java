/*
 * Builds the SQL text used to create or drop Mimer SQL views, procedures, functions, modules and
 * triggers, and hands every other object to the basic factory. Action 0 yields the create
 * statement and action 2 the drop statement; any other action yields an empty list for these five
 * kinds. Create text comes from the source rows stored in
 * INFORMATION_SCHEMA.EXT_SOURCE_DEFINITION, which getSourceText reads over the adapter's shared
 * connection. A view also gets a header whose column list is read from INFORMATION_SCHEMA.COLUMNS.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDDLFactory;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MimerSQLDDLFactory extends BasicDDLFactory {

	public MimerSQLDDLFactory(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

	/**
	 * Returns true for the five handled kinds whatever the action, even though createDDL only
	 * produces statements for actions 0 and 2.
	 */
	public boolean isDDLSupported(DatabaseObject databaseObject, int action) throws SQLException {
		if ( databaseObject instanceof View ||
				databaseObject instanceof Procedure ||
				databaseObject instanceof Function ||
				databaseObject instanceof MimerSQLModule ||
				databaseObject instanceof Trigger) {
			return true;
		}
		else {
			return super.isDDLSupported(databaseObject, action);
		}
	}

	/**
	 * Dispatches on the object's type to one builder per kind. Each builder returns a new list
	 * that holds at most one statement.
	 */
	public List createDDL(DatabaseObject databaseObject, int action, Map options) throws SQLException {
		if ( databaseObject instanceof View) {
			return this.createViewDDL((View) databaseObject, action, options);
		}
		else if ( databaseObject instanceof Procedure) {
			return this.createProcedureDDL((Procedure) databaseObject, action, options);
		}
		else if ( databaseObject instanceof Function) {
			return this.createFunctionDDL((Function) databaseObject, action, options);
		}
		else if ( databaseObject instanceof MimerSQLModule) {
			return this.createModuleDDL((MimerSQLModule) databaseObject, action, options);
		}
		else if ( databaseObject instanceof Trigger) {
			return this.createTriggerDDL((Trigger) databaseObject, action, options);
		}

		else {
			return super.createDDL(databaseObject, action, options);
		}
	}
     /**
      * Joins all stored source rows of one object in LINE_NUMBER order and appends each row
      * exactly as stored, with no separator, so any line breaks are those inside the stored rows.
      * An object with no rows yields an empty string.
      */
     private String getSourceText(String schemaName, String objName, String type) throws SQLException {
          StringBuffer source = new StringBuffer();
          String[] tables = null;
          try {
               // The three parameters select one object by schema, name and object type, such as
               // VIEW or PROCEDURE as passed by the builders below.
               String query = "SELECT" 
          		 + "\tSOURCE_DEFINITION " 
          		 + "\t,\tLINE_NUMBER "
          		 + "FROM"
          		 + "\tINFORMATION_SCHEMA.EXT_SOURCE_DEFINITION "
          		 + "WHERE"
          		 + "\tOBJECT_SCHEMA = ? "
          		 + "AND"
          		 +"\tOBJECT_NAME = ? "
          		 + "AND"
          		 + "\tOBJECT_TYPE = ? "
          		 + "ORDER BY LINE_NUMBER "  ;
               Connection conn=getAdapter().getSharedConnection();
               // tables is set only after the shared connection is obtained. An error from getting
               // the connection is therefore rethrown unchanged, while any later error is wrapped
               // with the table name.
               tables = new String[]{"INFORMATION_SCHEMA.EXT_SOURCE_DEFINITION"};
               PreparedStatement stmt=conn.prepareStatement(query);
               try {
                    stmt.setString(1, schemaName);
                    stmt.setString(2, objName);
                    stmt.setString(3, type);
                    ResultSet rs = stmt.executeQuery();
                    try {
                         while (rs.next()) {
                      	   source.append(rs.getString("SOURCE_DEFINITION"));
                         }
                    } finally {
                         rs.close();
                    }
               } finally {
                    stmt.close();
               }
               // Commits on the shared connection once the statement and result set are closed,
               // ending the read's transaction.
               conn.commit();
          } catch (SQLException e) {
               // failures of the query itself are reported together with the system table it reads
               if (tables == null)
                    throw e;
               throw new SQLObjectAccessException(e, tables);
          }
          return source.toString();
     }

	protected List createViewDDL(View view, int action, Map options) throws SQLException {
		List list = new ArrayList();
		String ddlName = this.getDDLName(view.getCatalog(), view.getSchema(), view.getName(), options);

		if ( action == 0 ) {
			//create
			StringBuffer source = new StringBuffer();
			source.append("CREATE VIEW ").append(ddlName).append(" (");
			String[] tables = null;
			try {
			    // Reads the view's column names in ORDINAL_POSITION order to build the header's
			    // column list.
			    String query = "SELECT" 
			    		 + "\tCOLUMN_NAME " 
			    		 + "\t,\tORDINAL_POSITION "
			    		 + "FROM"
			    		 + "\tINFORMATION_SCHEMA.COLUMNS "
			    		 + "WHERE"
			    		 + "\tTABLE_SCHEMA = ? "
			    		 + "AND"
			    		 +"\tTABLE_NAME = ? "
			    		 
			    		 + "ORDER BY ORDINAL_POSITION "  ;
			    Connection conn=getAdapter().getSharedConnection();
			    tables = new String[]{"INFORMATION_SCHEMA.EXT_SOURCE_DEFINITION"};
			    PreparedStatement stmt=conn.prepareStatement(query);
			    try {
			        stmt.setString(1, view.getSchema().getName());
			        stmt.setString(2, view.getName());
			        ResultSet rs = stmt.executeQuery();
			        try {
			    	    AdapterMetaData metaData = this.getAdapter().getAdapterMetaData();
			    	    int count = 0;
	                    while (rs.next()) {
	                	    // A comma goes before every column except the first. For columns A and
	                	    // B, each passed through getColumnIdentifier, the header reads CREATE
	                	    // VIEW name (A, B); with no rows it reads CREATE VIEW name ().
	                	    if(count > 0)
	                		    source.append(", ");
	                		
	                	    source.append(metaData.getColumnIdentifier(rs.getString("COLUMN_NAME")));
	                	    count++;
	                    }
			        } finally {
			            rs.close();
			        }
			    } finally {
			        stmt.close();
			    }
			    conn.commit();
			} catch (SQLException e) {
			    if (tables == null)
			        throw e;
			    throw new SQLObjectAccessException(e, tables);
			}
			source.append(") AS ");
			// The stored view source follows AS, so the finished statement is the rebuilt header
			// followed by the stored definition text.
			source.append(getSourceText(view.getSchema().getName(), view.getName(), "VIEW"));
			list.add(source.toString());
		}
		else if( action == 2 ) {

			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP VIEW ").append(ddlName);

			// Each drop option is checked on its own, and only a Boolean.TRUE value appends its
			// keyword. A missing key or any other value leaves the keyword out.
			if (Boolean.TRUE.equals(options.get("dropCascade"))) {
				buffer.append(" CASCADE");
			}

			if (Boolean.TRUE.equals(options.get("dropRestrict"))) {
				buffer.append(" RESTRICT");
			}

			list.add(buffer.toString());
		}

		return list;
	}

     
    /**
     * Unlike a view, a trigger's create text is the stored source alone with no header added. The
     * qualified name is used only for DROP TRIGGER.
     */
    protected List createTriggerDDL(Trigger trigger, int action, Map options) throws SQLException {
          List ddlList = new ArrayList();
          String ddlName = this.getDDLName(trigger.getCatalog(), trigger.getSchema(), trigger.getName(), options);
          if(action == 0) {
               StringBuffer source = new StringBuffer();
          
               source.append(getSourceText(trigger.getSchema().getName(), trigger.getName(), "TRIGGER"));
               
               ddlList.add(source.toString());
          }
          
          else if( action == 2 ) {
               StringBuffer buffer = new StringBuffer();
               buffer.append("DROP TRIGGER ").append(ddlName);

               ddlList.add(buffer.toString());
          }
          
          return ddlList;
     }
    
	/**
	 * Create text is the stored source fetched with object type PROCEDURE; action 2 gives DROP
	 * PROCEDURE with the qualified name.
	 */
	protected List createProcedureDDL(Procedure procedure, int action, Map options) throws SQLException {
		List list = new ArrayList();
		String ddlName = this.getDDLName(procedure.getCatalog(), procedure.getSchema(), procedure.getName(), options);
		if(action == 0) {
			StringBuffer source = new StringBuffer();
			source.append(getSourceText(procedure.getSchema().getName(), procedure.getName(), "PROCEDURE"));
			list.add(source.toString());
		}
		else if( action == 2 ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP PROCEDURE ").append(ddlName);
			list.add(buffer.toString());
		}

		return list;
	}
	
	/**
	 * Same pattern as procedures, with object type FUNCTION and DROP FUNCTION.
	 */
	protected List createFunctionDDL(Function function, int action, Map options) throws SQLException {
		List list = new ArrayList();
		String ddlName = this.getDDLName(function.getCatalog(), function.getSchema(), function.getName(), options);

		if( action == 0) {
			StringBuffer source = new StringBuffer();
			source.append(getSourceText(function.getSchema().getName(), function.getName(), "FUNCTION"));
			list.add(source.toString());
		}

		else if( action == 2 ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP FUNCTION ").append(ddlName);
			list.add(buffer.toString());
		}

		return list;
	}

	/**
	 * Same pattern for Mimer SQL modules, fetched with object type MODULE and dropped with DROP
	 * MODULE.
	 */
	protected List createModuleDDL(MimerSQLModule module, int action, Map options) throws SQLException {
		List list = new ArrayList();
		String ddlName = this.getDDLName(module.getCatalog(), module.getSchema(), module.getName(), options);

		if( action == 0) {
			StringBuffer source = new StringBuffer();
			source.append(getSourceText(module.getSchema().getName(), module.getName(), "MODULE"));
			list.add(source.toString());
		}

		else if( action == 2 ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DROP MODULE ").append(ddlName);
			list.add(buffer.toString());
		}

		return list;
	}
}
