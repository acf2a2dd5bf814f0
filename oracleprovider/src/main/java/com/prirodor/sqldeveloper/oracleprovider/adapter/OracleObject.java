/*
 * Holds one row of the Oracle dictionary view sys.all_objects as an unchanging value and builds
 * lists of such rows. createObjectList queries one schema owner and one object type. It reads
 * name, creation time, last DDL time and status from each row, and wraps them in an instance that
 * also carries the catalog, schema and type passed in. The string constants spell object type
 * values as the dictionary stores them, and other code compares query results against them.
 * Instances can only be made through createObjectList, since the constructor is private.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OracleObject 
{
    /**
     * Returns the objects of the given type owned by schema.getName(), sorted by object name, or
     * an empty list when there are none. The type is bound as an equality filter, so it must match
     * the dictionary spelling exactly, such as PACKAGE BODY with its space. The statement and
     * result set are closed in finally blocks, but the commit at the end runs only when no
     * exception escapes.
     */
    public static List createObjectList(Adapter adapter, Catalog catalog, 
            Schema schema, String type)
        throws SQLException
    {
        List objList = new ArrayList();
        Connection con = adapter.getSharedConnection();
        PreparedStatement stmt = con.prepareStatement(
            new StringBuffer()
                .append("SELECT")
                .append("\t\tallobj.object_name \t,\t\tallobj.created ")
                .append("\t,\t\tallobj.last_ddl_time ")
                .append("\t,\t\tallobj.status ")
                .append("FROM")
                .append("\t\tsys.all_objects allobj ")
                .append("WHERE")
                .append("\t\tallobj.owner = ? ")
                .append("  AND")
                .append("\t\tallobj.object_type = ? ")
                .append("ORDER BY")
                .append("\tallobj.object_name ")
                .toString()
        );
        try 
        {
            stmt.setString(1, schema.getName());
            stmt.setString(2, type);
            ResultSet result = stmt.executeQuery();
            try {
                // Column positions are looked up by name once before the loop, so each row is then
                // read by index.
                int col1 = result.findColumn("object_name");
                int col2 = result.findColumn("created");
                int col3 = result.findColumn("last_ddl_time");
                int col4 = result.findColumn("status");
                
                while (result.next()) {
                    objList.add(new OracleObject(
                            catalog, schema, type, 
                            result.getString(col1),
                            result.getDate(col2),
                            result.getDate(col3),
                            result.getString(col4)));
                }
            }
            finally {
                result.close();
                result = null;
            }
            
        }
        finally {
            stmt.close();
            stmt = null;
        }
        
        // Ends the read transaction on the shared connection after the cursor and statement are
        // closed.
        con.commit();
        
        return objList;
    }
    
    /**
     * These values are object_type and referenced_type strings as Oracle stores them; multi-word
     * types contain a space rather than an underscore, so for example PACKAGE_BODY holds "PACKAGE
     * BODY".
     */
    public static final String NEXT_OBJECT = "NEXT OBJECT";

    public static final String INDEX = "INDEX";

    public static final String TABLE = "TABLE";

    public static final String CLUSTER = "CLUSTER";

    public static final String VIEW = "VIEW";

    public static final String SYNONYM = "SYNONYM";

    public static final String SEQUENCE = "SEQUENCE";

    public static final String PROCEDURE = "PROCEDURE";

    public static final String FUNCTION = "FUNCTION";

    public static final String PACKAGE = "PACKAGE";

    public static final String PACKAGE_BODY = "PACKAGE BODY";

    public static final String TRIGGER = "TRIGGER";

    public static final String TYPE = "TYPE";

    public static final String TYPE_BODY = "TYPE BODY";

    public static final String TABLE_PARTITION = "TABLE PARTITION";

    public static final String INDEX_PARTITION = "INDEX PARTITION";

    public static final String LOB = "LOB";

    public static final String LIBRARY = "LIBRARY";

    public static final String DIRECTORY = "DIRECTORY";

    public static final String QUEUE = "QUEUE";

    public static final String JAVA_SOURCE = "JAVA SOURCE";

    public static final String JAVA_CLASS = "JAVA CLASS";

    public static final String JAVA_RESOURCE = "JAVA RESOURCE";

    public static final String INDEXTYPE = "INDEXTYPE";

    public static final String OPERATOR = "OPERATOR";

    public static final String TABLE_SUBPARTITION = "TABLE SUBPARTITION";

    public static final String INDEX_SUBPARTITION = "INDEX SUBPARTITION";

    public static final String LOB_PARTITION = "LOB PARTITION";

    public static final String LOB_SUBPARTITION = "LOB SUBPARTITION";

    public static final String DIMENSION = "DIMENSION";

    public static final String CONTEXT = "CONTEXT";

    public static final String RESOURCE_PLAN = "RESOURCE PLAN";

    public static final String CONSUMER_GROUP = "CONSUMER GROUP";

    public static final String SUBSCRIPTION = "SUBSCRIPTION";

    public static final String LOCATION = "LOCATION";

    public static final String UNDEFINED = "UNDEFINED";
    
    /**
     * All fields are final and set once by the private constructor, so an instance never changes
     * after createObjectList builds it.
     */
    private final Catalog catalog;
    private final Schema schema;
    private final String type;
    private final String name;
    private final Date created;
    private final Date lastDdlTime;
    private final String status;

    /**
     * Catalog, schema and type come from the arguments of createObjectList, and only the remaining
     * four values come from the row.
     */
    private OracleObject(Catalog catalog, 
            Schema schema, String type, String name, 
            Date created, Date lastDdlTime, String status
            )
    {
        super();
        this.catalog = catalog;
        this.schema = schema;
        this.type = type;
        this.name = name;
        this.created = created;
        this.lastDdlTime = lastDdlTime;
        this.status = status;
    }

    public Catalog getCatalog()
    {
        return catalog;
    }

    public Schema getSchema()
    {
        return schema;
    }

    public String getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }
    
    public Date getCreated() 
    {
        return created;
    }
    
    public Date getLastDdlTime()
    {
        return lastDdlTime;
    }
    
    public String getStatus() 
    {
        return status;
    }

    /**
     * Returns only the object name, so any text rendering shows the bare name without schema or
     * type.
     */
    public String toString()
    {
        return name;
    }
}
