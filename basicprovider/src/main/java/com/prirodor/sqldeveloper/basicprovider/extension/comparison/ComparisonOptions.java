package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import java.util.HashMap;
import java.util.Map;

/**
 * Comparison options.
 * 
 */
class ComparisonOptions {

    /**
     * 'ignore case' option name.
     */
    public static final String IGNORE_CASE_OPTION = "ignoreCase";
    /**
     * 'include tables' option name.
     */
    public static final String INCLUDE_TABLES = "includeTables";
    /**
     * 'include table primary key' option name.
     */
    public static final String INCLUDE_TABLE_PRIMARY_KEY = "includeTablePrimaryKey";
    /**
     * 'include table foreign key' option name.
     */
    public static final String INCLUDE_TABLE_FOREIGN_KEY = "includeTableForeignKey";
    /**
     * 'include table row count' option name.
     */
    public static final String INCLUDE_TABLE_ROW_COUNT = "includeTableRowCount";
    /**
     * 'include views' option name.
     */
    public static final String INCLUDE_VIEWS = "includeViews";
    /**
     * 'include view row count' option name.
     */
    public static final String INCLUDE_VIEW_ROW_COUNT = "includeViewRowCount";
    /**
     * 'include column data type' option name.
     */
    public static final String INCLUDE_COLUMN_DATA_TYPE_OPTION = "includeColumnDataType";
    /**
     * 'include column type name' option name.
     */
    public static final String INCLUDE_COLUMN_TYPE_NAME_OPTION = "includeColumnTypeName";
    /**
     * 'include column size' option name.
     */
    public static final String INCLUDE_COLUMN_SIZE_OPTION = "includeColumnSize";
    /**
     * 'include column nullable' option name.
     */
    public static final String INCLUDE_COLUMN_NULLABLE_OPTION = "includeColumnNullable";
    /**
     * 'include column default value' option name.
     */
    public static final String INCLUDE_COLUMN_DEFAULT_VALUE_OPTION = "includeColumnDefaultValue";
    /**
     * 'include column ordinal position' option name.
     */
    public static final String INCLUDE_COLUMN_ORDINAL_POSITION_OPTION = "includeColumnOrdinalPosition";
    /**
     * 'include column remarks' option name.
     */
    public static final String INCLUDE_COLUMN_REMARKS_OPTION = "includeColumnRemarks";

    /**
     * Values are stored as Boolean objects keyed by the option name. Names that were never set are
     * absent.
     */
    private final Map _options = new HashMap();

    /**
     * Create a new <tt>ComparisonOptions</tt> instance.
     */
    public ComparisonOptions() {
    }

    /**
     * Returns the value of the given option.
     *
     * @param name  Name of the option.
     * @return Value of the option (<tt>false</tt> by default)
     */
    public boolean getBoolean(String name) {
        // This test makes both a missing name and a stored FALSE read as false, so an unknown or
        // misspelt option name silently disables its check.
        return Boolean.TRUE.equals(_options.get(name));
    }

    /**
     * Sets the value of the given option.
     *
     * @param name   Name of the option.
     * @param value  Value of the option.
     */
    public void setBoolean(String name, boolean value) {
        // The shared Boolean constants are stored, so equals against Boolean.TRUE always works.
        // Setting a name a second time replaces its earlier value.
        _options.put(name, value ? Boolean.TRUE : Boolean.FALSE);
    }
}
