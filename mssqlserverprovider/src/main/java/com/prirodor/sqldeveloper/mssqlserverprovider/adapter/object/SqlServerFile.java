package com.prirodor.sqldeveloper.mssqlserverprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.util.ByteFormat;

/**
 * A file.
 */
public class SqlServerFile extends AbstractDatabaseObject {
    
	/** The default device status. */
	public static final int DEFAULT_DEVICE = 0x01;
	
	/** The disk file status. */
	public static final int DISK_FILE = 0x02;
	
	/** The log device status. */
	public static final int LOG_DEVICE = 0x40;
	
	/** The changed after backup status. */
	public static final int CHANGED_AFTER_BACKUP = 0x80;
	
	/** The created implicitly status. */
	public static final int CREATED_IMPLICITLY = 0x4000;
	
	/** The created during database creation status. */
	public static final int CREATED_DURING_DATABASE_CREATION = 0x8000;
	
	/** The growth in percentage status. */
	public static final int GROWTH_IN_PERCENTAGE = 0x100000;
	
    /** The files */
    private final SqlServerFiles files;
    
    /** The file ID */
    private final int fileId;
    
    /** The logical name */
    private final String logicalName;

    /** The file name */
    private final String fileName;

    /** The size */
    private final int size;
    
    /** The max. size */
    private final int maxSize;
    
    /** The growth */
    private final int growth;
    
    /** The status */
    private final int status;
    
    /**
     * Constructor.
     * @param environment The environment
     * @param adapter The adapter
     * @param files The files
     * @param fileId The file ID
     * @param logicalName The logical name
     * @param fileName The file name
     * @param size The size in pages
     * @param maxSize The max. size in pages
     * @param growth The growth
     * @param status The status
     */
    public SqlServerFile(Environment environment, Adapter adapter, SqlServerFiles files, int fileId, String logicalName, String fileName, int size, int maxSize, int growth, int status) {
        // Unlike the containers, a file passes false then true to the base class, the same pattern
        // as drives and types.
        super(environment, adapter, "file", false, true);
        this.files = files;
        this.fileId = fileId;
        this.logicalName = logicalName;
        this.fileName = fileName;
        this.size = size;
        this.maxSize = maxSize;
        this.growth = growth;
        this.status = status;
    }
    
    /**
     * Gets the files.
     * @return The files
     */
    public SqlServerFiles getFiles() {
        return this.files;
    }
    
    /**
     * Gets the file ID.
     * @return The file ID
     */
    public int getFileId() {
        return this.fileId;
    }
    
    /**
     * Gets the size.
	 * 1 page = 8 KB
     * @return The size
     */
    public int getSize() {
        // Size is counted in 8 KB pages, not bytes; 128 pages is 1 MB.
        return this.size;
    }
    
    /**
     * Gets the max. size.
     * @return The max. size
     */
    public int getMaxSize() {
        return this.maxSize;
    }
    
    /**
     * Gets the growth.
     * @return The growth
     */
    public int getGroth() {
        // The returned value is raw; whether it counts pages or percent depends on the
        // GROWTH_IN_PERCENTAGE bit of the status.
        return this.growth;
    }
    
    /**
     * Gets the status.
     * @return The status
     */
    public int getStatus() {
        return this.status;
    }
    
    /**
     * Gets the logical name.
     * @return The logical name
     */
    public String getLogicalName() {
        return this.logicalName;
    }
    
    /**
     * Gets the file name.
     * @return The file name
     */
    public String getFileName() {
        return this.fileName;
    }
    
    /**
     * Gets the object identifier.
     * @return The object identifier
     */
    public String getObjectIdentifier() {
        // The logical name, not the physical file name, identifies the file.
        return getLogicalName();
    }
    
    /**
     * Gets the textual representation.
     * @return The textual representation
     */
    public String toString() {
    	StringBuffer b = new StringBuffer();
        b.append(this.logicalName);
        // Pages are widened to long before multiplying by 8192, because an int product overflows
        // above 262143 pages. For example, 300000 pages give 2457600000 bytes.
        b.append(" (size=").append(ByteFormat.format((long)this.size*8192));
        b.append(",file=").append(this.fileName);
        b.append(')');
        return b.toString();
    }
    
}
