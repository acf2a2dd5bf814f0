/*
 * Builds the object tree under a Mckoi database node. It reuses the basic provider's factory and
 * overrides only the list of the database's direct children.
 */
package com.prirodor.sqldeveloper.mckoiprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicDatabaseObjectFactory;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A database object factory for Mckoi databases.
 */
public class MckoiDatabaseObjectFactory extends BasicDatabaseObjectFactory
{
    public MckoiDatabaseObjectFactory(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }
    
    /**
     * Each call returns a new list with exactly two nodes, a schemas node and then a users node,
     * and both share this factory's environment and adapter. The database argument is not read,
     * and the trailing null arguments are passed through as given.
     */
    public List createDatabaseChildren(Database database)
        throws SQLException
    {
        List databaseChildren = new ArrayList();
        
        databaseChildren.add(new BasicSchemas(getEnvironment(), getAdapter(), null));
        databaseChildren.add(new BasicUsers(getEnvironment(), getAdapter(), null, null));
        
        return databaseChildren;
    }
}
