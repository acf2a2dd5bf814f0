package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.mssqlserverprovider.SqlServerResources;

/**
 * A container for files.
 */
public class SqlServerFiles extends AbstractDatabaseObject {
    
    /** The file group */
    private final SqlServerFileGroup fileGroup;
    
    /** The display name */
    private final String displayName;

    /**
     * Constructor.
     * @param environment The environment
     * @param adapter The adapter
     * @param fileGroup The file group
     */
    public SqlServerFiles(Environment environment, Adapter adapter, SqlServerFileGroup fileGroup) {
        // A container for files, marked by the first flag set to true, shares the "file" type key
        // with SqlServerFile.
        super(environment, adapter, "file", true, false);
        this.fileGroup = fileGroup;
        // The label is resolved once here; toString returns the same text for every file group.
        this.displayName = SqlServerResources.getInstance().getText("DatabaseObject.files");
    }
    
    /**
     * Gets the file group.
     * @return The file group
     */
    public SqlServerFileGroup getFileGroup() {
        return this.fileGroup;
    }
    
    /**
     * Gets the textual representation.
     * @return The textual representation
     */
    public String toString() {
        return this.displayName;
    }
    
}
