/*
 * Backs a Swing list with the net service definitions read from a tnsnames file. The file's path
 * is kept in the preferences node named after this class, under the key "tnsNames". reloadServices
 * is the only call that fills the model: it reads the file, replaces the list and the name map
 * together, and notifies listeners. getElementAt, getSize and findService then read those
 * contents.
 */
package com.prirodor.sqldeveloper.oracleprovider.connector;

import com.prirodor.sqldeveloper.base.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

class NetServiceListModel extends AbstractListModel {

    private final Environment environment;
    /**
     * Kept sorted by NetServiceDefinition.NAME_ORDER, with servicesByName indexing the same
     * definitions. For a duplicate name, the list keeps every definition while the map keeps the
     * last one read.
     */
    private final List services;
    private final Map servicesByName;

    public NetServiceListModel(Environment environment) {
        this.environment = environment;
        services = new ArrayList();
        servicesByName = new HashMap();
    }

    public NetServiceDefinition findService(String name) {
        return (NetServiceDefinition) servicesByName.get(name);
    }

    public String getTnsNamesPath() {
        // Returns an empty string when no path was ever stored.
        return environment.getBaseContext().getPreferences("com.prirodor.sqldeveloper.oracleprovider.connector.NetServiceListModel").get("tnsNames", "");
    }

    public void setTnsNamesPath(String tnsNamesPath) {
        environment.getBaseContext().getPreferences("com.prirodor.sqldeveloper.oracleprovider.connector.NetServiceListModel").put("tnsNames", tnsNamesPath);
    }

    public void reloadServices() throws TnsNamesReader.TNSNamesFormatException, IOException {
        TnsNamesReader reader = new TnsNamesReader();
        String path = getTnsNamesPath();
        // An empty path loads nothing. A missing file is only logged, and the model is still
        // cleared below.
        if (path.length() > 0) {
            if ((new File(path)).exists()) {
                reader.loadFromPath(path);
            } else {
                environment.getBaseContext().getLogger().warning("file '" + path + "' does not exist");
            }
        }

        // Reading happens before clearing, so if loadFromPath throws, the old list and map stay as
        // they were.
        if (services.size() > 0) {
            int size = services.size();
            services.clear();
            servicesByName.clear();
            fireIntervalRemoved(this, 0, size - 1);
        }

        Iterator iterator = reader.getServices();
        while (iterator.hasNext()) {
            NetServiceDefinition definition = (NetServiceDefinition) iterator.next();
            services.add(definition);
            servicesByName.put(definition.getName(), definition);
        }

        if (services.size() > 0) {
            // The sort does not affect the map. A single added event then covers indexes 0 to
            // size-1.
            Collections.sort(services, NetServiceDefinition.NAME_ORDER);
            fireIntervalAdded(this, 0, services.size() - 1);
        }
    }

    //
    // implementation of ListModel
    //
    public Object getElementAt(int index) {
        return services.get(index);
    }

    public int getSize() {
        return services.size();
    }

}
