/*
 * Groups the indexes of one table. It holds the table and shows a localized label. It uses the
 * same "index" key and flags as BasicAllIndexes, which instead covers a whole catalog and schema.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Indexes;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicIndexes extends AbstractDatabaseObject implements Indexes {
  private final Table _table;

  private final String _name;

  public BasicIndexes(Environment environment, Adapter adapter, Table table) {
    super(environment, adapter, "index", true, false);
    _table = table;
    // The label is looked up once and stays the same for the life of the node.
    _name = BasicResources.getInstance().getText("DatabaseObject.indexes");
  }

  public Table getTable() {
    return _table;
  }

  public String toString() {
    return _name;
  }
}
