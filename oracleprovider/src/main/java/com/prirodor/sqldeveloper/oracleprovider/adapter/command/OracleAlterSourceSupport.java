/*
 * Opens a stored function, procedure, package or package body for editing. It works out the
 * object's type keyword, name, catalog and schema, creates a stored-program editor for the object,
 * and fetches the object's source through that editor's connection. The editor text is set to
 * CREATE OR REPLACE followed by that source, and the editor is then asked to check errors. The
 * object is fixed at construction, so alter can be called again to reload the current source.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.ui.editor.StoredProgramSQLEditor;
import com.prirodor.sqldeveloper.oracleprovider.adapter.OracleSource;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;

import java.sql.SQLException;

public class OracleAlterSourceSupport {
    
    private final Environment environment;
    private final DatabaseObject databaseObject;
    
    public OracleAlterSourceSupport(Environment environment, DatabaseObject databaseObject) throws SQLException {
        this.environment = environment;
        this.databaseObject = databaseObject;
    }
    
    /**
     * Returns true whenever it completes. Failures surface as exceptions: an
     * UnsupportedOperationException for any other object kind, or a SQLException from fetching the
     * source.
     */
    public boolean alter() throws SQLException {
        String objectType;
        String objectName;
        Catalog objectCatalog;
        Schema objectSchema;
        
        // The type keyword chosen here is passed to the source lookup, so a Procedure yields
        // PROCEDURE and an OraclePackageBody yields PACKAGE BODY. Any other class throws before an
        // editor is created.
        if (databaseObject instanceof Function) {
            objectType = "FUNCTION";
            objectName = ((Function)databaseObject).getName();
            objectCatalog = ((Function)databaseObject).getCatalog();
            objectSchema =  ((Function)databaseObject).getSchema();
        } else if (databaseObject instanceof Procedure) {
            objectType = "PROCEDURE";
            objectName = ((Procedure)databaseObject).getName();
            objectCatalog = ((Procedure)databaseObject).getCatalog();
            objectSchema =  ((Procedure)databaseObject).getSchema();
        } else if (databaseObject instanceof OraclePackage) {
            objectType = "PACKAGE";
            objectName = ((OraclePackage)databaseObject).getName();
            objectCatalog = ((OraclePackage)databaseObject).getCatalog();
            objectSchema =  ((OraclePackage)databaseObject).getSchema();
        } else if (databaseObject instanceof OraclePackageBody) {
            objectType = "PACKAGE BODY";
            objectName = ((OraclePackageBody)databaseObject).getName();
            objectCatalog = ((OraclePackageBody)databaseObject).getCatalog();
            objectSchema =  ((OraclePackageBody)databaseObject).getSchema();
        } else {
            throw new UnsupportedOperationException("object type " + databaseObject.getClass().getName() + " not supported");
        }
        
        StoredProgramSQLEditor editor = environment.getIDEContext().createStoredProgramSQLEditor(databaseObject.getAdapter(), databaseObject.getObjectIdentifier());
        // The source is read over the connection of the editor just created, so the editor must
        // exist before this lookup runs.
        String source = OracleSource.getSource(databaseObject.getAdapter(), editor.getConnection(), objectCatalog, objectSchema, objectType, objectName, true);
        
        editor.getEditorPane().setText("CREATE OR REPLACE\n" + source);
        
        editor.checkErrors();
        
        return true;
    }
}
