/*
 * Represents one object type in a schema as a leaf node identified by its name alone. It passes
 * "type" to the superclass with both flags false, unlike the segment and synonym leaves. getName,
 * getObjectIdentifier and toString all return the bare name.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class OracleType extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final String name;

    public OracleType(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name) {
        super(environment, adapter, "type", false, false);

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

    /**
     * Delegates to getName, so an override of getName changes the identifier too.
     */
    public String getObjectIdentifier() {
        return getName();
    }

    public String toString() {
        return this.name;
    }

}
