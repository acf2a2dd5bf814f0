/*
 * Represents one synonym as a leaf database object and picks its icon from the type of object it
 * names. The first constructor call builds a static map from type string to IDE icon, and every
 * later instance reuses it. Types missing from the map fall back to the generic synonym icon. The
 * superclass is created without an icon, and the chosen one is set afterwards through setIcon.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class OracleSynonym extends AbstractDatabaseObject {

    /**
     * Raw map from synonym type text to Icon, null until the first instance is built. Its icons
     * come from the IDE context of that first instance's environment.
     */
    private static Map iconCache = null;
    private final Catalog catalog;
    private final Schema schema;
    private final String name;
    private final String synonymType;

    public OracleSynonym(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name, String synonymType) {
        super(environment, adapter, (Icon) null, false, true);

        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.synonymType = synonymType;

        // Filled only once. Keys must match synonymType exactly, so "table" or "MATERIALIZED VIEW"
        // miss and take the fallback.
        if (OracleSynonym.iconCache == null) {
            OracleSynonym.iconCache = new HashMap();
            OracleSynonym.iconCache.put("INDEX", getEnvironment().getIDEContext().getIcon("object/index"));
            OracleSynonym.iconCache.put("JAVA CLASS", getEnvironment().getIDEContext().getIcon("object/javaSource"));
            OracleSynonym.iconCache.put("FUNCTION", getEnvironment().getIDEContext().getIcon("object/function"));
            OracleSynonym.iconCache.put("OPERATOR", getEnvironment().getIDEContext().getIcon("object/operator"));
            OracleSynonym.iconCache.put("PACKAGE", getEnvironment().getIDEContext().getIcon("object/package"));
            OracleSynonym.iconCache.put("PACKAGE BODY", getEnvironment().getIDEContext().getIcon("object/packageBody"));
            OracleSynonym.iconCache.put("PROCEDURE", getEnvironment().getIDEContext().getIcon("object/procedure"));
            OracleSynonym.iconCache.put("VIEW", getEnvironment().getIDEContext().getIcon("object/view"));
            OracleSynonym.iconCache.put("SEQUENCE", getEnvironment().getIDEContext().getIcon("object/sequence"));
            OracleSynonym.iconCache.put("TABLE", getEnvironment().getIDEContext().getIcon("object/table"));
            OracleSynonym.iconCache.put("TRIGGER", getEnvironment().getIDEContext().getIcon("object/trigger"));
            OracleSynonym.iconCache.put("TYPE", getEnvironment().getIDEContext().getIcon("object/type"));
            OracleSynonym.iconCache.put("TYPE BODY", getEnvironment().getIDEContext().getIcon("object/typeBody"));
        }

        Icon icon;
        // HashMap.get returns null for an unmapped or null synonymType. For example, "PACKAGE
        // BODY" yields the object/packageBody icon, while "JAVA SOURCE" yields null and falls
        // through to object/synonym.
        icon = (Icon) OracleSynonym.iconCache.get(this.synonymType);
        if (icon == null) {
            icon = getEnvironment().getIDEContext().getIcon("object/synonym");
        }
        setIcon(icon);

    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Schema getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getObjectIdentifier() {
        return getName();
    }

    public String toString() {
        return this.name;
    }
}
