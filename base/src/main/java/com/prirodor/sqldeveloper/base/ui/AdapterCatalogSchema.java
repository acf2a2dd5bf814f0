package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.adapter.Adapter;

import java.sql.SQLException;

/**
 * Pairs an adapter with an optional catalog and schema, and keeps a display name fixed at
 * construction for combo box rendering.
 */
public class AdapterCatalogSchema
{
    // Private data
    private final Adapter _adapter;
    private final String _catalog;
    private final String _schema;
    private final String _name;
    
    // Constructors -----------------------------------------------------
    
    /**
     * Construct an object from an adapter, catalog and schema.
     *
     * @param adapter adapter
     * @param catalog catalog or <code>null</code>
     * @param schema schema or <code>null</code>
     **/
    public AdapterCatalogSchema(Adapter adapter, String catalog, String schema)
    {
        _adapter = adapter;
        _catalog = catalog;
        _schema = schema;

        String name;
        try {
            // Passing null as the object name asks the adapter for an identifier made of the
            // catalog and schema alone.
            name = _adapter.getAdapterMetaData().getObjectIdentifier(
                                _catalog, _schema, null);
        } catch (SQLException ex) {
            // When the metadata call fails, the name is built by hand: "cat.sch", "cat" or "sch";
            // the dot appears only when both parts are present.
            name = "";
            if (_catalog != null) {
                name += _catalog;
                if (_schema != null) {
                    name += ".";
                }
            }
            if (_schema != null) {
                name += _schema;
            }
        }
        // An empty name, from both parts being null or from the adapter returning "", shows as
        // "[default]" so the entry is never blank.
        if (name.length() == 0) {
            name = "[default]";
        }
        _name = name;
    }
    
    // Public methods ---------------------------------------------------

    /**
     * Return the adapter.
     *
     * @return the adapter
     **/
    public Adapter getAdapter()
    {
        return _adapter;
    }
    
    /**
     * Return the catalog.
     *
     * @return catalog or <code>null</code>
     **/
    public String getCatalog()
    {
        return _catalog;
    }

    /**
     * Return the schema.
     *
     * @return schema or <code>null</code>
     **/
    public String getSchema()
    {
        return _schema;
    }
    
    /**
     * Return a string representation of this object.
     *
     * @return the string
     **/
    public String toString()
    {
        return _name;
    }
}
