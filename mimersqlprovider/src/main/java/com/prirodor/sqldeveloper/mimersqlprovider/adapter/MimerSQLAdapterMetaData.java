/*
 * Holds Mimer SQL's adapter metadata by taking everything from the generic implementation: the
 * constructor passes the environment, adapter and the driver's DatabaseMetaData straight through
 * and adds no behaviour.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicAdapterMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * The adapter metadata of Mimer SQL, as its driver reports it.
 */
public class MimerSQLAdapterMetaData extends BasicAdapterMetaData {

    public MimerSQLAdapterMetaData(Environment environment, Adapter adapter, DatabaseMetaData metaData) throws SQLException {
        super(environment, adapter, metaData);
    }
}
