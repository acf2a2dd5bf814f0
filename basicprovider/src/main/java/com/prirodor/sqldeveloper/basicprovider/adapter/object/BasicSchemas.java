/*
 * Represents the grouping node for the schemas of a catalog. Its label joins a localized text with
 * the schema term from the adapter's metadata, computed once in the constructor. getCatalog
 * returns the catalog as given and toString returns the finished label.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schemas;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.sql.SQLException;

public class BasicSchemas extends AbstractDatabaseObject implements Schemas {

    private final Catalog _catalog;
    private final String _name;


    /**
     * Creates a BasicSchemas.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     */
    public BasicSchemas(final Environment environment,
                        final Adapter adapter,
                        final Catalog catalog) {
        // The superclass call must come first, as Java requires. The metadata lookup below goes
        // through the inherited getAdapter rather than the constructor parameter.
        super(environment, adapter, "schema", true, false);
        _catalog = catalog;
        String name = BasicResources.getInstance().getText("DatabaseObject.schemas");

        try {
            final String schemaTerm = getAdapter().getAdapterMetaData().getSchemaTerm();

            // Appends the term only when it is non-null and non-empty. A label L with the term
            // "user" becomes "L (user)", while a null or "" term leaves L as it is.
            if (schemaTerm != null && schemaTerm.length() > 0) {
                name += (" (" + schemaTerm + ")");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Assigns the final field once, after the try block, so it is set on both the normal path
        // and the exception path.
        _name = name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Schemas#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        return _name;
    }

}
