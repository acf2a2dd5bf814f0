/*
 * Acts as the container node for the package bodies of one catalog and schema. It displays a
 * localized label that is read once in the constructor.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OraclePackageBodies extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String label;
    
    public OraclePackageBodies(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
        // Shares the "packageBody" key with OraclePackageBody, with the first flag set to true.
        super(environment, adapter, "packageBody", true, false);
        this.catalog = catalog;
        this.schema = schema;
        this.label = OracleResources.getInstance().getText("DatabaseObject.packageBodies");
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public String toString() {
        return label;
    }
}
