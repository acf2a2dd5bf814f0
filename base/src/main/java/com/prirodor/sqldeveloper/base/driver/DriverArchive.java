package com.prirodor.sqldeveloper.base.driver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * An archive for drivers.
 */
public final class DriverArchive {

    // the file of the archive
    private File _file;

    // whether the archive is enabled
    private boolean _enabled;

    // the entries
    private DriverArchiveEntry[] _entries;


    /**
     * Creates an archive.
     */
    public DriverArchive() {
        // used for unmarshalling
    }

    /**
     * Creates an archive by copying another one.
     *
     * @param copyArchive The archive to copy.
     */
    public DriverArchive(DriverArchive copyArchive) {
        // The entries array is shared with the copied archive, not cloned, so changes to its
        // elements affect both.
        this(copyArchive.getFile(), copyArchive.isEnabled(), copyArchive.getEntries());
    }


    /**
     * Creates an archive.
     *
     * @param file The file name of the archive.
     * @param enabled true if enabled.
     * @param entries The entries of the archive.
     */
    public DriverArchive(File file, boolean enabled, DriverArchiveEntry[] entries) {
        _file = file;
        _enabled = enabled;
        _entries = entries;
    }



    /**
     * Unmarshalls the archive from the preferences.
     *
     * @param root The root node of the archive.
     * @throws java.util.prefs.BackingStoreException A problem occurred while accessing the backing store.
     */
    public void unmarshal(Preferences root) throws BackingStoreException {
        // A missing file key yields a File with an empty path. A missing enabled flag defaults to
        // true.
        _file = new File(root.get("file", ""));
        _enabled = root.getBoolean("enabled", true);
        unmarshalEntries(root.node("entries"));
    }

    /**
     * Unmarshalls the entries from the preferences.
     *
     * @param root The root node of the archive entries.
     * @throws java.util.prefs.BackingStoreException A problem occurred while accessing the backing store.
     */
    private void unmarshalEntries(Preferences root) throws BackingStoreException {
        // The child names are read in the order the preferences backend returns them. Marshalling
        // writes entries under numeric names from 0 upward, but they are not sorted numerically
        // here.
        String[] children = root.childrenNames();

        List /*<DriverArchiveEntry>*/ list = new ArrayList /*<DriverArchiveEntry>*/(children.length);
        for (int i = 0; i < children.length; i++) {
            Preferences node = root.node(children[i]);
            DriverArchiveEntry entry = new DriverArchiveEntry();
            entry.unmarshal(node);
            list.add(entry);
        }
        _entries = (DriverArchiveEntry[]) list.toArray(new DriverArchiveEntry[list.size()]);
    }


    /**
     * Marshalls the archive into the preferences.
     *
     * @param root The root node of the archive.
     * @throws java.util.prefs.BackingStoreException A problem occurred while accessing the backing store.
     */
    public void marshal(Preferences root) throws BackingStoreException {
        // clear() removes only keys, not child nodes, so the old entries node is removed
        // separately below.
        root.clear();
        root.put("file", _file.getPath());
        root.putBoolean("enabled", _enabled);
        if (root.nodeExists("entries")) {
            // Dropping the whole node ensures that no leftover entries survive when the new array
            // is shorter than the stored one.
            root.node("entries").removeNode();
        }
        marshalEntries(root.node("entries"));
    }

    /**
     * Marshalls the archive entries.
     *
     * @param root The root node of the archive entries.
     * @throws java.util.prefs.BackingStoreException A problem occurred while accessing the backing store.
     */
    private void marshalEntries(Preferences root) throws BackingStoreException {
        // Requires _entries to be set; an archive built with the no-argument constructor and not
        // yet unmarshalled would fail here.
        for (int i = 0; i < _entries.length; i++) {
            // Each entry is stored under its array index as node name, e.g. the third entry goes
            // to "2".
            _entries[i].marshal(root.node(Integer.toString(i)));
        }
    }


    /**
     * Gets the file of the archive.
     *
     * @return The file.
     */
    public File getFile() {
        return _file;
    }

    /**
     * Determines if archive is enabled.
     *
     * @return true if enabled.
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Gets the entries of the archive.
     *
     * @return The entries.
     */
    public DriverArchiveEntry[] getEntries() {
        return _entries;
    }


    /**
     * Gets the path of the archive file.
     * Can be used to display the archive in a listbox.
     *
     * @return The archive path.
     */
    public String toString() {
        // Requires _file to be set, as with marshal.
        return _file.getPath();
    }

}
