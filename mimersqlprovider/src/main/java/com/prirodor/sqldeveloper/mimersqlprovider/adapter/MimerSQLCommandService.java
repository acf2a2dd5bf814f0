/*
 * Decides which database objects can be altered and opens them for editing. Views, procedures,
 * functions, Mimer SQL modules and triggers are handled here by loading their create statement
 * into a stored program editor. Every other object is left to the basic service.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DDLFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.mimersqlprovider.adapter.object.MimerSQLModule;

import java.sql.SQLException;
import java.util.List;

public class MimerSQLCommandService extends BasicCommandService {

	public MimerSQLCommandService(Environment environment, Adapter adapter) throws SQLException {
		super(environment, adapter);
	}

	public boolean supportsAlter(DatabaseObject databaseObject) throws SQLException {
		// A read-only connection turns off altering for every object, including those the basic
		// service would otherwise accept.
		if( getAdapter().getAdapterMetaData().isReadOnly() ) {
			return false;
		}

		if ( databaseObject instanceof View ||
				databaseObject instanceof Procedure ||
				databaseObject instanceof Function ||
				databaseObject instanceof MimerSQLModule ||
				databaseObject instanceof Trigger) {
			return true;
		}

		return super.supportsAlter(databaseObject);
	}
	
	public boolean alter(DatabaseObject databaseObject) throws SQLException {
		
		if ( databaseObject instanceof View ||
				databaseObject instanceof Procedure ||
				databaseObject instanceof Function ||
				databaseObject instanceof MimerSQLModule ||
				databaseObject instanceof Trigger) {

			Adapter adapter = databaseObject.getAdapter();
			DDLFactory ddlFactory = adapter.getDDLFactory();
			// Action 0 asks the DDL factory for the create statement. For these five kinds, the
			// Mimer SQL factory in this provider yields a single statement built from the stored
			// source text.
			List ddl = ddlFactory.createDDL(databaseObject, 0);		
			if(ddl.size() > 1) {
				getEnvironment().getBaseContext().getLogger().warning("DDL list size for object '" + databaseObject.getObjectIdentifier() + "' > 1");
			}
			// Only the first statement reaches the editor and nothing is executed here, so
			// returning true means the editor was opened with the source.
			String alterDDL = (String) ddl.get(0);
			getEnvironment().getIDEContext().createStoredProgramSQLEditor(databaseObject.getAdapter(), databaseObject.getObjectIdentifier()).getEditorPane().setText(alterDDL);
			return true;
		}
		
		return super.alter(databaseObject);
	}
}
