/*
 * Represents the grouping node for the roles of one catalog and schema. The catalog and schema are
 * stored as given and returned unchanged by the getters. toString returns a localized label that
 * is read once in the constructor, so it stays fixed for the life of the instance.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Roles;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicRoles extends AbstractDatabaseObject implements Roles {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _name;


    /**
     * Creates a BasicRoles.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     */
    public BasicRoles(final Environment environment,
                      final Adapter adapter,
                      final Catalog catalog,
                      final Schema schema) {
        // Passes "role" with the flags true, false, the same pattern as the other grouping nodes
        // such as BasicLibraries and BasicSequences.
        super(environment, adapter, "role", true, false);
        _catalog = catalog;
        _schema = schema;
        // Reads the label from the "DatabaseObject.roles" resource key. The label does not depend
        // on the catalog or schema, so each BasicRoles shows the same text.
        _name = BasicResources.getInstance().getText("DatabaseObject.roles");
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Roles#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Roles#getSchema()
     */
    public Schema getSchema() {
        return _schema;
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        return _name;
    }

}
