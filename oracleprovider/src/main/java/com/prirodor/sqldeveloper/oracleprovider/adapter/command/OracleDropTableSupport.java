/*
 * Adapts the inherited drop-table support to Oracle by supplying the DROP TABLE text, and the
 * constructor passes fixed option flags to the base class.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;

import java.sql.SQLException;

public class OracleDropTableSupport extends BasicDropTableSupport {

    public OracleDropTableSupport(Environment environment, Table table) throws SQLException {
        super(environment, table, true, true, true, false);
    }

    /**
     * Qualifies the table through the adapter metadata and appends CASCADE CONSTRAINTS only when
     * that flag is true, giving DROP TABLE, the identifier, then CASCADE CONSTRAINTS.
     */
    protected String getDropCommand(boolean cascadeConstraints, boolean purgeTable) throws SQLException {
        
        AdapterMetaData metaData = getTable().getAdapter().getAdapterMetaData();

        String dropCommand = "DROP TABLE " + metaData.getObjectIdentifier(getTable().getCatalog(), getTable().getSchema(), getTable().getName());
        
        if (cascadeConstraints) {
            dropCommand += " CASCADE CONSTRAINTS";
        }
        
        return dropCommand;
        
    }

}
