/*
 * Describes one named schema within a catalog. The name serves as getName and the object
 * identifier. toString substitutes "[unnamed]" when the name is null or empty, so the display is
 * never blank, while getName and getObjectIdentifier still return the raw value. The catalog is
 * stored as given and returned unchanged.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class BasicSchema extends AbstractDatabaseObject implements Schema {

    private final Catalog _catalog;
    private final String _name;


    /**
     * Creates a BasicSchema.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param name        The name.
     */
    public BasicSchema(final Environment environment,
                       final Adapter adapter,
                       final Catalog catalog,
                       final String name) {
        // Passes "schema" with the flags false, false, as single objects do. BasicSchemas passes
        // true, false.
        super(environment, adapter, "schema", false, false);
        _catalog = catalog;
        _name = name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Schema#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Schema#getName()
     */
    public String getName() {
        return _name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.DatabaseObject#getObjectIdentifier()
     */
    public String getObjectIdentifier() {
        return getName();
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        // Tests null before length, so a null name does not throw. For example, "" and null both
        // show "[unnamed]", while " " (a single space) has length 1 and is shown as is.
        return _name == null || _name.length() == 0 ? "[unnamed]" : _name;
    }

}
