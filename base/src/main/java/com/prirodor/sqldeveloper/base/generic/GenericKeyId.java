package com.prirodor.sqldeveloper.base.generic;

/**
 * The name of a key with its catalog and schema.
 */
public class GenericKeyId extends GenericId
{
    public GenericKeyId(String catalogName, String schemaName, String keyName)
    {
        super(catalogName, schemaName, keyName);
    }

    /**
     * The key name is stored as the id's generic name.
     */
    public String getKeyName()
    {
        return getName();
    }
}
