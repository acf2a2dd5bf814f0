package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Routines;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

/**
 * Shared base for routine grouping nodes. The label is supplied by the subclass.
 */
public abstract class BasicRoutines extends AbstractDatabaseObject implements Routines {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _name;


    /**
     * Creates a BasicRoutines.
     *
     * @param environment The Environment.
     * @param adapter     The Adapter.
     * @param type        The type.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     * @param name        The name.
     */
    public BasicRoutines(final Environment environment,
                         final Adapter adapter,
                         final String ignore,
                         final String type,
                         final Catalog catalog,
                         final Schema schema,
                         final String name) {
        super(environment, adapter, type, true, false);
        _catalog = catalog;
        _schema = schema;
        _name = name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Routines#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Routines#getSchema()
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
