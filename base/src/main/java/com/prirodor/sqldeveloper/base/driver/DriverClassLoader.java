package com.prirodor.sqldeveloper.base.driver;

import com.prirodor.sqldeveloper.base.BaseContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Loads JDBC driver classes from the enabled driver archives, which are stored in the
 * preferences of this class under "archives/0", "archives/1", and so on. The archives are read
 * anew for each class, so a change of them takes effect at once.
 */
public class DriverClassLoader extends ClassLoader {

    private final BaseContext _baseContext;

    private List /*<URL>*/ _urls;
    private URLClassLoader _loader;

    public DriverClassLoader(BaseContext baseContext) {
        // Archive loaders get this same parent, and URLClassLoader asks the parent first, so
        // classes the parent can see take precedence over the archives.
        super(DriverClassLoader.class.getClassLoader());
        _baseContext = baseContext;
    }

    private Preferences getArchivesNode() {
        return _baseContext.getPreferences(DriverClassLoader.class).node("archives");
    }

    /**
     * Returns the stored driver archives in their order.
     */
    public DriverArchive[] getDriverArchives() throws BackingStoreException {
        Preferences root = getArchivesNode();
        String[] names = root.childrenNames();
        // Child names are sorted as numbers, so "10" follows "9"; a name that is not a decimal
        // integer makes parseInt throw.
        Arrays.sort(names, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Integer.parseInt((String) o1) - Integer.parseInt((String) o2);
            }
        });
        DriverArchive[] archives = new DriverArchive[names.length];
        for (int i = 0; i < names.length; i++) {
            archives[i] = new DriverArchive();
            archives[i].unmarshal(root.node(names[i]));
        }
        return archives;
    }

    /**
     * Stores the driver archives in place of those stored before.
     */
    public void setDriverArchives(DriverArchive[] archives) throws BackingStoreException {
        Preferences root = getArchivesNode();
        String[] names = root.childrenNames();
        // All old children are removed first, so the stored keys are always 0 to n-1 in array
        // order.
        for (int i = 0; i < names.length; i++) {
            root.node(names[i]).removeNode();
        }
        for (int i = 0; i < archives.length; i++) {
            archives[i].marshal(root.node(Integer.toString(i)));
        }
        root.flush();
    }

    private synchronized ClassLoader getArchiveLoader() throws BackingStoreException, MalformedURLException {
        DriverArchive[] archives = getDriverArchives();
        List urls = new ArrayList();
        for (int i = 0; i < archives.length; i++) {
            if (archives[i].isEnabled()) {
                urls.add(archives[i].getFile().toURI().toURL());
            }
        }
        // The loader is reused while the enabled archive list is unchanged; otherwise a new one
        // replaces it, and classes loaded before stay with the old loader.
        if (_loader == null || !urls.equals(_urls)) {
            _urls = urls;
            _loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), getParent());
        }
        return _loader;
    }

    /**
     * Loads a class from the enabled driver archives.
     */
    public Class findClass(String name) throws ClassNotFoundException {
        try {
            // The class is initialized as it is loaded, so a driver's static initializer runs
            // here.
            return Class.forName(name, true, getArchiveLoader());
        } catch (BackingStoreException e) {
            // Preference and URL failures are reported as ClassNotFoundException, with the
            // original as cause.
            throw new ClassNotFoundException(name, e);
        } catch (MalformedURLException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

}
