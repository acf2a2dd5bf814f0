package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

/**
 * A file group.
 */
public class SqlServerFileGroup extends AbstractDatabaseObject {
    
	/** The read only status. */
	public static final int READ_ONLY = 0x08;
	
	/** The default status. */
	public static final int DEFAULT = 0x10;
	
    /** The file groups */
    private final SqlServerFileGroups fileGroups;
    
    /** The group ID */
    private final int groupId;
    
    /** The name */
    private final String name;

    /** The status */
    private final int status;

    /**
     * Constructor.
     * @param environment The environment
     * @param adapter The adapter
     * @param fileGroups The file groups
     * @param groupId The group ID
     * @param name The name
     * @param status The status
     */
    public SqlServerFileGroup(Environment environment, Adapter adapter, SqlServerFileGroups fileGroups, int groupId, String name, int status) {
        // A file group passes false for the second flag, unlike files and drives, so it is handled
        // differently by the base class.
        super(environment, adapter, "fileGroup", false, false);
        this.fileGroups = fileGroups;
        this.groupId = groupId;
        this.name = name;
        this.status = status;
    }
    
    /**
     * Gets the file groups.
     * @return The file groups
     */
    public SqlServerFileGroups getFileGroups() {
        return this.fileGroups;
    }
    
    /**
     * Gets the group ID.
     * @return The group ID
     */
    public int getGroupId() {
        return this.groupId;
    }
    
    /**
     * Gets the status.
     * @return The status
     */
    public int getStatus() {
        // The status is a bit set; test it with READ_ONLY or DEFAULT using a bitwise AND rather
        // than equality.
        return this.status;
    }
    
    /**
     * Gets the name.
     * @return The name
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Gets the object identifier.
     * @return The object identifier
     */
    public String getObjectIdentifier() {
        // The group name serves as the identifier within its SqlServerFileGroups container.
        return getName();
    }
    
    /**
     * Gets the textual representation.
     * @return The textual representation
     */
    public String toString() {
        return this.name;
    }
    
}
