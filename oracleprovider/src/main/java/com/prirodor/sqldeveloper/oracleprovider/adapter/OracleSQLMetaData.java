package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicSQLMetaData;

/**
 * The SQL of Oracle: the standard's keywords with those and the functions the driver names.
 */
public class OracleSQLMetaData extends BasicSQLMetaData {

    public OracleSQLMetaData(Environment environment, Adapter adapter) {
        // Passes both arguments on unchanged. This class overrides nothing, so it behaves exactly
        // like BasicSQLMetaData.
        super(environment, adapter);
    }
}
