/*
 * Holds one storage segment as a leaf database object: its catalog, schema and owning object, the
 * segment name and optional partition name, its type, size in bytes and tablespace. Every field is
 * final and set once in the constructor. The constructor also builds the display text that
 * toString returns, so the size is formatted only once.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

import java.math.BigDecimal;

public class OracleSegment extends AbstractDatabaseObject {

    private final Catalog catalog;
    private final Schema schema;
    private final DatabaseObject segmentOwner;
    private final String name;
    private final String partitionName;
    private final String segmentType;
    private final BigDecimal bytes;
    private final String tablespaceName;
    private final String description;

    public OracleSegment(Environment environment, Adapter adapter, Catalog catalog, Schema schema, DatabaseObject segmentOwner, String name, String partitionName, String segmentType, BigDecimal bytes, String tablespaceName) {
        super(environment, adapter, "size", false, true);

        this.catalog = catalog;
        this.schema = schema;
        this.segmentOwner = segmentOwner;
        this.name = name;
        this.partitionName = partitionName;
        this.segmentType = segmentType;
        this.bytes = bytes;
        this.tablespaceName = tablespaceName;

        // create description
        this.description = this.name + (this.partitionName != null ? ":" + partitionName : "") + " (" + this.segmentType + ", " + ByteFormat.format(this.bytes) + ", " + "tablespace " + this.tablespaceName + ")";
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
    
    public String getName() {
        return name;
    }

    /**
     * Uses the segment name alone, so partitions of the same segment report the same identifier.
     */
    public String getObjectIdentifier() {
        return getName();
    }

    /**
     * Returns the text built in the constructor. For example, name EMP, partition P1, type TABLE
     * PARTITION and tablespace USERS give "EMP:P1 (TABLE PARTITION, <size>, tablespace USERS)",
     * where <size> is ByteFormat's rendering of bytes. A null partitionName drops the colon part,
     * while a null type or tablespace prints as "null".
     */
    public String toString() {
        return this.description;
    }
    
}
