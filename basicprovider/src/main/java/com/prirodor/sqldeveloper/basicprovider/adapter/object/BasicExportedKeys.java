/*
 * Groups the exported keys of one table. It holds that table and displays a localized label. It
 * defines no name or identifier of its own.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.ExportedKeys;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

public class BasicExportedKeys extends AbstractDatabaseObject implements ExportedKeys {
  private final Table _table;

  private final String _name;

  public BasicExportedKeys(Environment environment, Adapter adapter, Table table) {
    // Uses the key "exportedKey" and the grouping flag pair true, false.
    super(environment, adapter, "exportedKey", true, false);
    _table = table;
    // The label is resolved once here, and toString returns the stored value.
    _name = BasicResources.getInstance().getText("DatabaseObject.exportedKeys");
  }

  public Table getTable() {
    return _table;
  }

  public String toString() {
    return _name;
  }
}
