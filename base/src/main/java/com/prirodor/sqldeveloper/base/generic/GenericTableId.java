package com.prirodor.sqldeveloper.base.generic;

/**
 * The name of a table with its catalog and schema.
 */
public class GenericTableId extends GenericId
{
    public GenericTableId(String catalogName, String schemaName, String tableName)
    {
        super(catalogName, schemaName, tableName);
    }

    /**
     * The table name is stored as the id's generic name.
     */
    public String getTableName()
    {
        return getName();
    }
}
