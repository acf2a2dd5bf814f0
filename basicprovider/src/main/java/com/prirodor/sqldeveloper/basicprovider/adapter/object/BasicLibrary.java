/*
 * Describes one named library inside a catalog and schema. The name given at construction is used
 * as getName, as the object identifier and as the display text, so all three always agree. The
 * catalog and schema are stored as given and returned by their getters. Every field is final, so
 * an instance never changes after it is built.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Library;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class BasicLibrary extends AbstractDatabaseObject implements Library {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _name;


    /**
     * Creates a BasicLibrary.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     * @param name        The name.
     */
    public BasicLibrary(final Environment environment,
                        final Adapter adapter,
                        final Catalog catalog,
                        final Schema schema,
                        final String name) {
        // Shares the "library" string with BasicLibraries but passes false for the first flag,
        // which the grouping node sets to true.
        super(environment, adapter, "library", false, false);
        _catalog = catalog;
        _schema = schema;
        _name = name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Library#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Library#getSchema()
     */
    public Schema getSchema() {
        return _schema;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Library#getName()
     */
    public String getName() {
        return _name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.DatabaseObject#getObjectIdentifier()
     */
    public String getObjectIdentifier() {
        // Goes through getName rather than the field, so a subclass that overrides getName changes
        // the identifier too.
        return getName();
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        // Returns the raw name, so a null name gives a null display string here. BasicSchema
        // instead substitutes "[unnamed]".
        return _name;
    }

}
