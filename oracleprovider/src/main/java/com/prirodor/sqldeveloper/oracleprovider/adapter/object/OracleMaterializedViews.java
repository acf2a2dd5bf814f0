/*
 * Acts as the container node for the materialized views of one catalog and schema. It is shown by
 * a localized label fetched once at construction.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OracleMaterializedViews extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String label;
    
    public OracleMaterializedViews(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
        // Shares the "materializedView" key with OracleMaterializedView, but with the first flag
        // true and the second false.
        super(environment, adapter, "materializedView", true, false);
        this.catalog = catalog;
        this.schema = schema;
        this.label = OracleResources.getInstance().getText("DatabaseObject.materializedViews");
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
