/*
 * Shared base for routines declared inside a package, keyed by schema, package name and routine
 * name. It also keeps an optional info string that is added to the display text.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public abstract class OraclePackageRoutine extends AbstractDatabaseObject {

    private final Schema schema;
    private final String packageName;
    private final String name;
    /**
     * Not final, unlike the other fields, so setInfo can change the display text after
     * construction.
     */
    private String info;

    public OraclePackageRoutine(Environment environment, Adapter adapter, String objectType, String displayType, Schema schema, String packageName, String name, String info) {
        // Only displayType reaches the superclass, as the type key, with both flags false.
        super(environment, adapter, displayType, false, false);
        this.schema = schema;
        this.packageName = packageName;
        this.name = name;
        this.info = info;
    }

    public Schema getSchema() {
        return schema;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getObjectIdentifier() {
        return getName();
    }

    /**
     * Appends info after a space when it is present. For example, name GET_X with info "(p
     * NUMBER)" shows as "GET_X (p NUMBER)"; with null info it shows just GET_X.
     */
    public String toString() {
        if (info != null) {
            return name + " " + info;
        } else {
            return name;
        }
    }
}
