/*
 * A routine of the function kind inside a named package. It passes "function" for both type
 * arguments to OraclePackageRoutine.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class OraclePackageFunction extends OraclePackageRoutine {
    
    public OraclePackageFunction(Environment environment, Adapter adapter, Schema schema, String packageName, String name, String info) {
        super(environment, adapter, "function", "function", schema, packageName, name, info);
    }
}
