/*
 * Describes one table-like object within a catalog and schema. The type string is kept verbatim
 * for getType, while the constructor maps it to "synonym" or "table" for the superclass. The name
 * serves as getName, the object identifier and the display text. Every field is final, so the
 * mapping and the name are fixed once the object is built.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Table;

public class BasicTable extends AbstractDatabaseObject implements Table {

    private final Catalog _catalog;
    private final Schema _schema;
    private final String _type;
    private final String _name;

    /**
     * Creates a BasicTable.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     * @param type        The type.
     * @param name        The name.
     */
    public BasicTable(final Environment environment,
                      final Adapter adapter,
                      final Catalog catalog,
                      final Schema schema,
                      final String type,
                      final String name) {
        // "SYNONYM".equals(type) tolerates null, so a null type falls through to "table" instead
        // of throwing. The match is case-sensitive, so "synonym" also maps to "table". A type such
        // as "VIEW" maps to "table", while getType still returns "VIEW".
        super(environment, adapter, "SYNONYM".equals(type) ? "synonym" : "table", false, false);
        _catalog = catalog;
        _schema = schema;
        _type = type;
        _name = name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Table#getCatalog()
     */
    public Catalog getCatalog() {
        return _catalog;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Table#getSchema()
     */
    public Schema getSchema() {
        return _schema;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Table#getType()
     */
    public String getType() {
        // Returns the type as passed, not the mapped "synonym" or "table" string.
        return _type;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.Table#getName()
     */
    public String getName() {
        return _name;
    }


    /**
     * @see com.prirodor.sqldeveloper.base.adapter.object.DatabaseObject#getObjectIdentifier()
     */
    public String getObjectIdentifier() {
        // Goes through getName, so a subclass that overrides getName also changes the identifier.
        return getName();
    }


    /**
     * @see Object#toString()
     */
    public String toString() {
        return _name;
    }

}
