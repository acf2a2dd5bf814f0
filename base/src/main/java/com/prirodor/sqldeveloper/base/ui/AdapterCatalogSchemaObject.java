package com.prirodor.sqldeveloper.base.ui;

import com.prirodor.sqldeveloper.base.adapter.Adapter;

import java.sql.SQLException;

/**
 * Identifies a database object by catalog, schema and name; the adapter and type take no part in
 * equality.
 */
public class AdapterCatalogSchemaObject
{
    // Private data
    private final Adapter _adapter;
    private final String _catalog;
    private final String _schema;
    private final String _name;
    private final String _type;
    private final String _displayName;
    
    // Constructors -----------------------------------------------------
    
    /**
     * Construct an object from an adapter, catalog, schema, name and type.
     *
     * @param adapter adapter
     * @param catalog catalog or <code>null</code>
     * @param schema schema or <code>null</code>
     * @param name object name
     * @param type object type
     **/
    public AdapterCatalogSchemaObject(Adapter adapter, String catalog, String schema, String name, String type)
        throws SQLException
    {
        _adapter = adapter;
        _catalog = catalog;
        _schema = schema;
        _name = name;
        _type = type;
        // Unlike AdapterCatalogSchema there is no fallback, so a metadata failure makes the
        // constructor throw.
        _displayName = _adapter.getAdapterMetaData().getObjectIdentifier(
                            _catalog, _schema, _name);
    }
    
    // Overriden methods ------------------------------------------------

    public int hashCode()
    {
        // XOR of the parts, with 0 for a null catalog or schema; it uses the same fields as
        // equals, keeping both consistent.
        return (_catalog != null ? _catalog.hashCode() : 0)
                ^ (_schema != null ? _schema.hashCode() : 0)
                ^ _name.hashCode();
    }
    
    /**
     * Two objects with the same name, catalog and schema are equal even if their adapters or types
     * differ.
     */
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj instanceof AdapterCatalogSchemaObject) {
            AdapterCatalogSchemaObject aso = (AdapterCatalogSchemaObject)obj;
            // A null name throws here and in hashCode, so the name must be non-null.
            return (_name.equals(aso._name)
                    && (_catalog != null ? _catalog.equals(aso._catalog) : aso._catalog == null)
                    && (_schema != null ? _schema.equals(aso._schema) : aso._schema == null));
        }
        return false;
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
     * Return the object name.
     *
     * @return object name
     **/
    public String getName()
    {
        return _name;
    }

    /**
     * Return the object type.
     *
     * @return object type
     **/
    public String getType()
    {
        return _type;
    }
    
    /**
     * Return a string representation of this object.
     *
     * @return the string
     **/
    public String toString()
    {
        return _displayName;
    }
}
