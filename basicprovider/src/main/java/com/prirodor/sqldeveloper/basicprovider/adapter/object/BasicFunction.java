/*
 * Represents a function by passing "function" as both key and object type to BasicRoutine,
 * together with its catalog, schema and name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;

public class BasicFunction extends BasicRoutine implements Function {
  public BasicFunction(Environment environment, Adapter adapter, Catalog catalog, Schema schema, String name) {
    super(environment, adapter, "function", "function", catalog, schema, name);
  }
}
