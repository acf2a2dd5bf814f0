package com.prirodor.sqldeveloper.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The definitions of a provider, such as its drivers and URLs, read from a properties bundle. A
 * key holds one value; a key with several values lists them as KEY.1, KEY.2, and so on.
 */
public class DefinitionsMap
{
    private final ResourceBundle _bundle;

    /**
     * A missing bundle is only printed; every key is then missing.
     */
    public DefinitionsMap(String bundleName, ClassLoader classLoader)
    {
        ResourceBundle bundle = null;
        try
        {
            // A null class loader falls back to the loader of this class.
            bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(),
                classLoader != null ? classLoader : getClass().getClassLoader());
        }
        catch (MissingResourceException e)
        {
            // The bundle stays null, so get answers null for every key and getList gives an empty
            // list.
            e.printStackTrace();
        }
        _bundle = bundle;
    }

    /**
     * Returns the value of a key, or null where the key is missing.
     */
    public Object get(String key)
    {
        // The containsKey check keeps getString from throwing MissingResourceException for an
        // absent key.
        return _bundle != null && _bundle.containsKey(key) ? _bundle.getString(key) : null;
    }

    /**
     * Returns the values of a key: its own value, if any, then KEY.1, KEY.2, ... up to the first
     * missing number.
     */
    public List getList(String key)
    {
        List list = new ArrayList();
        Object value = get(key);
        if (value != null)
        {
            list.add(value);
        }
        // Numbering starts at 1 and stops at the first gap: with KEY.1 and KEY.3 present, only
        // KEY.1 is read.
        for (int i = 1; (value = get(key + "." + i)) != null; i++)
        {
            list.add(value);
        }
        return list;
    }
}
