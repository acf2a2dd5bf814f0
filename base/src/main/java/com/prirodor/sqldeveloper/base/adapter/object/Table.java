package com.prirodor.sqldeveloper.base.adapter.object;

import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;

/**
 * A table belongs to a schema.
 */
public interface Table extends DatabaseObject {
    
	/**
	 * Constant for tables of type table.
	 */
	public static final String TABLE_TYPE = "TABLE";

	/**
	 * Constant for tables of type system table.
	 */
	public static final String SYSTEM_TABLE_TYPE = "SYSTEM TABLE";

	/**
	 * Constant for tables of type global temporary.
	 */
	public static final String GLOBAL_TEMPORARY_TYPE = "GLOBAL TEMPORARY";

	/**
	 * Constant for tables of type local temporary.
	 */
	public static final String LOCAL_TEMPORARY_TYPE = "LOCAL TEMPORARY";

	/**
	 * Constant for tables of type alias.
	 */
	public static final String ALIAS_TYPE = "ALIAS";

	/**
	 * Constant for tables of type synonym.
	 */
	public static final String SYNONYM_TYPE = "SYNONYM";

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
     * Returns the type of a table.
     * <br>The most common types are: TABLE, VIEW, SYSTEM TABLE, GLOBAL TEMPORARY,
     * LOCAL TEMPORARY, ALIAS, SYNONYM.
     *
     * @return type (column TABLE_TYPE of JDBC tableInfo)
     */
    public String getType ( );
    
    /**
     * @return name (column TABLE_NAME of JDBC tableInfo)
     */
    public String getName ( );
    
}
