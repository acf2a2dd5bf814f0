/*
 * Acts as the container node for the database links of one catalog and schema. It shows a
 * localized label instead of a name.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OracleDbLinks extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String label;
    
    public OracleDbLinks(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
        // Uses the same "dbLink" key as OracleDbLink but sets the first flag to true, as the other
        // container classes here do.
        super(environment, adapter, "dbLink", true, false);
        this.catalog = catalog;
        this.schema = schema;
        // The label is looked up once at construction, so toString does not follow a later change
        // of locale.
        this.label = OracleResources.getInstance().getText("DatabaseObject.dbLinks");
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
