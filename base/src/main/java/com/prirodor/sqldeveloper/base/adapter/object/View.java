package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A view belongs to a schema.
 */
public interface View extends DatabaseObject {
    
	/**
	 * Constant for views of type view.
	 */
	public static final String VIEW_TYPE = "VIEW";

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
     * @return name (column TABLE_NAME of JDBC tableInfo)
     */
    public String getName ( );
    
}
