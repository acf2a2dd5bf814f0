/*
 * Records the connected user's name and which of a fixed set of SYS dictionary views that user can
 * see. An instance must get one init call before getUserName or isViewAccessible, which throw a
 * RuntimeException otherwise, and a second init call throws. init reads the user name from the
 * adapter metadata, then queries sys.all_views once for all nine required view names. It keeps the
 * owner and name pairs that come back, and any view absent from the result counts as inaccessible.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.SQLObjectAccessException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class OracleUserInfo
{
    /**
     * Key for a dictionary view whose equality and hash use both owner and name, so an instance
     * built from a query row equals the constant with the same strings; only this class can create
     * instances.
     */
    public static class View
    {
        private final String owner;
        private final String viewName;
        
        private View(String owner, String viewName) 
        {
            this.owner = owner;
            this.viewName = viewName;
        }
        
        /**
         * XOR of both hashes, consistent with equals since both fields take part in each; both
         * fields must be non-null, or this method and equals throw NullPointerException.
         */
        public int hashCode() 
        {
            return owner.hashCode() ^ viewName.hashCode();
        }
        
        public boolean equals(Object obj) 
        {
            if (this == obj)
            {
                return true;
            }
            else if (obj instanceof View)
            {
                return owner.equals(((View)obj).owner)
                    && viewName.equals(((View)obj).viewName);
            }
            else
            {
                return false;
            }
        }
        
        static String getViewName(View view)
        {
            return view.viewName;
        }
    }

    public static final View ALL_MVIEWS = new View("SYS", "ALL_MVIEWS");
    public static final View DBA_DATA_FILES = new View("SYS", "DBA_DATA_FILES");
    public static final View DBA_INDEXES = new View("SYS", "DBA_INDEXES");
    public static final View DBA_JOBS = new View("SYS", "DBA_JOBS");
    public static final View DBA_ROLES = new View("SYS", "DBA_ROLES");
    public static final View DBA_ROLLBACK_SEGS = new View("SYS", "DBA_ROLLBACK_SEGS");
    public static final View DBA_SEGMENTS = new View("SYS", "DBA_SEGMENTS");
    public static final View DBA_TABLESPACES = new View("SYS", "DBA_TABLESPACES");
    public static final View DBA_USERS = new View("SYS", "DBA_USERS");
    
    /**
     * Gives the order of names in the IN list; only the names are sent, because the query itself
     * fixes the owner as SYS.
     */
    private static final View[] requiredViews = new View[] {
        ALL_MVIEWS,
        DBA_DATA_FILES,
        DBA_INDEXES,
        DBA_JOBS,
        DBA_ROLES,
        DBA_ROLLBACK_SEGS,
        DBA_SEGMENTS,
        DBA_TABLESPACES,
        DBA_USERS,
    };
    
    private final Adapter adapter;

    /**
     * Set by init and never cleared, and the getters check it before reading userName or
     * accessibleViews.
     */
    private boolean initialized;

    private String userName;

    /**
     * Unmodifiable wrapper over the set that init fills, and null until init runs.
     */
    private Set accessibleViews;

    public OracleUserInfo(Adapter adapter)
    {
        super();
        this.adapter = adapter;
        initialized = false;
        userName = null;
        accessibleViews = null;
    }

    private void checkInitialized()
    {
        if (!initialized)
        {
            throw new RuntimeException("not initialized");
        }
    }

    public void init()
        throws SQLException
    {
        if (initialized)
        {
            throw new SQLException("already initialized");
        }
        // The flag is set before any query runs, so a second call is rejected whatever the outcome
        // of this one.
        initialized = true;

        userName = adapter.getAdapterMetaData().getUserName();
        
        Set accessibleViews = new HashSet();
        // The wrapper is a read-only view of the local set, so rows added below become visible
        // through the field.
        this.accessibleViews = Collections.unmodifiableSet(accessibleViews);

        String[] tables = null;
        try {
            Connection con = adapter.getSharedConnection();
            try {
                Statement statement = con.createStatement();
                try {
                    StringBuffer sqlBuffer = new StringBuffer();
                    sqlBuffer
                        .append("select")
                        .append("\towner ")
                        .append("\t,\tview_name ")
                        .append("from")
                        .append("\tsys.all_views ")
                        .append("where")
                        .append("\towner = 'SYS' ")
                        .append("and")
                        .append("\tview_name in (");
                    // Builds a quoted, comma-separated list from the constant names, giving
                    // view_name in ('ALL_MVIEWS','DBA_DATA_FILES',...); no comma is written before
                    // the first entry.
                    for (int i = 0; i < requiredViews.length; i++) 
                    {
                        if (i > 0)
                        {
                            sqlBuffer.append(",");
                        }
                        sqlBuffer
                            .append("'")
                            .append(View.getViewName(requiredViews[i]))
                            .append("'");
                    }
                    sqlBuffer.append(")");
                    // Assigned only once the SQL text is complete. Failures from fetching the
                    // connection or creating the statement are rethrown as they are, while
                    // failures of the query itself are tagged with sys.all_views.
                    tables = new String[] { "sys.all_views" };
                    ResultSet result = statement.executeQuery(sqlBuffer.toString());
                    try {
                        while (result.next())
                        {                            
                            // Each row becomes a View built from owner and view_name, which equals
                            // the matching constant when the strings are identical.
                            accessibleViews.add(
                                    new View(result.getString(1), result.getString(2))
                                );
                        }
                    }
                    finally {
                        result.close();
                        result = null;
                    }
                }
                finally {
                    statement.close();
                    statement = null;
                }
                // Setting the variable to null after a successful commit tells the finally block
                // not to roll back; any exception before this point leaves it set and triggers a
                // rollback.
                con.commit();
                con = null;
            }
            finally {
                // roll back only if the commit was not reached
                if (con != null)
                {
                    con.rollback();
                }
            }
        }
        catch (SQLException exc)
        {
            if (tables != null)
            {
                throw new SQLObjectAccessException(exc, tables);
            }
            else
            {
                throw exc;
            }
        }
    }

    public String getUserName()
    {
        checkInitialized();
        return userName;
    }

    public boolean isViewAccessible(View view)
    {
        checkInitialized();
        // Returns false for any view not returned by init's query, including every view outside
        // the required list.
        return accessibleViews.contains(view);
    }

}
