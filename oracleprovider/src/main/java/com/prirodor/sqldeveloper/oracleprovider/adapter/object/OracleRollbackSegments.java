package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

/**
 * Collection node for the rollback segments of the database. They belong to no schema, so the
 * node has neither catalog nor schema.
 */
public class OracleRollbackSegments extends AbstractDatabaseObject {

    private final String label;

    public OracleRollbackSegments(Environment environment, Adapter adapter) {
        // This node has no catalog or schema argument; only the environment and adapter are passed
        // on.
        super(environment, adapter, "rollbackSegment", true, false);
        // The label is resolved once here. toString does not follow later resource changes.
        this.label = OracleResources.getInstance().getText("DatabaseObject.rollbackSegments");
    }

    public String toString() {
        return label;
    }
}
