/*
 * Holds one named package with its catalog and schema. The name serves as the object identifier
 * and as the display text.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class OraclePackage extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String name;
    
    public OraclePackage(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name) {
        // Uses the "package" key that OraclePackages also uses, but with both flags false.
        super(environment, adapter, "package", false, false);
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
