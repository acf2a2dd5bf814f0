/*
 * Groups the segments of one owner object under a single node that keeps the catalog, schema and
 * owner a child lookup needs. It passes the same "size" string to the superclass as OracleSegment,
 * but with the two flags reversed. Its display text is a localized label rather than a name.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

public class OracleSegments extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final DatabaseObject segmentOwner;
    private final String label;

    public OracleSegments(Environment environment, Adapter adapter, Catalog catalog, Schema schema, DatabaseObject segmentOwner) {
        super(environment, adapter, "size", true, false);

        this.catalog = catalog;
        this.schema = schema;
        this.segmentOwner = segmentOwner;
        // Resolved once from the DatabaseObject.segments resource key and kept, so toString does
        // no lookup.
        this.label = OracleResources.getInstance().getText("DatabaseObject.segments");
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public DatabaseObject getSegmentOwner() {
        return segmentOwner;
    }

    public String toString() {
        return this.label;
    }
    
}
