/*
 * Adapts a Mckoi connection by reusing the generic adapter and changing only two things. The first
 * is the small, normal and large Mckoi icons, passed in that order to the base constructor. The
 * second is the factory that builds the object tree, which is given this adapter and its
 * environment.
 */
package com.prirodor.sqldeveloper.mckoiprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.connector.Connector;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapter;
import com.prirodor.sqldeveloper.mckoiprovider.MckoiIconFactory;

import java.sql.SQLException;

import javax.swing.Icon;

/**
 * The Mckoi adapter: the generic one with Mckoi's object tree.
 */
public class MckoiAdapter extends BasicAdapter
{
    public MckoiAdapter(Environment environment, Connector connector) throws SQLException
    {
        super(environment, connector, new Icon[] {
            MckoiIconFactory.getInstance().getIcon("mckoiSmall"),
            MckoiIconFactory.getInstance().getIcon("mckoi"),
            MckoiIconFactory.getInstance().getIcon("mckoiLarge")});
    }

    protected DatabaseObjectFactory createDatabaseObjectFactory() throws SQLException
    {
        return new MckoiDatabaseObjectFactory(getEnvironment(), this);
    }
}
