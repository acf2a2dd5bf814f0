/*
 * Holds one named rollback segment and the tablespace it belongs to; it is linked to a tablespace
 * rather than to a catalog and schema.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;

public class OracleRollbackSegment extends AbstractDatabaseObject {

    private final String name;
    private final Tablespace tablespace;
    
    public OracleRollbackSegment(Environment environment, Adapter adapter, String name, Tablespace tablespace) {
        super(environment, adapter, "rollbackSegment", false, false);
        this.name = name;
        this.tablespace = tablespace;
    }

    public String getName() {
        return name;
    }

    public Tablespace getTablespace() {
        return tablespace;
    }

    /**
     * Unlike the other named classes here, it does not override getObjectIdentifier; only toString
     * returns the name.
     */
    public String toString() {
        return name;
    }
}
