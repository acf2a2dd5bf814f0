/*
 * Represents the grouping node for the sequences of one catalog and schema. The catalog and schema
 * are stored as given and returned unchanged by the getters. toString returns a localized label
 * that is read once in the constructor, so it is the same for every instance.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicSequences extends AbstractDatabaseObject implements Sequences {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _name;


    /**
     * Creates a BasicSequences.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     */
    public BasicSequences(final Environment environment,
                          final Adapter adapter,
                          final Catalog catalog,
                          final Schema schema) {
        // Shares the "sequence" string with BasicSequence, but passes the flags true, false that
        // the grouping nodes use.
        super(environment, adapter, "sequence", true, false);
        _catalog = catalog;
        _schema = schema;
        // Reads the label from the "DatabaseObject.sequences" resource key, and only here.
        _name = BasicResources.getInstance().getText("DatabaseObject.sequences");
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequences#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Sequences#getSchema()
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
