/*
 * Holds one named materialized view with its catalog and schema. The name is both the object
 * identifier and the display text.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class OracleMaterializedView extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String name;
    
    public OracleMaterializedView(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name) {
        // This is the only class here that passes false, true as the two flags; the other
        // single-object classes pass false, false.
        super(environment, adapter, "materializedView", false, true);
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getObjectIdentifier() {
        return getName();
    }

    public String toString() {
        return name;
    }
}
