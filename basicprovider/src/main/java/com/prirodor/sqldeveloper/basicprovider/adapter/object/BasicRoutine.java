/*
 * Serves as the abstract base for a single named routine inside a catalog and schema.
 * BasicProcedure extends it with fixed strings. The constructor stores the catalog, schema and
 * name, and the name doubles as getName, the object identifier and the display text. Subclasses
 * decide which type string reaches AbstractDatabaseObject, and each field is final, so an instance
 * is fixed once built.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Routine;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public abstract class BasicRoutine extends AbstractDatabaseObject implements Routine {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _name;

    /**
     * Creates a BasicRoutine.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param type        The object type.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     * @param name        The name.
     */
    public BasicRoutine(final Environment environment,
                        final Adapter adapter,
                        final String ignore,
                        final String type,
                        final Catalog catalog,
                        final Schema schema,
                        final String name) {
        // Passes the type argument to the superclass with false for both flags, the same pattern
        // as the other single-object classes here such as BasicLibrary and BasicSchema.
        super(environment, adapter, type, false, false);
        _catalog = catalog;
        _schema = schema;
        _name = name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Routine#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Routine#getSchema()
     */
    public Schema getSchema() {
        return _schema;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Routine#getName()
     */
    public String getName() {
        return _name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.DatabaseObject#getObjectIdentifier()
     */
    public String getObjectIdentifier() {
        // Calls getName rather than reading the field, so a subclass that overrides getName also
        // changes the identifier.
        return getName();
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        // Returns the name unchanged, so a null name yields a null display string.
        return _name;
    }

}
