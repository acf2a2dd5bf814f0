/*
 * A routine of the procedure kind inside a named package. It passes "procedure" for both type
 * arguments to OraclePackageRoutine.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class OraclePackageProcedure extends OraclePackageRoutine {

    public OraclePackageProcedure(Environment environment, Adapter adapter, Schema schema, String packageName, String name, String info) {
        super(environment, adapter, "procedure", "procedure", schema, packageName, name, info);
    }
}
