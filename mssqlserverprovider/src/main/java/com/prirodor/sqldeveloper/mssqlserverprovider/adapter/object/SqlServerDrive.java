package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

/**
 * A drive.
 */
public class SqlServerDrive extends AbstractDatabaseObject {
    
    /** The drives */
    private final SqlServerDrives drives;
    
    /** The name */
    private final String name;
    
    /** The free size */
    private final long freeSize;
    
    /**
     * Constructor.
     * @param environment The environment
     * @param adapter The adapter
     * @param drives The drives
     * @param name The name
     * @param freeSize The free size
     */
    public SqlServerDrive(Environment environment, Adapter adapter, SqlServerDrives drives, String name, long freeSize) {
        // The two boolean flags are passed to the base class as given; this drive is a leaf
        // beneath its SqlServerDrives container.
        super(environment, adapter, "fixedDrive", false, true);
        this.drives = drives;
        this.name = name;
        this.freeSize = freeSize;
    }
    
    /**
     * Gets the drives.
     * @return The drives
     */
    public SqlServerDrives getDrives() {
        return this.drives;
    }
    
    /**
     * Gets the name.
     * @return The name
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Gets the free size.
     * @return The free size
     */
    public long getFreeSize() {
        return this.freeSize;
    }
    
    /**
     * Gets the object identifier.
     * @return The object identifier
     */
    public String getObjectIdentifier() {
        // The drive name doubles as the identifier, so two drives with the same name are not told
        // apart.
        return this.name;
    }
    
    /**
     * Gets the textual representation.
     * @return The textual representation
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(this.name);
        // Free size is passed to ByteFormat as a raw byte count, so the value must already be in
        // bytes.
        b.append(" (free=").append(ByteFormat.format(this.freeSize)).append(')');
        return b.toString();
    }
    
}
