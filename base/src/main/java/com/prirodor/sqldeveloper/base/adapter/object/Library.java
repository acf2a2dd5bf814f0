package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A library object belongs to a schema.
 */
public interface Library extends DatabaseObject {

    /**
     * Returns the catalog from the parent schema.
     * Can be null.
     *
     * @return catalog
     */
    public Catalog getCatalog ( );

    /**
     * Returns the parent schema.
     * Can be null.
     *
     * @return schema
     */
    public Schema getSchema ( );

    /**
     * Returns the name of a library.
     *
     * @return name
     */
    public String getName ( );

}
