/*
 * Provides the grouping node for the stored procedures of a catalog and schema by passing fixed
 * arguments to BasicRoutines. BasicRoutines keeps the catalog, schema and label and serves them
 * through its getters and toString. The label is the localized "DatabaseObject.procedures" text.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicProcedures extends BasicRoutines implements Procedures {

    /**
     * Creates a BasicProcedures.
     *
     * @param environment The environment.
     * @param adapter     The Adapter.
     * @param catalog     The Catalog.
     * @param schema      The Schema.
     */
    public BasicProcedures(final Environment environment,
                           final Adapter adapter,
                           final Catalog catalog,
                           final Schema schema) {
        // The type passed to the superclass is "procedure", the same one BasicProcedure uses for
        // its entries. The label is fetched once, here.
        super(environment, adapter, "procedures", "procedure", catalog, schema, BasicResources.getInstance().getText("DatabaseObject.procedures"));
    }

}
