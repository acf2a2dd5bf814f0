package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

/**
 * A stored procedure. All state lives in BasicRoutine; only the type key "procedure" is fixed
 * here.
 */
public class BasicProcedure extends BasicRoutine implements Procedure {

    /**
     * Creates a BasicProcedure.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     * @param name        The name.
     */
    public BasicProcedure(final Environment environment,
                          final Adapter adapter,
                          final Catalog catalog,
                          final Schema schema,
                          final String name) {
        // The first "procedure" goes to the parameter BasicRoutine ignores; only the second one
        // reaches the super class.
        super(environment, adapter, "procedure", "procedure", catalog, schema, name);
    }

}
