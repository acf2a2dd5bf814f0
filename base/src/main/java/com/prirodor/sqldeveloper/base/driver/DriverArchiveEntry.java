package com.prirodor.sqldeveloper.base.driver;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A JDBC driver class found in a driver archive.
 */
public final class DriverArchiveEntry {

    private String _className;

    public DriverArchiveEntry() {
        // used for unmarshalling
    }

    public DriverArchiveEntry(String className) {
        _className = className;
    }

    public String getClassName() {
        return _className;
    }

    public void unmarshal(Preferences root) throws BackingStoreException {
        // A missing key leaves the class name null.
        _className = root.get("className", null);
    }

    public void marshal(Preferences root) throws BackingStoreException {
        // Uses the same key as unmarshal, so a marshalled entry reads back unchanged.
        root.put("className", _className);
    }

    public String toString() {
        return _className;
    }

}
