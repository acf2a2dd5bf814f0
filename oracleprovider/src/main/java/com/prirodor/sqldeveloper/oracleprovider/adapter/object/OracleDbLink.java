/*
 * Holds one named database link together with the catalog and schema it belongs to. Its name
 * serves as the object identifier and as the display text.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class OracleDbLink extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String name;
    
    /**
     * Passes the type key "dbLink" with both flags false; OracleDbLinks uses the same key with the
     * first flag true.
     */
    public OracleDbLink(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name) {
        super(environment, adapter, "dbLink", false, false);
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
