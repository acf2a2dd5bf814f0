/*
 * Groups the functions of a catalog and schema. It passes BasicRoutines the key "functions", the
 * child type "function" and a localized label, which is looked up once at construction.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicFunctions extends BasicRoutines implements Functions {
  public BasicFunctions(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
    super(environment, adapter, "functions", "function", catalog, schema, BasicResources.getInstance() //$NON-NLS-1$
        .getText("DatabaseObject.functions")); //$NON-NLS-1$
  }
}
