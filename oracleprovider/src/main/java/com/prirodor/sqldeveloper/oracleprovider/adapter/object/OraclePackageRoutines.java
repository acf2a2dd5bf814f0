/*
 * Acts as the container node for the routines of one package in a schema. It is shown by a
 * localized label.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OraclePackageRoutines extends AbstractDatabaseObject {

    private final Schema schema;
    private final String packageName;
    private final String label;
    
    public OraclePackageRoutines(Environment environment, Adapter adapter, Schema schema, String packageName) {
        // Uses the key "routine" with the first flag true, while the routines themselves register
        // as "function" or "procedure".
        super(environment, adapter, "routine", true, false);
        this.schema = schema;
        this.packageName = packageName;
        this.label = OracleResources.getInstance().getText("DatabaseObject.packageRoutines");
    }

    public Schema getSchema() {
        return schema;
    }

    public String getPackageName() {
        return packageName;
    }

    public String toString() {
        return label;
    }
}
