/*
 * Drops a stored function, procedure, package, package body or synonym. drop shows a confirmation
 * dialog, then executes the DROP statement from getDropCommand on a connection taken from the
 * object's adapter, committing on success. The connection is rolled back and closed in every case.
 * getDropCommand picks the type keyword from the object's runtime class and qualifies the name
 * through the adapter metadata.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropDialog;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackage;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OraclePackageBody;
import com.prirodor.sqldeveloper.oracleprovider.adapter.object.OracleSynonym;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class OracleDropSourceSupport {

    private final Environment environment;
    private final DatabaseObject databaseObject;
    
    public OracleDropSourceSupport(Environment environment, DatabaseObject databaseObject) throws SQLException {
        super();
        this.environment = environment;
        this.databaseObject = databaseObject;
    }
    
    public DatabaseObject getDatabaseObject() {
        return databaseObject;
    }
    
    public boolean drop() throws SQLException {
        BasicDropDialog dialog = new BasicDropDialog(environment, getDatabaseObject(), false, false);
        
        dialog.setVisible(true);
        
        // Returning false on result 2 skips the database work entirely, and any other result
        // proceeds with the drop.
        if (dialog.getResult() == 2) {
            return false;
        }
        
        Connection connection = getDatabaseObject().getAdapter().getConnection();
        
        try {
            
            Statement statement = connection.createStatement();
            
            try {
                statement.execute(getDropCommand());
                connection.commit();
            } finally {
                statement.close();
                statement = null;
            }
        } finally {
            // After a commit the rollback finds nothing pending. It matters when execute or commit
            // fails, so that the connection is closed with no open transaction.
            connection.rollback();
            connection.close();
            connection = null;
        }
        // true means a DROP statement was executed and committed.
        return true;
    }

    /**
     * Protected, so a subclass can supply a different statement. Each supported class maps to one
     * keyword, e.g. an OraclePackageBody named PKG in schema S gives DROP PACKAGE BODY followed by
     * the identifier the metadata builds from its catalog, S and PKG. Any other class throws
     * UnsupportedOperationException before the statement is executed.
     */
    protected String getDropCommand() throws SQLException {
        DatabaseObject databaseObject = getDatabaseObject();
        
        String objectType;
        String objectName;
        Catalog objectCatalog;
        Schema objectSchema;
        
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
        } else if (databaseObject instanceof OracleSynonym) {
            objectType = "SYNONYM";
            objectName = ((OracleSynonym)databaseObject).getName();
            objectCatalog = ((OracleSynonym)databaseObject).getCatalog();
            objectSchema =  ((OracleSynonym)databaseObject).getSchema();
        } else {
            throw new UnsupportedOperationException("object type " + databaseObject.getClass().getName() + " not supported");
        }    

        AdapterMetaData adapterMetaData = getDatabaseObject().getAdapter().getAdapterMetaData();
        
        // Identifier quoting and qualification are left to the adapter metadata, so the command
        // text depends on how it renders catalog, schema and name.
        return "DROP " + objectType + " " + adapterMetaData.getObjectIdentifier(objectCatalog, objectSchema, objectName);
    }

}
