/*
 * Represents the grouping node for the libraries of one catalog and schema. Its display text is a
 * localized label that is fetched once during construction and returned by toString. Every
 * instance therefore shows the same text, whatever its catalog or schema. The catalog and schema
 * are stored exactly as passed, with no null check, and the getters hand them back unchanged.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Libraries;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicLibraries extends AbstractDatabaseObject implements Libraries {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _name;


    /**
     * Creates a BasicLibraries.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     */
    public BasicLibraries(final Environment environment,
                          final Adapter adapter,
                          final Catalog catalog,
                          final Schema schema) {
        // Uses the same "library" string as BasicLibrary. The flags here are true, false, the
        // pattern every grouping node in these files uses, while individual entries such as
        // BasicLibrary pass false, false.
        super(environment, adapter, "library", true, false);
        _catalog = catalog;
        _schema = schema;
        // The label comes from the "DatabaseObject.libraries" resource key and is read only here,
        // so a later change to the resource text does not reach an existing instance.
        _name = BasicResources.getInstance().getText("DatabaseObject.libraries");
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Libraries#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Libraries#getSchema()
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
