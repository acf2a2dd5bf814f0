/*
 * Groups every index under one catalog and schema as a single node. It holds that catalog and
 * schema for whatever code lists the indexes beneath it. Its display text is a localized label
 * rather than a database name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicAllIndexes extends AbstractDatabaseObject implements AllIndexes {
  private final Catalog _catalog;

  private final Schema _schema;

  private final String _name;

  public BasicAllIndexes(Environment environment, Adapter adapter, Catalog catalog, Schema schema) {
    // Passes "index" and the flag pair true, false, the same values BasicIndexes uses for its
    // per-table index group.
    super(environment, adapter, "index", true, false);
    _catalog = catalog;
    _schema = schema;
    // The label is looked up once at construction, so toString returns the same text for the
    // object's whole life.
    _name = BasicResources.getInstance().getText("DatabaseObject.allIndexes");
  }

  public Catalog getCatalog() {
    return _catalog;
  }

  public Schema getSchema() {
    return _schema;
  }

  public String toString() {
    return _name;
  }
}
